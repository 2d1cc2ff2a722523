package com.zallevex.goat_manager.db.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallevex.goat_manager.app.WalletApplication;

import model.Breed;

/**
 * Breed rows live in the "breeds" table. The uids 'default' and 'other' are seeded by
 * DatabaseHelper as the prompt and the "other" choice.
 */
public class BreedAdapter extends DatabaseAdapter<Breed> {

    public BreedAdapter(SQLiteDatabase db) {
        super(db, "breeds", new String[]{"name", "uid"});
    }

    public static BreedAdapter getInstance() {
        return WalletApplication.getBreedAdapter();
    }

    @Override
    protected SQLiteStatement setBindings(SQLiteStatement stmt, Breed model) {
        stmt.clearBindings();
        stmt.bindString(1, model.getName());
        stmt.bindString(2, model.getUid());
        return stmt;
    }

    @Override
    public Breed buildModelInstance(Cursor cursor) {
        Breed breed = new Breed(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        breed.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
        breed.setSyncStatus(cursor.getString(cursor.getColumnIndexOrThrow("sync_status")));
        return breed;
    }

    public Cursor fetchAllRecords(String orderBy) {
        return mDb.query(mTableName, null, null, null, null, null, orderBy);
    }

    /**
     * Returns a cursor already on its first row, or null when no row matches.
     */
    public Cursor getBreed(String uid) {
        Cursor cursor = mDb.query(mTableName, null, "uid = ?", new String[]{uid}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) return cursor;
        if (cursor != null) cursor.close();
        return null;
    }
}
