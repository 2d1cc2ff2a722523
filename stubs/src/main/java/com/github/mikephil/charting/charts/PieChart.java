// Stand-in for MPAndroidChart's PieChart (only on a registry this project can't reach): a View that
// draws its data set as a ring of slices with the centre text, each slice's value and a legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Legend legend = new Legend();
    /**
     * The description is never drawn in this stub, unlike MPAndroidChart, which draws its text in
     * a corner while it is enabled.
     */
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    /** Slices carry their values only; their labels are drawn in the legend, never on the slice. */
    public void setDrawSliceText(boolean enabled) {
    }

    private float sp(float size) {
        return size * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data this stub draws nothing, unlike MPAndroidChart, which draws a no-data
        // message.
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float legendHeight = legend.isEnabled() ? sp(legend.getTextSize()) * 1.6f * entries.size() : 0;
        float size = Math.min(getWidth(), getHeight() - legendHeight);
        if (size <= 0) return;
        RectF box = new RectF((getWidth() - size) / 2 + 8, 8, (getWidth() + size) / 2 - 8, size - 8);
        float total = data.getYValueSum();
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total == 0 ? 0 : 360f * entries.get(i).getValue() / total;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            // The slice space is taken off each sweep as degrees, unlike MPAndroidChart, where it
            // is a gap in dp clamped to at most 20.
            canvas.drawArc(box, start, Math.max(0, sweep - set.getSliceSpace()), true, paint);
            if (set.isDrawValuesEnabled() && sweep > 0) {
                double middle = Math.toRadians(start + sweep / 2);
                float radius = box.width() * 0.38f;
                String value = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(entries.get(i).getValue())
                        : String.valueOf(entries.get(i).getValue());
                paint.setColor(set.getValueTextColor(i));
                paint.setTextSize(sp(set.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(value, box.centerX() + (float) (radius * Math.cos(middle)),
                        box.centerY() + (float) (radius * Math.sin(middle)), paint);
            }
            start += sweep;
        }
        // The hole in the middle holds the centre text.
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(box.centerX(), box.centerY(), box.width() * 0.25f, paint);
        paint.setColor(0xFF212121);
        paint.setTextSize(sp(centerTextSize) * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        String[] lines = centerText.toString().split("\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], box.centerX(), box.centerY() + (i - (lines.length - 1) / 2f) * paint.getTextSize() * 1.2f, paint);
        }
        if (!legend.isEnabled()) return;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(sp(legend.getTextSize()));
        float y = size + paint.getTextSize();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getLabel() == null) continue;
            paint.setColor(set.getColor(i));
            float mark = paint.getTextSize() / 3;
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(16, y - mark, mark, paint);
            } else {
                canvas.drawRect(16 - mark, y - 2 * mark, 16 + mark, y, paint);
            }
            paint.setColor(0xFF212121);
            canvas.drawText(entries.get(i).getLabel(), 32, y, paint);
            y += paint.getTextSize() * 1.6f;
        }
    }
}
