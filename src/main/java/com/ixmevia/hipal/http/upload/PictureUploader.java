/*
 * Shows a dialog offering to take a photo or pick one from the gallery, launches the matching
 * activity for a result, and turns that result into a .jpg file that FileHelper provides under the
 * CachePics folder name. The constructor builds the dialog at once. onClick starts the intent
 * through the context, which must be a BasicActivity, and closes the dialog. resolvePickedFile
 * takes the activity-result arguments and recognises the same request codes, 3866 for the camera
 * and 3868 for the gallery. It saves the bitmap at a quality chosen from its size.
 */
package com.ixmevia.hipal.http.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.utils.FileHelper;
import com.ixmevia.hipal.utils.ImageUtils;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;

import me.drakeet.materialdialog.MaterialDialog;

public abstract class PictureUploader implements View.OnClickListener {
    protected MaterialDialog dialog;
    protected String title;
    protected boolean cancelable = true;
    protected Context context;


    public PictureUploader(Context context, String title) {
        this.context = context;
        this.title = title;
        initDialog();
    }

    /**
     * Both option rows use this object as their click listener, so onClick tells them apart by
     * view id; a null or empty title falls back to a built-in caption.
     */
    private void initDialog() {
        dialog = new MaterialDialog(context);
        View v = LayoutInflater.from(context).inflate(R.layout.view_picker_pic, null);
        v.findViewById(R.id.ll_take_pic).setOnClickListener(this);
        v.findViewById(R.id.ll_select_pic).setOnClickListener(this);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(TextUtils.isEmpty(title) ? "添加图片" : title);
    }

    public void showDialog() {
        if (dialog != null) dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_take_pic: {
                // The cast throws ClassCastException unless context is a BasicActivity.
                Intent it = ImageUtils.getTakePhotoIntent();
                ((BasicActivity) context).startActivityForResult(it, 3866);
                dismissDialog();
                break;

            }
            case R.id.ll_select_pic: {
                Intent takePhotoFromAlbumIntent = ImageUtils.getPickPhotoIntent();
                ((BasicActivity) context).startActivityForResult(takePhotoFromAlbumIntent, 3868);
                dismissDialog();
                break;
            }
        }

    }

    /**
     * Returns null unless the result is RESULT_OK for one of the two request codes and a bitmap is
     * obtained; data must be non-null in that case.
     */
    public File resolvePickedFile(int requestCode, int resultCode, Intent data) {
        File file = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3866) {
                Bundle bundle = data.getExtras();
                Bitmap bitmap = (Bitmap) bundle.get("data");
                if (bitmap != null) {
                    file = FileHelper.getFile(context, "CachePics", bitmap.hashCode() + ".jpg");
                    ImageUtils.saveBitmap(file, bitmap, getCompressQuality(bitmap));
                }
            } else if (requestCode == 3868) {
                Uri uri = data.getData();
                String filePath = ImageUtils.getPathFromUri(context, uri);
                if (filePath != null) {
                    File pickedFile = new File(filePath);
                    if (pickedFile != null && pickedFile.isFile()) {
                        // The hashed name depends only on the picked file's name, so two picked
                        // files with the same name map to the same cache file.
                        String fileName = new HashCodeFileNameGenerator().generate(pickedFile.getName());
                        // The picked image is decoded and saved again through saveBitmap at a
                        // size-based quality, not copied byte for byte.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if (bitmap != null) {
                            file = FileHelper.getFile(context, "CachePics", fileName + ".jpg");
                            ImageUtils.saveBitmap(file, bitmap, getCompressQuality(bitmap));
                        }
                    }
                }
            }
        }
        return file;
    }

    /**
     * Steps the quality down from 100 as the bitmap's in-memory byte count passes each threshold;
     * the comparisons are strict, so exactly 500000 bytes keeps 100. Example: a 1000x1000
     * ARGB_8888 bitmap holds 4000000 bytes, which is above 1000000 but not above 10000000, giving
     * 70.
     */
    private int getCompressQuality(Bitmap bitmap) {
        //压缩图片用
        int quality = 100;
        if (bitmap.getByteCount() > 100000000) {
            quality = 5;
        } else if (bitmap.getByteCount() > 50000000) {
            quality = 10;
        } else if (bitmap.getByteCount() > 30000000) {
            quality = 30;
        } else if (bitmap.getByteCount() > 10000000) {
            quality = 50;
        } else if (bitmap.getByteCount() > 1000000) {
            quality = 70;
        } else if (bitmap.getByteCount() > 500000) {
            quality = 90;
        }
        return quality;
    }
}
