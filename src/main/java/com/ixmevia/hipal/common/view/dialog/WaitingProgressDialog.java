/*
 * Shows a modal loading spinner by putting an inflated layout inside an AlertDialog held by this
 * class and spinning an ImageView in it. The Dialog this class extends is never shown, because
 * show is overridden and never calls super.show. getInstance hands out one shared object, built
 * with the first caller's context. dismiss hides the AlertDialog and then calls onStop, which
 * calls release. release clears the shared instance and every reference, so a dismissed object
 * cannot show again and the next getInstance builds a fresh one.
 */
package com.ixmevia.hipal.common.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ixmevia.hipal.R;

/**
 * 自定义进度条
 */
public class WaitingProgressDialog extends Dialog {

    /**
     * Shared object returned by getInstance; set back to null by release.
     */
    private static WaitingProgressDialog instance;

    private Context context;
    private AlertDialog alertDialog;
    private ImageView progressBar;
    private Animation loadingAnimation;
    private View contentView;

    /**
     * The context argument is used only when no instance exists. Until release runs, later calls
     * get the same object whatever context they pass.
     */
    public static WaitingProgressDialog getInstance(Context context) {
        if (instance == null) {
            instance = new WaitingProgressDialog(context);
        }
        return instance;
    }

    public WaitingProgressDialog(Context context) {
        super(context, R.style.dialogTheme);
        setCanceledOnTouchOutside(false);
        this.context = context;
        // This AlertDialog is the window actually shown; touches outside it do not close it.
        alertDialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(false);
        contentView = View.inflate(context, R.layout.load_progressdialog, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the default Dialog handling, and every other key is reported as not
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * 显示进度条
     */
    @Override
    public void show() {
        // Does nothing after release, since context is then null, or when the owning activity is
        // finishing.
        if (!isActivityFinishing() && context != null) {
            // The animation is loaded once and reused; the linear interpolator keeps the rotation
            // speed even instead of easing in and out.
            if (loadingAnimation == null) {
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
                loadingAnimation.setInterpolator(new LinearInterpolator());
            }
            if (alertDialog != null) {
                // The content view is set after show because the AlertDialog installs its own
                // layout the first time it is shown, which would replace a view set earlier.
                alertDialog.show();
                progressBar = (ImageView) contentView.findViewById(R.id.loading_process_dialog_progressBar);
                progressBar.startAnimation(loadingAnimation);
                alertDialog.setContentView(contentView);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void dismiss() {
        // Only acts while showing. The window of a destroyed activity is already gone, so only
        // the dialog is released then, and the next getInstance builds a fresh one.
        if (alertDialog != null && alertDialog.isShowing()) {
            if (!(context instanceof Activity && ((Activity) context).isDestroyed())) {
                alertDialog.dismiss();
            }
            onStop();
        }
    }

    /**
     * 判断进度条是否在显示
     */
    @Override
    public boolean isShowing() {
        // Reflects only the wrapped AlertDialog, not the unused Dialog this class extends.
        if (alertDialog != null) {
            if (alertDialog.isShowing())
                return alertDialog.isShowing();
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop, whether from dismiss or from the system, releases the object.
        release();
    }

    /**
     * 释放单例
     */
    public void release() {
        // After this, show and dismiss do nothing, because context and alertDialog are null.
        instance = null;
        context = null;
        alertDialog = null;
        loadingAnimation = null;
        contentView = null;
    }

    private boolean isActivityFinishing() {
        // False for a null context or one that is not an Activity, so such contexts are never
        // blocked.
        return context != null && context instanceof Activity && ((Activity) context).isFinishing();
    }
}
