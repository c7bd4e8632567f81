/*
 * Permission-related dialogs: a denied-permission message with an option to open the app's
 * settings, two DialogFragments that can finish their host activity when dismissed, and an
 * ask-again prompt. The fragments read their options from arguments: a "finish" boolean, plus
 * "requestCode" for the rationale dialog. Their finish flag is checked in onDismiss, after the
 * dialog closes. The class holds only static helpers and nested classes.
 */
package com.ixmevia.hipal.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.ixmevia.hipal.R;
import com.orhanobut.logger.Logger;

import me.drakeet.materialdialog.MaterialDialog;

import rebus.permissionutils.AskagainCallback;

public abstract class PermissionUtils {


    public static void showPermissionDeniedDialog(final Context context, String permission, final boolean finishOnDismiss, final boolean openSettings) {
        final MaterialDialog materialDialog = new MaterialDialog(context);
        // Permission names are matched against the library's PermissionEnum strings. An unknown
        // name keeps the default text.
        int messageResId = R.string.permission_required_denied_default;
        Logger.t("@@").d("showPermissionDeniedDialog.permission : " + permission);
        if (permission.equals(rebus.permissionutils.PermissionEnum.ACCESS_FINE_LOCATION.toString())) {
            messageResId = R.string.location_permission_denied;
        } else if (permission.equals(rebus.permissionutils.PermissionEnum.WRITE_EXTERNAL_STORAGE.toString())) {
            messageResId = R.string.WRITE_EXTERNAL_STORAGE;
        } else if (permission.equals(rebus.permissionutils.PermissionEnum.READ_EXTERNAL_STORAGE.toString())) {
            messageResId = R.string.READ_EXTERNAL_STORAGE;
        } else if (permission.equals(rebus.permissionutils.PermissionEnum.CAMERA.toString())) {
            messageResId = R.string.CAMERA;
        } else if (permission.equals(rebus.permissionutils.PermissionEnum.READ_CALENDAR.toString())) {
            messageResId = R.string.READ_CALENDAR;
        } else if (permission.equals(rebus.permissionutils.PermissionEnum.BODY_SENSORS.toString())) {
            messageResId = R.string.BODY_SENSORS;
        } else if (permission.equals(rebus.permissionutils.PermissionEnum.READ_PHONE_STATE.toString())) {
            messageResId = R.string.READ_PHONE_STATE;
        } else {
            messageResId = R.string.permission_required_denied_default;
        }
        String message;
        // A specific message gets the default text appended. For example, the camera case shows
        // the CAMERA text followed by the default denied text, while an unknown permission shows
        // the default text only once.
        if (messageResId == R.string.permission_required_denied_default)
            message = context.getString(messageResId)
                    ;
        else
            message = context.getString(messageResId) + context.getString(R.string.permission_required_denied_default);
        materialDialog.setMessage(message)
                .setTitle(R.string.permission_warn_title)
                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (openSettings) {
                            // Opens this app's settings screen, with the package name taken from
                            // the R class.
                            rebus.permissionutils.PermissionUtils.openApplicationSettings(context, R.class.getPackage().getName());
                        }
                        materialDialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                })
                .show();
        // This listener is attached after show(), so it takes effect on whichever dismissal
        // happens next, whether from either button or otherwise. When finishOnDismiss is set,
        // context must be an Activity for the cast below.
        materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (finishOnDismiss) {
                    Toast.makeText(context, R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
                    ((Activity) context).finish();
                }
            }
        });
    }

    public static class PermissionDeniedDialog extends DialogFragment {
        private boolean finishOnDismiss = false;
        /**
         * Static, so every instance shares one message resource.
         */
        private static int messageResId = R.string.permission_required_denied_default;


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            // getArguments() must return a Bundle here. A missing "finish" key reads as false.
            finishOnDismiss = args.getBoolean("finish");
            return new android.app.AlertDialog.Builder(getActivity())
                    .setMessage(messageResId)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            if (finishOnDismiss) {
                Toast.makeText(getActivity(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }

    public static class RationaleDialog extends DialogFragment {
        /**
         * Starts false. onCreateDialog then sets it from the "finish" argument, and the OK button
         * clears it.
         */
        boolean finishOnDismiss = false;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            final int requestCode = args.getInt("requestCode");
            finishOnDismiss = args.getBoolean("finish");

            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.tishi)
                    .setMessage(R.string.permission_remind)

                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Requests only fine location, with the caller's requestCode, so the
                            // result reaches the host activity's permission callback.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
                            // Keep the activity open when this dialog is dismissed
                            finishOnDismiss = false;
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            // Cancel, back or an outside tap keeps the value from the arguments. Only the OK path
            // has cleared it, so the activity stays open after OK.
            if (finishOnDismiss) {
                Toast.makeText(getActivity(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }


    /**
     * OK reports true and Cancel reports false. Closing the dialog by back calls neither, so the
     * callback may never be invoked.
     */
    public static void showAskAgainDialog(Context context, final AskagainCallback.UserResponse response) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.permission_ask_title))
                .setMessage(context.getString(R.string.permission_ask_content))

                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        response.result(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        response.result(false);
                    }
                })
                .show();
    }


}
