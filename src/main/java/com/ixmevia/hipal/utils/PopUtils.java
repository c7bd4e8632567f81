/*
 * Builds in code a bottom popup of three text rows: take a photo, pick from the gallery, and
 * cancel. Each choice is handed to the calling activity through startActivityForResult, so its
 * onActivityResult reads request code 1 together with cameraUri, and request code 2 with the
 * returned data. Sharing skips any popup and goes straight to the system chooser. The last camera
 * uri lives on the instance, so the same PopUtils must be kept until the result comes back.
 */
package com.ixmevia.hipal.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmevia.hipal.R;

import java.io.File;

/**
 * The bottom popup for getting a photo, and sharing through the system share sheet.
 * Taking a photo starts the camera with request code 1, writing to cameraUri (photoUri is the same
 * uri); picking one opens the gallery with request code 2.
 */
public class PopUtils {

    /**
     * Set just before the camera starts; null until the first photo is taken, and overwritten by
     * each later one.
     */
    public Uri cameraUri;
    public Uri photoUri;

    private PopupWindow popupWindow;

    public void showPhotoPopup(final Activity activity, View parent) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(item(activity, "拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                takePhoto(activity);
            }
        }));
        content.addView(item(activity, "从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 2);
            }
        }));
        content.addView(item(activity, activity.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        // Closes any popup this instance is still showing before replacing the field, so a second
        // call does not leave the first window on screen.
        dismiss();
        // The last argument makes the window focusable so it takes touches and the back key; the
        // background drawable set next lets outside touches dismiss it on older Android versions.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void showPhotoPicker(Activity activity, View parent) {
        showPhotoPopup(activity, parent);
    }

    /**
     * Shares title, text and url (and the picture at imagePath when there is one) through the
     * system share sheet. imageUrl, parent and the layout numbers are not needed by the sheet.
     */
    public void showSharePopup(Activity activity, String title, String imageUrl, String url, String imagePath,
                               String text, View parent, int style) {
        share(activity, title, text, url, imagePath);
    }

    public void showSharePopup(Activity activity, String title, String imageUrl, String url, String imagePath,
                               String text, View parent, int style, int margin) {
        share(activity, title, text, url, imagePath);
    }

    public void showSharePop(Activity activity, String title, String imageUrl, String url, String imagePath,
                             String text, View parent, int style, int margin) {
        share(activity, title, text, url, imagePath);
    }

    public void showShare(Activity activity, String title, String imageUrl, String url, String imagePath,
                          String text, View parent, int style, int margin) {
        share(activity, title, text, url, imagePath);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    private void takePhoto(Activity activity) {
        // The file name carries the current time in milliseconds, so each photo gets a new file in
        // CachePics instead of overwriting the last one.
        File file = FileHelper.getFile(activity, "CachePics", "camera_" + System.currentTimeMillis() + ".jpg");
        cameraUri = Uri.fromFile(file);
        photoUri = cameraUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Joins the non-empty parts among title, text and url with newlines, so title "Run", text null
     * and url "u" give "Run", a newline, then "u"; the title is also the subject and the chooser
     * heading.
     */
    private static void share(Activity activity, String title, String text, String url, String imagePath) {
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{title, text, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (body.length() > 0) {
                    body.append('\n');
                }
                body.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        // The picture is attached only when the path names an existing file; otherwise the share
        // goes out as plain text.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }

    private static TextView item(Activity activity, String text, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        // 14 dp converted to pixels for the screen's density; the text size of 16 below is in sp.
        int padding = DensityUtil.dip2px(activity, 14);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setText(text);
        item.setOnClickListener(listener);
        return item;
    }
}
