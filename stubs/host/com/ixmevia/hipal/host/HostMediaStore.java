// The device's media store (authority "media") for the app under the host: Robolectric has none. It lists
// the pictures in the shared Pictures folder, newest first, with the columns the app asks for (_id, _data,
// bucket_display_name, date_modified, mime_type), or the one its id names, and opens a picture by its id. A device's gallery holds
// at least the picture its camera took: when the folder is empty the host puts one there (Host.picture).
package com.ixmevia.hipal.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostMediaStore extends ContentProvider {

    static File folder() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    private static List<File> pictures() {
        File[] files = folder().listFiles((d, n) -> n.endsWith(".jpg") || n.endsWith(".png"));
        List<File> list = new ArrayList<>(files == null ? new ArrayList<File>() : Arrays.asList(files));
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (pictures().isEmpty()) {
            Host.picture();
        }
        String[] cols = projection != null ? projection : new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        MatrixCursor c = new MatrixCursor(cols);
        List<File> list = pictures();
        String id = uri.getLastPathSegment();
        for (int i = list.size() - 1; i >= 0; i--) {
            File f = list.get(i);
            if (id != null && id.matches("\\d+") && Integer.parseInt(id) != i + 1) {
                continue; // a single picture asked for by its id
            }
            Object[] row = new Object[cols.length];
            for (int k = 0; k < cols.length; k++) {
                switch (cols[k]) {
                    case MediaStore.Images.Media._ID: row[k] = i + 1; break;
                    case MediaStore.Images.Media.DATA: row[k] = f.getAbsolutePath(); break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[k] = f.getParentFile().getName(); break;
                    case MediaStore.Images.Media.DATE_MODIFIED: row[k] = f.lastModified() / 1000; break;
                    case MediaStore.Images.Media.MIME_TYPE: row[k] = f.getName().endsWith(".png") ? "image/png" : "image/jpeg"; break;
                    default: row[k] = null;
                }
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> list = pictures();
        int i = Integer.parseInt(uri.getLastPathSegment()) - 1;
        if (i < 0 || i >= list.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(list.get(i), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
