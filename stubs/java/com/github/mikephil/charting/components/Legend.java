// Stand-in for MPAndroidChart's Legend (2.2.x): where the chart lists its data sets (colour and label).
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        BELOW_CHART_RIGHT
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_RIGHT;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }
}
