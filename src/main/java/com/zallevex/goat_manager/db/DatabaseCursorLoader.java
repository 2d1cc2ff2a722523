package com.zallevex.goat_manager.db;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loads a Cursor from the database; subclasses run the query in loadInBackground and register the
 * cursor so that a change to its data loads it again.
 */
public abstract class DatabaseCursorLoader extends AsyncTaskLoader<Cursor> {

    public DatabaseCursorLoader(Context context) {
        super(context);
    }

    protected void registerContentObserver(Cursor cursor) {
        cursor.registerContentObserver(new ForceLoadContentObserver());
    }
}
