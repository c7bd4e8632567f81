package com.ixmevia.hipal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixmevia.hipal.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures: taking or picking a photo, cropping, rounding, compressing and saving as JPEG.
 * Request code 3 is the crop result that the screens wait for.
 */
public class ImageUtils {

    /** Host of the icon store, whose pictures take no "@..." resize suffix. */
    public static String iconOssUrl = "icons.sportsapp.example";

    private static final int CROP_REQUEST_CODE = 3;
    /** The longest side of a compressed picture, in pixels. */
    private static final int COMPRESS_MAX_SIDE = 1280;
    private static final int COMPRESS_QUALITY = 80;

    /** The picture url without the "@..." resize suffix the icon store does not take. */
    public static String setPicture2(String url) {
        int index = url.indexOf('@');
        return index < 0 ? url : url.substring(0, index);
    }

    /** A copy of bitmap with corners rounded by the given radius in pixels. */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** The camera, returning a small picture in the result's "data" extra. */
    public static Intent getTakePhotoIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** The gallery, returning the picked picture's uri. */
    public static Intent getPickPhotoIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return FileHelper.getPathFromUri(context, uri);
    }

    /**
     * Opens the system crop screen for the picture at uri, square, and returns the file
     * "name.jpg" in the CachePics folder that the crop writes; the result comes back with request
     * code 3.
     */
    public static File cropImage(Activity activity, Uri uri, String name) {
        File output = FileHelper.getFile(activity, "CachePics", name + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, CROP_REQUEST_CODE);
        return output;
    }

    /**
     * Writes a copy of the picture at path, at most 1280 pixels on its longest side, as a JPEG in
     * the app's cache folder, and returns its path; the original path when it cannot be decoded.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= COMPRESS_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > COMPRESS_MAX_SIDE) {
            float scale = (float) COMPRESS_MAX_SIDE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File file = new File(MyApplication.getInstance().getCacheDir(),
                "compress_" + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        saveBitmap(file, bitmap, COMPRESS_QUALITY);
        bitmap.recycle();
        return file.getAbsolutePath();
    }

    /** The compressed copies of the pictures at paths, in order. */
    public static List<String> getCompressionImg(List<String> paths) {
        List<String> result = new ArrayList<String>();
        for (String path : paths) {
            result.add(compressImage(path));
        }
        return result;
    }

    /** Writes bitmap to file as a JPEG of the given quality (0 to 100). */
    public static void saveBitmap(File file, Bitmap bitmap, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Writes bitmap as a JPEG in the CachePics folder and returns its path. */
    public static String saveBitmap(Bitmap bitmap, int quality) {
        File file = FileHelper.getFile(MyApplication.getInstance(), "CachePics",
                "shot_" + System.currentTimeMillis() + ".jpg");
        saveBitmap(file, bitmap, quality);
        return file.getAbsolutePath();
    }
}
