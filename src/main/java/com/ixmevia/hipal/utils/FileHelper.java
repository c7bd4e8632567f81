/*
 * Resolves app storage under one root folder named core, placed in the external cache directory
 * when available and otherwise in the internal cache directory. getDir and getFile build on that
 * root, creating folders as needed. getPathFromUri turns file, content or scheme-less URIs into
 * filesystem paths.
 */
package com.ixmevia.hipal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class FileHelper {

    /**
     * Cached root. It stays null, and is looked up again on the next call, when no base directory
     * is available.
     */
    private static File coreDir;

    public static File getCoreDir (Context context) {
        // 获取基本路径
        if (coreDir == null) {
            File extStorageDir = null;
            // 优先使用SD
            if (Build.VERSION.SDK_INT >= 8) {
                extStorageDir = context.getExternalCacheDir();   
            } else {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    extStorageDir = Environment.getExternalStorageDirectory();   
                } 
            }
            
            if (extStorageDir == null) {
                extStorageDir = context.getCacheDir();     
            }

            if (extStorageDir != null) {
                // SD或内置存储目录组装
                coreDir = new File(extStorageDir, "core");
                if (!coreDir.exists()) {
                    coreDir.mkdirs();
                }
            }
        }
        return coreDir;
    }
    
    public static File getDir (Context context, String name) {
        File file = null;
        File coreFile = getCoreDir(context);
        if (coreFile != null) {
            // A null or blank name returns the root itself.
            if (name == null || name.trim().length() == 0) {
                file = coreFile;
            } else {
                // SD或内置存储目录组装
                file = new File (coreFile, name);
            }
        }
        
        // 没找到该目录则创建
        if (file != null && !file.exists()) {
            // If the subfolder can't be created, the root is returned instead, so callers get the
            // parent folder rather than null.
            if (!file.mkdirs()) {
                file = null;
            }
        }
        
        if (file == null) {
            file = coreFile;
        }
        
        return file;
    }
    
    public static File getFile (Context context, String dir, String fileName) {
        File file = null;
        // 取路径
        File pathFile = getDir(context, dir);
        // Returns null for a null or blank file name. Only the folder is created, never the file
        // itself.
        if (pathFile != null && fileName != null && fileName.trim().length() != 0) {
            // SD或内置存储目录组装
            file = new File (pathFile, fileName);
        }
        
        return file;
    }

    public static String getPathFromUri(Context context, Uri uri) {

        if (null == uri) return null;

        String scheme = uri.getScheme();

        String data = null;

        // A URI without a scheme is treated as a plain path, like a file URI. Other schemes, such
        // as http, return null.
        if (scheme == null) {
            data = uri.getPath();
        }
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        }
        else if(ContentResolver.SCHEME_CONTENT.equals(scheme)) {

            // Reads the media DATA column. A null cursor, an empty cursor or a missing column
            // leaves the result null.
            Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.ImageColumns.DATA},
                    null, null, null);

            if (null != cursor) {
                if ( cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }
}
