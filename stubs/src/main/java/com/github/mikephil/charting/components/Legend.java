// Stand-in for MPAndroidChart (only on a registry this project can't reach): the list of slice
// labels drawn under a chart with a mark in each slice's colour.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {SQUARE, CIRCLE}

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    /** Each label is drawn on its own line, so the legend never runs off the chart anyway. */
    public void setWordWrapEnabled(boolean enabled) {
    }
}
