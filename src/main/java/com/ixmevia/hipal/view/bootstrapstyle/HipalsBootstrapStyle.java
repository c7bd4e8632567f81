package com.ixmevia.hipal.view.bootstrapstyle;

import android.content.Context;

import com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand;
import com.ixmevia.hipal.R;

/**
 * Colours are read once from the given context's resources. The Context passed to a through i is
 * ignored.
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
     * a to c return the default fill, edge and text colours, d to f the active ones, and g to i
     * the disabled ones.
     */
    @Override
    public int a(Context context) {
        return defaultFill;
    }

    @Override
    public int b(Context context) {
        return defaultEdge;
    }

    @Override
    public int c(Context context) {
        return defaultTextColor;
    }

    @Override
    public int d(Context context) {
        return activeFill;
    }

    @Override
    public int e(Context context) {
        return activeEdge;
    }

    @Override
    public int f(Context context) {
        return activeTextColor;
    }

    @Override
    public int g(Context context) {
        return disabledFill;
    }

    @Override
    public int h(Context context) {
        return disabledEdge;
    }

    @Override
    public int i(Context context) {
        return disabledTextColor;
    }

}
