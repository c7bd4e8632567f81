// Stand-in for shizhefei ViewPagerIndicator's OnTransitionTextListener: colours the text of the
// selected tab and of the other tabs.
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class OnTransitionTextListener {

    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /** Sets the colour of the tab's text (the tab itself or its first TextView). */
    public void onTransition(View tab, boolean selected) {
        TextView text = findText(tab);
        if (text != null) {
            text.setTextColor(selected ? selectColor : unSelectColor);
        }
    }

    private TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
