/*
 * Inflates the list, binds its views and attaches a cursor-backed adapter that starts with no
 * cursor. Every resume restarts loader 0, whose MilkCursorLoader fetches all milk records off the
 * main thread and registers a content observer on the result. The finished cursor is swapped into
 * the adapter, which builds a Milk model for each row as it binds. EmptyRecyclerView shows the
 * label_no_milk text while the adapter has no items. The adapter drops its cursor on loader reset
 * and on destroy.
 */
package com.zallevex.goat_manager.ui.milk;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.db.DatabaseCursorLoader;
import com.zallevex.goat_manager.db.adapter.MilkAdapter;
import com.zallevex.goat_manager.ui.util.widget.EmptyRecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import model.Milk;
import recycler.CursorRecyclerAdapter;
import utils.AppUtils;

/**
 * Every milk record, newest first: date, the goat's tag or "Bulk (count)" for a farm record,
 * amount and consumed. A row opens the record for edit.
 */
public class MilkListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Filled by ButterKnife.bind in onCreateView; null before that.
     */
    @BindView(R.id.item_recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView mEmptyTextView;

    private MilkRecyclerAdapter recyclerAdapter;

    public static MilkListFragment newInstance() {
        return new MilkListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_milk_list, container, false);
        ButterKnife.bind(this, view);
        mEmptyTextView.setText(R.string.label_no_milk);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAdapter = new MilkRecyclerAdapter();
        mRecyclerView.setAdapter(recyclerAdapter);
        // With emptyView still null during setAdapter, this call is the first that toggles the
        // list and the empty text.
        mRecyclerView.setEmptyView(mEmptyTextView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // restartLoader rather than initLoader, so each return to this screen, such as after
        // editing a record, queries again instead of reusing the last cursor.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // id and args are ignored; this fragment runs a single loader.
        return new MilkCursorLoader(requireContext());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Hands the new cursor to the adapter; a cursor with zero rows leaves the empty text
        // showing.
        recyclerAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader's data is going away, so the adapter must stop reading the old cursor.
        recyclerAdapter.swapCursor(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ran, when no adapter was
        // made.
        if (recyclerAdapter != null) recyclerAdapter.swapCursor(null);
    }

    class MilkRecyclerAdapter extends CursorRecyclerAdapter<MilkRecyclerAdapter.ViewHolder> {

        MilkRecyclerAdapter() {
            // No cursor at first; rows appear only after onLoadFinished.
            super(null);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_milk, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, Cursor cursor) {
            // milk is built for this row and captured by the click listener below, so a tap opens
            // this row's record even after the cursor has moved on.
            Milk milk = MilkAdapter.getInstance().buildModelInstance(cursor);
            holder.date.setText(milk.getDate());
            // A record without a goat shows its count instead, e.g. a count of 12 shows "Bulk
            // (12)".
            holder.goat.setText(milk.getGoat() != null ? milk.getGoat().getTagNo() : "Bulk (" + milk.getCount() + ")");
            holder.amount.setText(AppUtils.formatAmount(milk.getAmount()));
            holder.consumed.setText(AppUtils.formatAmount(milk.getConsumed()));
            // A fresh listener on each bind replaces the one from the row's previous use.
            holder.itemView.setOnClickListener(v -> startActivity(
                    new Intent(getActivity(), CreateMilkActivity.class).putExtra("milkId", milk.getUid())));
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView date;
            final TextView goat;
            final TextView amount;
            final TextView consumed;

            ViewHolder(View itemView) {
                super(itemView);
                // The four views are found once per holder, not on every bind.
                date = itemView.findViewById(R.id.milk_date);
                goat = itemView.findViewById(R.id.milk_goat);
                amount = itemView.findViewById(R.id.milk_amount);
                consumed = itemView.findViewById(R.id.milk_consumed);
            }
        }
    }

    /**
     * Static, so it keeps no reference to the fragment, only to the context it is given.
     */
    private static final class MilkCursorLoader extends DatabaseCursorLoader {

        MilkCursorLoader(Context context) {
            super(context);
        }

        @Override
        public Cursor loadInBackground() {
            // Runs on the loader's background thread, not the main thread.
            Cursor cursor = MilkAdapter.getInstance().fetchAllRecords();
            registerContentObserver(cursor);
            return cursor;
        }
    }
}
