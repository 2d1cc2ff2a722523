// Stand-in for MPAndroidChart (only on a registry this project can't reach): the slices of a pie
// with their colours and how their values are written.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(0xFF8BC34A));
    private List<Integer> valueTextColors = new ArrayList<>(Collections.singletonList(0xFF000000));
    private float sliceSpace;
    private float valueTextSize = 12f;
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;

    /**
     * The label is dropped here, unlike MPAndroidChart, which keeps it as the data set's label.
     */
    public PieDataSet(List<PieEntry> entries, String label) {
        if (entries != null) this.entries.addAll(entries);
    }

    public boolean addEntry(PieEntry entry) {
        return entries.add(entry);
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        // The list is copied, so later changes to the caller's list have no effect here, unlike
        // MPAndroidChart, which keeps the list it is given.
        this.colors = new ArrayList<>(colors);
    }

    public void setColor(int color) {
        colors = new ArrayList<>(Collections.singletonList(color));
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setValueTextColors(List<Integer> colors) {
        valueTextColors = new ArrayList<>(colors);
    }

    public int getValueTextColor(int index) {
        return valueTextColors.get(index % valueTextColors.size());
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
