/*
 * Supplies the Bootstrap button colours for the default, active and disabled states. The colours
 * are read from app resources once, at construction. Six setters can override the default and
 * active colours afterwards; the disabled colours have no setter and keep their resource values.
 * getColor returns the default fill.
 */
package com.ixmevia.hipal.view.bootstrapstyle;

import android.content.Context;

import com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand;
import com.ixmevia.hipal.R;

/**
 * Same layout as HipalsBootstrapStyle, but the fields are not final, so the setters change what
 * later calls of the colour methods return.
 */
public class WeiMaBootstrapStyle implements BootstrapBrand {

    // default colours
    private int defaultFill;
    /**
     * The edge fields start equal to their state's fill, so the border blends with the fill unless
     * a setter changes only one of them.
     */
    private int defaultEdge;
    private int defaultTextColor;
    // active colours
    private int activeFill;
    private int activeEdge;
    private int activeTextColor;
    // disabled colours
    private int disabledFill;
    private int disabledEdge;
    private int disabledTextColor;

    /**
     * Each state shares one resource for fill and edge. Default and active text both use col_3,
     * and disabled text uses white.
     */
    public WeiMaBootstrapStyle(Context context) {
        defaultFill = context.getResources().getColor(R.color.col_1);
        defaultEdge = context.getResources().getColor(R.color.col_1);
        defaultTextColor = context.getResources().getColor(R.color.col_3);

        activeFill = context.getResources().getColor(R.color.common_color_cbb007);
        activeEdge = context.getResources().getColor(R.color.common_color_cbb007);
        activeTextColor = context.getResources().getColor(R.color.col_3);

        disabledFill = context.getResources().getColor(R.color.common_color_e56d00);
        disabledEdge = context.getResources().getColor(R.color.common_color_e56d00);
        disabledTextColor = context.getResources().getColor(R.color.white);
    }

    /**
     * Because getColor returns defaultFill, this setter also changes the brand colour.
     */
    public void setDefaultFill(int defaultFill) {
        this.defaultFill = defaultFill;
    }

    /**
     * Changes only the fill; activeEdge keeps its value unless setActiveEdge is called too.
     */
    public void setActiveFill(int activeFill) {
        this.activeFill = activeFill;
    }

    public void setDefaultEdge(int defaultEdge) {
        this.defaultEdge = defaultEdge;
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setActiveEdge(int activeEdge) {
        this.activeEdge = activeEdge;
    }

    public void setActiveTextColor(int activeTextColor) {
        this.activeTextColor = activeTextColor;
    }

    /**
     * The default*, active* and disabled* methods give the fill, edge and text of each state, and
     * getColor the brand colour (the default fill). The Context argument is unused.
     */
    @Override
    public int defaultFill(Context context) {
        return defaultFill;
    }

    @Override
    public int defaultEdge(Context context) {
        return defaultEdge;
    }

    @Override
    public int defaultTextColor(Context context) {
        return defaultTextColor;
    }

    @Override
    public int activeFill(Context context) {
        return activeFill;
    }

    @Override
    public int activeEdge(Context context) {
        return activeEdge;
    }

    @Override
    public int activeTextColor(Context context) {
        return activeTextColor;
    }

    @Override
    public int disabledFill(Context context) {
        return disabledFill;
    }

    @Override
    public int disabledEdge(Context context) {
        return disabledEdge;
    }

    @Override
    public int disabledTextColor(Context context) {
        return disabledTextColor;
    }

    @Override
    public int getColor() {
        // Reads the field on each call, so it follows any earlier setDefaultFill.
        return defaultFill;
    }

}
