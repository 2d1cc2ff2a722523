package com.zallevex.goat_manager.db.cursor_adaptors;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import enums.EventType;

/**
 * One row per event type in ordinal order, the type itself as the item; the types a goat can't
 * have (given by ordinal) are shown greyed out and can't be picked.
 */
public class EventTypeAdapter extends ArrayAdapter<EventType> {

    private final List<Integer> disabledOrdinals;

    public EventTypeAdapter(Context context, int layout, EventType[] types, List<Integer> disabledOrdinals) {
        super(context, layout, types);
        this.disabledOrdinals = disabledOrdinals;
        setDropDownViewResource(layout);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return disabledOrdinals.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return !disabledOrdinals.contains(getItem(position).ordinal());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        view.setAlpha(isEnabled(position) ? 1f : 0.4f);
        return view;
    }
}
