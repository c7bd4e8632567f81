/*
 * Keeps at most one waiting dialog app-wide in a lazily created singleton. Showing always
 * dismisses the current dialog first, and dismissing clears the field, so a repeated dismiss does
 * nothing. The Http variants let a background thread reach the main thread by posting, and posted
 * shows and dismisses run in the order they were posted.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.os.Handler;

import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;

/**
 * The one waiting dialog shown while a request runs. The Http variants take a handler of the
 * screen's main thread and, when post is true, show or dismiss through it.
 */
public class HttpProgressDialogUtils {

    private static HttpProgressDialogUtils instance;

    private WaitingProgressDialog dialog;

    public static synchronized HttpProgressDialogUtils getProgressDialogInstance() {
        if (instance == null) {
            instance = new HttpProgressDialogUtils();
        }
        return instance;
    }

    public void showProgressDialog(Context context) {
        dismissProgressDialog();
        dialog = new WaitingProgressDialog(context);
        dialog.show();
    }

    public void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * With post false, or with a null handler, the dialog is built on the calling thread, which
     * must then be the main thread.
     */
    public void showHttpProgressDialog(boolean post, final Context context, Handler handler) {
        if (post && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(context);
                }
            });
        } else {
            showProgressDialog(context);
        }
    }

    public void dismissHttpProgressDialog(boolean post, Handler handler) {
        if (post && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        } else {
            dismissProgressDialog();
        }
    }
}
