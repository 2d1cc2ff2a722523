package com.zallevex.goat_manager.db.cursor_adaptors;

import android.content.Context;
import android.database.Cursor;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.zallevex.goat_manager.db.adapter.GoatAdapter;

/**
 * Shows the tags of the goats that can be mothers (doelings and does) and filters them by tag
 * as the user types.
 */
public class MotherTagCursorAdapter extends SimpleCursorAdapter {

    public MotherTagCursorAdapter(Context context, int layout, Cursor c) {
        super(context, layout, c, new String[]{"tag_no"}, new int[]{android.R.id.text1}, 0);
    }

    @Override
    public String convertToString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("tag_no"));
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        String tag = constraint == null ? "" : constraint.toString();
        return GoatAdapter.getInstance().fetchAllRecords(
                "gender = 'FEMALE' AND stage in ('doeling','doe') AND tag_no LIKE ?",
                new String[]{"%" + tag + "%"}, GoatAdapter.CATTLE_DEFAULT_ORDER);
    }
}
