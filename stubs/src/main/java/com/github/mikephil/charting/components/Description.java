// Stand-in for MPAndroidChart (only on a registry this project can't reach): the chart's
// description text, drawn unless turned off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
