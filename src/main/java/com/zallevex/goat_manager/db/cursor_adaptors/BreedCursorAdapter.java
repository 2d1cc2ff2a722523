/*
 * Shows breed records from BreedAdapter in a one-line list, typically behind a filtering text
 * field. bindView writes each row's name into text1, convertToString gives the text used when a
 * row is picked, and runQueryOnBackgroundThread builds the cursor for what the user typed.
 */
package com.zallevex.goat_manager.db.cursor_adaptors;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.db.adapter.BreedAdapter;

public class BreedCursorAdapter extends SimpleCursorAdapter {

    BreedAdapter breedAdapter;

    public BreedCursorAdapter(Context context, int layout, Cursor c) {
        super(context, layout, c, new String[]{"name"}, new int[]{android.R.id.text1}, 0);

        breedAdapter = BreedAdapter.getInstance();


    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);


        String recordName = cursor.getString(cursor.getColumnIndexOrThrow("name"));

        // A record named "ZZZZZ" is displayed with the other_specify_breed string instead of its
        // stored name.
        if (recordName.equals("ZZZZZ")) {
            recordName = context.getString(R.string.other_specify_breed);
        }

        textView.setText(recordName);

    }

    /**
     * Returns the stored name unchanged, so the "ZZZZZ" record yields that string and not the
     * label bindView shows.
     */
    @Override
    public String convertToString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("name"));
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {

        // A provider set on the adapter takes precedence over the breed queries below.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }

        String name = null;
        if (constraint != null) {
            name = constraint.toString();

            //put appropriate escaping for single quote since the query will be within single quote
            name = name.replaceAll("'", "''");


            // Matches names that contain the typed text anywhere; for the input O'Neil the clause
            // becomes name LIKE '%O''Neil%'.
            return breedAdapter.fetchAllRecords("name LIKE '%" + name + "%' ", null, null);


        }

        // With no constraint the one-argument fetch is used.
        return breedAdapter.fetchAllRecords("name");

    }


}
