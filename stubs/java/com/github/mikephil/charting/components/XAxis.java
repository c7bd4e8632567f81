// Stand-in for MPAndroidChart's XAxis (2.2.x): the x labels of a chart and how they are drawn.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    /**
     * BOTTOM is the default here, while MPAndroidChart's XAxis starts at TOP.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
