package com.zallevex.goat_manager.ui.export;

import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The Drive calls of the backup screen, each run off the main thread as a Task.
 */
public class DriveHelper {

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive drive;

    public DriveHelper(Drive drive) {
        this.drive = drive;
    }

    /** The files of the app named so. */
    public Task<FileList> searchFile(String name) {
        return Tasks.call(executor, () -> drive.files().list()
                .setQ("name = '" + name.replace("'", "\\'") + "' and trashed = false")
                .setSpaces("drive")
                .setFields("files(id, name)")
                .execute());
    }

    /** Uploads a new file with its metadata in one request; gives its id. */
    public Task<String> createFile(File metadata, FileContent content) {
        return Tasks.call(executor, () -> {
            Drive.Files.Create create = drive.files().create(metadata, content);
            create.getMediaHttpUploader().setDirectUploadEnabled(true);
            return create.setFields("id").execute().getId();
        });
    }

    /** Replaces the content of the file. */
    public Task<Void> updateFile(String fileId, File metadata, FileContent content) {
        return Tasks.call(executor, () -> {
            Drive.Files.Update update = drive.files().update(fileId, metadata, content);
            update.getMediaHttpUploader().setDirectUploadEnabled(true);
            update.execute();
            return null;
        });
    }

    /** The file's id and its whole content. */
    public Task<Pair<String, InputStream>> readFile(String fileId) {
        return Tasks.call(executor, () -> {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            try (InputStream in = drive.files().get(fileId).executeMediaAsInputStream()) {
                in.transferTo(content);
            }
            return Pair.create(fileId, (InputStream) new ByteArrayInputStream(content.toByteArray()));
        });
    }
}
