/*
 * Reads the goat uid from the intent once and builds an events adapter with no cursor yet. Every
 * resume then reloads the goat through GoatAdapter and its events through EventAdapter, so changes
 * made in the screens it opens show on return. The menu opens the add-event and edit-goat screens,
 * and a tapped event row opens CreateEventActivity with that event's uid. The events cursor
 * belongs to the adapter and is closed in onDestroy.
 */
package com.zallevex.goat_manager.ui.goats;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.db.adapter.EventAdapter;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.ui.events.CreateEventActivity;
import com.zallevex.goat_manager.ui.passcode.PasscodeActivity;

import model.Goat;
import utils.AppUtils;

/**
 * The details of the goat of extra goatUid and its events, newest first; an event opens for edit.
 */
public class ShowGoatActivity extends PasscodeActivity {

    /**
     * Read once in onCreate and reused by every reload and by every screen this one opens.
     */
    String goatUid;
    private SimpleCursorAdapter eventsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_goat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        goatUid = getIntent().getStringExtra("goatUid");
        // Starts with a null cursor. The columns "date" and "type" map in order onto the two row
        // views. Flags 0 registers no observer, so the list changes only when showGoat hands it a
        // new cursor.
        eventsAdapter = new SimpleCursorAdapter(this, R.layout.row_goat_event, null,
                new String[]{"date", "type"}, new int[]{R.id.event_date, R.id.event_type}, 0);
        ListView events = findViewById(R.id.events_list);
        events.setAdapter(eventsAdapter);
        // id is the row id SimpleCursorAdapter takes from the cursor's _id column; EventAdapter
        // turns it into the event's uid.
        events.setOnItemClickListener((parent, view, position, id) -> openEvent(EventAdapter.getInstance().getUID(id)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the details after returning from the edit
        // and event screens.
        showGoat();
    }

    private void showGoat() {
        GoatAdapter goatAdapter = GoatAdapter.getInstance();
        Cursor cursor = goatAdapter.getGoat(goatUid);
        // On a null cursor the screen shows the goat_doesnt_exist error and closes; the return is
        // needed because finish() doesn't stop the rest of this method.
        if (cursor == null) {
            AppUtils.showError(getString(R.string.goat_doesnt_exist));
            finish();
            return;
        }
        Goat goat = goatAdapter.buildModelInstance(cursor);
        // Closed right after the model is built; the fields below read only from the model.
        AppUtils.closeCursor(cursor);
        getSupportActionBar().setTitle(AppUtils.goatTitle(goat.getTagNo(), goat.getName()));
        setText(R.id.goat_gender, goat.getGender());
        // Example: stage "A" with second stage "B" shows "A, B"; with an empty second stage only
        // "A" shows.
        setText(R.id.goat_stage, goat.getStage() + (AppUtils.isEmpty(goat.getSecondStage()) ? "" : ", " + goat.getSecondStage()));
        setText(R.id.goat_dob, goat.getDob());
        // A goat without breed or group gets a blank line instead of a NullPointerException.
        setText(R.id.goat_breed, goat.getBreed() != null ? goat.getBreed().getName() : "");
        setText(R.id.goat_group, goat.getGroup() != null ? goat.getGroup().getName() : "");
        setText(R.id.goat_parents, goat.getMotherTag() + " / " + goat.getFatherTag());
        setText(R.id.goat_weight, AppUtils.formatAmount(goat.getWeight()));
        setText(R.id.goat_status, goat.getStatus());
        // changeCursor closes the previous cursor, so each resume swaps in a fresh query without
        // leaving the last one open.
        eventsAdapter.changeCursor(EventAdapter.getInstance().getAllByGoat(goatUid));
    }

    /**
     * Each id must name a TextView in activity_show_goat, or the cast throws ClassCastException.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.show_goat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_add_event:
                // Passes a null event uid, whereas a tapped row passes that event's uid.
                openEvent(null);
                return true;
            case R.id.menu_edit_goat:
                // The same "goatUid" key the list screen uses to open this one.
                startActivity(new Intent(this, CreateGoatActivity.class).putExtra("goatUid", goatUid));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openEvent(String eventUid) {
        startActivity(new Intent(this, CreateEventActivity.class).putExtra("goatUid", goatUid).putExtra("eventUid", eventUid));
    }

    @Override
    protected void onDestroy() {
        // Passing null closes the current events cursor before the activity goes away.
        eventsAdapter.changeCursor(null);
        super.onDestroy();
    }
}
