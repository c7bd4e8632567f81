/*
 * Base activity for the app's screens. onCreate locks the screen to portrait and tints the status
 * bar unless a subclass has set hideStatusBarTint before super.onCreate runs. Resume, pause and
 * every touch event are forwarded to Bugtags, and getResources resets the configuration to
 * defaults on each call. Subclasses call setupToolbar after setContentView to install the layout's
 * toolbar, wrap waiting work in showProgressDialog and dismissProgressDialog, and can use
 * showGuideImage to lay a one-time guide image over the root view, with the flag kept in
 * preferences.
 */
package com.ixmevia.hipal.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.SystemBarTintManager;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;

public class BasicActivity extends AppCompatActivity {

    /**
     * Read only once, in onCreate, so a subclass must set it before super.onCreate runs, for
     * example in a field initializer. When true, the bars are still made translucent but the tint
     * is disabled.
     */
    protected boolean hideStatusBarTint = false;

    /**
     * Created lazily by showProgressDialog and then reused; it stays null until the first call.
     */
    private WaitingProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any subclass inflates its layout, so every screen derived from this
        // class starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        applyStatusBarTint(!hideStatusBarTint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a dialog that showProgressDialog created exists here. It is dismissed if still
        // visible, and its own onStop is then called whether it was showing or not.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Resets the configuration to defaults so the system font scale does not affect the layout.
     */
    @Override
    public Resources getResources() {

        // Runs on every call, so whatever configuration the system applied is replaced by defaults
        // before the caller reads a resource. The current display metrics are passed back in, so
        // density-based sizes still follow the device.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();

        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    protected void applyStatusBarTint(boolean applyTint) {
        // The translucent status and navigation flags need KitKat (API 19). On older versions this
        // method changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // Tint is enabled only when applyTint is true, but the colour resource is set either
            // way.
            tintManager.setStatusBarTintEnabled(applyTint);
            tintManager.setStatusBarTintResource(R.color.commom_bg_color);
        }
    }

    /**
     * Shortcut for the common case that shows the back arrow.
     */
    protected Toolbar setupToolbar(String title) {
        return setupToolbar(title, true);
    }

    /**
     * Call after setContentView. The layout must hold R.id.toolbar with a TextView
     * R.id.toolBarTitle inside it. The action bar's own title is blanked, so only that custom view
     * shows the text.
     */
    protected Toolbar setupToolbar(String title, boolean hasBack) {
        Toolbar toolbar = findView(R.id.toolbar);
        if (toolbar == null) {
            toolbar = findView(R.id.toolbar);
        }

        if (toolbar != null) {
            toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
            setSupportActionBar(toolbar);
        }

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(hasBack);
            ab.setHomeButtonEnabled(hasBack);
            // hasBack switches both the up arrow and the home button, while the back drawable is
            // applied in both cases.
            ab.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.selector_btn_back));
            ab.setTitle("");
        }

        TextView toolBarTitle = (TextView) toolbar.findViewById(R.id.toolBarTitle);
        toolBarTitle.setText(title);

        return toolbar;
    }

    /**
     * Unchecked cast: T comes from the caller's assignment, so a wrong view type fails with
     * ClassCastException there, not here.
     */
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Bugtags sees each touch first; the result is whatever normal dispatch returns.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Calls made while the dialog is already showing do nothing. After a dismiss, the same
     * instance is shown again.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = WaitingProgressDialog.getInstance(this);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing before the first showProgressDialog or when the dialog is already hidden.
     */
    public void dismissProgressDialog() {

        if (progressDialog == null) {
            return;
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a full-screen guide image once per preference key; the listener receives
     * 0 when the guide was already shown, 1 when it is displayed and 2 when it is dismissed.
     */
    public void showGuideImage(int appRootViewId, final int imageViewOrigId, String prefsKey, final GuideImageListener listener) {
        // If the id is not under the decor view, the method returns without writing the preference
        // or calling the listener.
        final View appRootView = getWindow().getDecorView().findViewById(appRootViewId);
        if (appRootView == null) {
            return;
        }

        // A missing key reads as false, so the first call for a key shows the guide.
        final boolean isShowGuide = PrefHelper.getBoolean(this, prefsKey, false);
        if (isShowGuide) {
            if (listener != null) {
                listener.onGuideStep(0);
            }
        } else {
            // The flag is written before any view work. If the parent is not a FrameLayout or
            // imageViewOrigId is 0, the guide still counts as shown, yet the listener gets no step
            // at all.
            PrefHelper.putBoolean(getApplicationContext(), prefsKey, true);
            final ViewParent parentView = appRootView.getParent();
            if (parentView instanceof FrameLayout) {
                final FrameLayout layout = (FrameLayout) parentView;
                if (imageViewOrigId != 0) {
                    final ImageView imageView = new ImageView(this);
                    // Fills the parent and stretches the image with FIT_XY. It is added last, so
                    // it draws over its siblings and takes the taps.
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageResource(imageViewOrigId);
                    // A tap anywhere on the image removes it, then reports step 2.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layout.removeView(imageView);
                            if (listener != null) {
                                listener.onGuideStep(2);
                            }
                        }
                    });

                    layout.addView(imageView);

                    if (listener != null) {
                        listener.onGuideStep(1);
                    }
                }
            }
        }
    }

    /**
     * Callback for showGuideImage; the method also accepts null.
     */
    public interface GuideImageListener {
        void onGuideStep(int step);
    }
}
