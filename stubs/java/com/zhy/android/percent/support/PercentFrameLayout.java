// Stand-in for zhy's percent-support-extends PercentFrameLayout: a plain FrameLayout (children keep
// their ordinary layout sizes).
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
