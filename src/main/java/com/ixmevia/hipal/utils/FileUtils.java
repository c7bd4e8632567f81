package com.ixmevia.hipal.utils;

import android.util.Base64;

import com.ixmevia.hipal.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Files: reading, Base64, zip and unzip, deleting folders, and a cache of serialized objects kept
 * in the app's cache folder.
 */
public class FileUtils {

    /** Deletes a file, or a folder with everything in it. */
    public static void RecursionDeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    RecursionDeleteFile(child);
                }
            }
        }
        file.delete();
    }

    private static File cacheFile(String name) {
        return new File(MyApplication.getInstance().getCacheDir(), name);
    }

    /** Saves a Serializable object under name in the cache folder. */
    public static void saveDataToCache1(String name, Object data) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(cacheFile(name)));
            out.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /** The object saved under name by saveDataToCache1, or null. */
    public static Object getDataFromCache(String name) {
        File file = cacheFile(name);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** The file's text (UTF-8), or "" when it cannot be read. */
    public String getFileContent(File file) {
        try {
            return new String(readBytes(file), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The file's bytes in Base64, on one line. */
    public String encodeBase64File(File file) throws IOException {
        return Base64.encodeToString(readBytes(file), Base64.NO_WRAP);
    }

    /** Writes source into zipFile as its only entry, under the source's name. */
    public void zipSingleFile(File source, File zipFile) throws IOException {
        InputStream in = new FileInputStream(source);
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            out.putNextEntry(new ZipEntry(source.getName()));
            copy(in, out);
            out.closeEntry();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Unzips every entry of zipFile into the folder destDir. */
    public void unZip(File zipFile, String destDir) throws IOException {
        unZipEntries(zipFile, destDir);
    }

    /**
     * Unzips zipFile into destDir and returns the file unzipped for the record rid: the entry named
     * after rid (such as "rid.txt"), or else the last entry; null when the zip was empty.
     */
    public File unZip(File zipFile, String destDir, String rid) throws IOException {
        File result = null;
        for (File file : unZipEntries(zipFile, destDir)) {
            if (result == null || !result.getName().startsWith(rid)) {
                result = file;
            }
        }
        return result;
    }

    private java.util.List<File> unZipEntries(File zipFile, String destDir) throws IOException {
        java.util.List<File> files = new java.util.ArrayList<File>();
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String destPath = dir.getCanonicalPath();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry outside destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out);
                } finally {
                    closeQuietly(out);
                }
                files.add(target);
            }
        } finally {
            closeQuietly(in);
        }
        return files;
    }

    private static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
