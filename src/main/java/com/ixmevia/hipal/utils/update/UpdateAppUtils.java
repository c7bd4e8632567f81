package com.ixmevia.hipal.utils.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Response;
import com.ixmevia.hipal.entity.UpdateEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;

import java.io.File;

/**
 * Asks the server (app/getUpdateVersion) for a newer version of the app and downloads it.
 */
public class UpdateAppUtils {

    private static final String APK_NAME = "hipal_update.apk";

    public interface UpdateCallback {
        /** The server's reply, whatever its errorCode; data holds the newer version if any. */
        void onUpdateLoaded(UpdateEntity update);

        /** No reply, or one that is no update reply. */
        void onEmptyResponse();
    }

    /** Sends this app's version name and hands the reply to callback on the main thread. */
    public static void checkUpdate(Activity activity, final UpdateCallback callback) {
        AccountAPI.checkUpdate(activity, MobileUtils.getAppVersionName(activity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UpdateEntity update = TextUtils.isEmpty(response) ? null
                        : GsonUtils.parseJson(response, UpdateEntity.class);
                if (update == null) {
                    callback.onEmptyResponse();
                } else {
                    callback.onUpdateLoaded(update);
                }
            }
        });
    }

    /**
     * Downloads the first version's downloadUrl with the system DownloadManager into the app's
     * download folder and, when the download provider reports it complete, opens the package installer on it.
     */
    public static void downloadUpdate(Activity activity, UpdateEntity update) {
        String url = update.getData().get(0).getDownloadUrl();
        final Context appContext = activity.getApplicationContext();
        File apk = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        if (apk.exists()) {
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(apk));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        final DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        final long downloadId = manager.enqueue(request);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                context.unregisterReceiver(this);
                Uri apkUri = manager.getUriForDownloadedFile(downloadId);
                if (apkUri != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(install);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
    }
}
