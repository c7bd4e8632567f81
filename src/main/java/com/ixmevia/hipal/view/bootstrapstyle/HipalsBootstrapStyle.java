package com.ixmevia.hipal.view.bootstrapstyle;

import android.content.Context;

import com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand;
import com.ixmevia.hipal.R;

/**
 * Colours are read once from the given context's resources. The Context passed to the colour methods
 * is ignored.
 */
public class HipalsBootstrapStyle implements BootstrapBrand{

        // default colours
        private final int defaultFill;
        private final int defaultEdge;
        private final int defaultTextColor;
        // active colours
        private final int activeFill;
        private final int activeEdge;
        private final int activeTextColor;
    // disabled colours
    private final int disabledFill;
    private final int disabledEdge;
    private final int disabledTextColor;

    public HipalsBootstrapStyle(Context context) {
        defaultFill = context.getResources().getColor(R.color.commom_bg_color);
        defaultEdge = context.getResources().getColor(R.color.commom_bg_color);
        defaultTextColor =  context.getResources().getColor(android.R.color.white);

        // The active and disabled states use the same fill and edge colour. Only the text colour
        // resource differs.
        activeFill = context.getResources().getColor(R.color.sport_text_1);
        activeEdge = context.getResources().getColor(R.color.sport_text_1);
        activeTextColor = context.getResources().getColor(android.R.color.white);

        disabledFill = context.getResources().getColor(R.color.sport_text_1);
        disabledEdge = context.getResources().getColor(R.color.sport_text_1);
        disabledTextColor = context.getResources().getColor(R.color.white);
    }


    /**
     * The default*, active* and disabled* methods return the fill, edge and text colours of each
     * state. getColor gives the brand colour, taken as the default fill.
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
        return defaultFill;
    }

}
