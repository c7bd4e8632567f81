/*
 * Syncs a user's sport records and their GPS track points between the local database and the
 * server. It also holds static helpers for files, calories and point-to-point distance. One shared
 * instance keeps the application context, the database helper, a Gson with a fixed date format,
 * and the user id read when the instance is built. Track downloads go through the system
 * DownloadManager: registerReceiver must run first, each queued download id is mapped to its
 * recordId, and the inner receiver unzips, parses and stores the finished file. Uploads go the
 * other way, turning stored tracks into a zipped, Base64 and URL-encoded string, while record
 * lists travel as JSON through AccountAPI listeners.
 */
package com.ixmevia.hipal.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.db.TrackEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.orhanobut.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动记录工具类
 */
public class SportRecordUtils {
    private static final String TAG = "SportRecordUtils";
    /**
     * The shared instance. It is created lazily by getInstance and can be swapped or cleared
     * through setInstance.
     */
    private static SportRecordUtils instance;
    /**
     * Database helper used for every record and track read and write in this class. It is set once
     * in the constructor.
     */
    DbUtils mDbUtils;
    /**
     * Every Gson conversion here, for records, tracks and id lists, uses the yyyy-MM-dd HH:mm:ss
     * date format set in the constructor.
     */
    Gson gson;
    /**
     * Read once when the instance is built, so a user change is only seen after the instance is
     * replaced through setInstance.
     */
    private String userId = "";
    private CompleteReceiver completeReceiver;
    private DownloadManager downloadManager;
    private Context mContext;
    /**
     * Only one callback is held. A later downLoadTrackByRecordId call replaces it, so every
     * pending download reports to the most recent caller, and passing null silences them all.
     */
    private DownLoadCallBack mDownLoadCallBack;
    /**
     * Maps each DownloadManager id to the recordId it was queued for. The receiver uses the entry
     * both to name the unzipped file and to find the local record to flag.
     */
    private Map<Long, String> url_Record = new HashMap<Long, String>() {

    };

    /**
     * Each field is empty on a fresh instance, so every null check here assigns. The context
     * passed in by getInstance is already the application context, so the singleton does not hold
     * an activity.
     */
    private SportRecordUtils(Context context) {
        userId = ApplicationOutsystems.getInstance().getUserInfo().getUserId();

        if (mContext == null)
            mContext = context;
        if (mDbUtils == null)
            mDbUtils = DbUtils.getInstance(mContext);

        if (gson == null)
            gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    /**
     * Creation is guarded by the class lock, so two threads cannot build two instances. Only the
     * first caller's context is used, and later contexts are ignored.
     */
    public static SportRecordUtils getInstance(Context context) {

        synchronized (SportRecordUtils.class) {
            if (instance == null) {
                instance = new SportRecordUtils(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Passing null makes the next getInstance build a new instance, which reads the current user
     * id again.
     */
    public static void setInstance(SportRecordUtils instance) {
        SportRecordUtils.instance = instance;
    }

    /**
     * 注册下载
     */
    public void registerReceiver() {
        // Must be called before downLoadTrackByRecordId, because the download manager is only
        // fetched here. Calling it twice registers the receiver only once, since the existing
        // receiver is kept.
        if (downloadManager == null)
            downloadManager = (DownloadManager) mContext.getSystemService
                    (Context.DOWNLOAD_SERVICE);
        if (completeReceiver == null) {
            completeReceiver = new CompleteReceiver();
            mContext.registerReceiver(completeReceiver, new IntentFilter(DownloadManager
                    .ACTION_DOWNLOAD_COMPLETE));
        }
    }

    /**
     * 注销下载
     */
    public void unRegisterReceiver() {

        // If the receiver was never registered, the platform throws IllegalArgumentException. It
        // is reported, and the receiver and callback fields are then left as they were.
        try {
            mContext.unregisterReceiver(completeReceiver);
            completeReceiver = null;
            mDownLoadCallBack = null;
        } catch (IllegalArgumentException e) {
            BugTagUtils.reportException(e);
        }
    }

    /**
     * 根据下载地址下载运动数据
     *
     * @param trackUrl
     * @param recordId
     * @param callBack
     */
    public void downLoadTrackByRecordId(String trackUrl, String recordId, DownLoadCallBack
            callBack) {
        // The callback is stored before the URL check, so even an immediate failure replaces the
        // previous callback.
        mDownLoadCallBack = callBack;

        // An empty or null URL fails at once and nothing is queued.
        if (TextUtils.isEmpty(trackUrl)) {
            if (mDownLoadCallBack != null) {
                mDownLoadCallBack.onFailure();
            }
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request
                (Uri.parse(trackUrl));
        request.setTitle(mContext.getResources().getString(R.string.download_title));
        request.setDescription(mContext.getResources().getString(R.string.download_describe));
        // 适配Android高版本
        if (Build.VERSION.SDK_INT >= 11) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request
                    .VISIBILITY_HIDDEN);
        }
        Logger.t(TAG).d("url * " + trackUrl);
        // enqueue returns the id that the completion broadcast later carries in EXTRA_DOWNLOAD_ID.
        // Storing it against the recordId is what links the finished file back to its record.
        long mDownLoadTrackId = downloadManager.enqueue(request);
        url_Record.put(mDownLoadTrackId, recordId);
    }

    /**
     * 根据下载地址下载运动数据
     *
     * @param trackUrl
     * @param recordId
     */
    public void downLoadTrackByRecordId(String trackUrl, String recordId) {
        downLoadTrackByRecordId(trackUrl, recordId, null);
    }

    /**
     * 下载广播
     */
    class CompleteReceiver extends BroadcastReceiver {

        /**
         * Created only by registerReceiver. Because it is an inner class, it reads the outer
         * manager, map, callback and database helper directly.
         */
        private CompleteReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast without an id gives -1, which matches no download. The cursor is then
            // empty and nothing is reported.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Cursor c = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downId);
                c = downloadManager.query(query);
                // If the status is anything other than successful, no callback is made. Only a
                // missing file after a successful download, or a thrown exception, reports
                // failure.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        String file_url = c.getString(c.getColumnIndex(DownloadManager
                                .COLUMN_LOCAL_FILENAME));
                        Uri uri = Uri.parse("file://" + file_url);
                        String file_path = FileHelper.getPath(context, uri);
                        File cacheFile = new File(file_path);
                        Logger.t(TAG).d("CompleteReceiver * " + cacheFile.getAbsolutePath() + "   " +
                                cacheFile.exists());
                        if (cacheFile.exists()) {
                            // The zip is extracted to TRACK_DIR/<recordId>.txt, and unZip deletes
                            // the zip. getFileContent then deletes the text file after reading it,
                            // so no download leaves files behind on the success path.
                            File trackFile = unZip(cacheFile, CommonConstant.TRACK_DIR, url_Record.get
                                    (downId));
                            String response_string = getFileContent(trackFile);
                            //{"data":[],"recordId":"63f4b46d-8359-4d55-bc63-734377da8250"}
                            JSONObject json_object = new JSONObject(response_string);

                            // The file holds a recordId field and a data field. The recordId read
                            // here only fills in tracks that arrive without one.
                            String recordId = JsonUtils.getString2(json_object, "recordId");
                            Type type = new TypeToken<LinkedList<TrackEntity>>() {
                            }.getType();
                            String response = JsonUtils.getDataString(response_string);
                            LinkedList<TrackEntity> trackEntities = gson.fromJson(response, type);
                            Logger.t(TAG).d("CompleteReceiver.downloadId : " + downId
                                    + "\\n recordId--> " + recordId
                                    + "\\n trackEntities.size--> "
                                    + trackEntities.size());
                            // Only the first track is checked. If it has no recordId and the file
                            // has one, every track in the list is stamped with the file's
                            // recordId.
                            if (trackEntities.size() > 0 && TextUtils.isEmpty
                                    (trackEntities.get(0).getRecordId()) && !TextUtils.isEmpty
                                    (recordId)) {
                                for (TrackEntity track :
                                        trackEntities) {
                                    track.setRecordId(recordId);
                                }
                            }
                            /*
                             * 运动数据和本地保存的运动纪录对应的   recordId不同
							 */

                            mDbUtils.insertOrReplaceTrackEntities(trackEntities);
                            // The record to flag is looked up by the recordId the download was
                            // queued with, not by the id in the file. If no local record exists,
                            // the exception lands in the catch below and is reported as failure.
                            RecordEntity recordEntity = mDbUtils.getRecordEntityByRecordId
                                    (url_Record.get(downId));
                            // Setting the flag to 1 marks the track file as fetched.
                            // downLoadRecordByUserIds resets it to 0 for records it stores.
                            recordEntity.setIsDownloadTrackFile(1);
                            mDbUtils.updateRecordEntity(recordEntity);
                            if (mDownLoadCallBack != null) {
                                mDownLoadCallBack.onSuccess();
                            }
                        } else {
                            if (mDownLoadCallBack != null) {
                                mDownLoadCallBack.onFailure();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in lookup, unzip, parse or database work ends up here. The cursor is
                // still closed in the finally block.
                Logger.t(TAG).e(e.toString());
                if (mDownLoadCallBack != null) {
                    mDownLoadCallBack.onFailure();
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

        }
    }

    /**
     * 判断上传下载文件目录是否存在
     *
     * @param path
     * @return
     */
    private String isDirsExist(String path) {

        // Creates the whole directory chain when the path is missing or is a plain file. It
        // returns the absolute path either way, without checking whether mkdirs succeeded.
        File targetDirs = new File(path);
        if (!targetDirs.exists() || !targetDirs.isDirectory()) {
            targetDirs.mkdirs();
        }
        return targetDirs.getAbsolutePath();
    }

    /**
     * 同步剩余数据的recordId，删除服务器返回的recordId对应的本地数据
     */
    public void syncRestRecordId() {

        // Nothing is sent when the user has no records pending upload.
        List<RecordEntity> restRecords = mDbUtils.getAllUploadRecords(userId);
        if (restRecords.size() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            if (restRecords.size() > 0) {
                for (RecordEntity rec :
                        restRecords) {
                    // The array is built by hand. For ids a and b it becomes ["a","b",, the
                    // trailing comma is cut, and the closing bracket gives ["a","b"]. Ids are not
                    // escaped.
                    sb.append("\"" + rec.getRecordId() + "\",");
                }
                sb.replace(sb.length() - 1, sb.length(), "");
            }
            sb.append("]");

            // The server replies with the ids from the sent list that should be removed locally.
            // Each one has its record and tracks deleted.
            AccountAPI.syncRestRecordIds(mContext, userId, sb.toString(), new Response
                    .Listener<String>() {
                @Override
                public void onResponse(String s) {

                    if (TextUtils.isEmpty(s)) {
                        Logger.t(TAG).d("syncRestRecordId.error");
                        return;
                    } else {
                        // Keeps only the data payload. If that payload is empty, nothing is
                        // deleted.
                        s = JsonUtils.getDataString(s);
                    }
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            Type type = new TypeToken<LinkedList<String>>() {
                            }.getType();

                            LinkedList<String> restRids = gson.fromJson(s, type);
                            for (String rid :
                                    restRids) {
                                Logger.t(TAG).d("syncRestRecordId.rid : " + rid);
                                mDbUtils.deleteRecordEntityAndTrackEntityByRecordId(rid);
                            }
                        } catch (Exception e) {
                            com.orhanobut.logger.Logger.d("syncRestRecordId : " + e.toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * 服务器下载所有数据
     */

    public void downLoadRecordByUserIds() {
        // Same download with no callback, so the results are stored without any notification.
        downLoadRecordByUserIds(null);
    }

    /**
     * 服务器下载所有数据
     */

    public void downLoadRecordByUserIds(final UpLoadCallBack callBack) {
        // Every local record id for the user is sent, which lets the server decide which records
        // to return.
        List<RecordEntity> allRecords = mDbUtils.getAllRecordByUserId(userId);
        List<String> recordIdArray = new ArrayList<String>();
        for (RecordEntity rec :
                allRecords) {
            recordIdArray.add(rec.getRecordId());
        }
        JSONArray recordIdListJson = new JSONArray(recordIdArray);
        Logger.t(TAG).d("downLoadRecordByUserIds.recordIdListJson :  " + recordIdListJson.toString
                ());
        AccountAPI.downloadRecords(mContext, recordIdListJson.toString(), userId, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                if (TextUtils.isEmpty(s)) {
                    Logger.t(TAG).d("downLoadRecordByUserIds请求失败 ");
                } else {
                    Logger.t(TAG).d("downLoadRecordByUserIds.s : " + s);

                    try {
                        JSONObject jsonObject = new JSONObject(
                                s);
                        // A missing errorCode or data field throws JSONException and is reported
                        // as 251. The errorCode must be 200 and success must be true before
                        // anything is stored.
                        int errorCode = jsonObject.getInt("errorCode");
                        if (errorCode == 200) {
                            Logger.t(TAG).json(s);
                            JSONArray response = jsonObject.getJSONArray
                                    ("data");

                            boolean success = jsonObject.getBoolean
                                    ("success");
                            if (success) {
                                // An empty "data" array with success true stores nothing but
                                // still reports success. Records that are returned are stored
                                // with the flags set below.
                                if (response.length() != 0) {
                                    Type type = new TypeToken<LinkedList<RecordEntity>>() {
                                    }.getType();
                                    LinkedList<RecordEntity> records = gson.fromJson(response
                                            .toString(), type);

                                    /*
                                     * isUploaded 3->已经更新服务器端数据
									 * 0->还未获取到轨迹文件
									 */
                                    for (RecordEntity rec
                                            :
                                            records) {
                                        // Stored records are marked as already synced with the
                                        // server (3) and as having no track file yet (0). The
                                        // track download flow later sets the file flag to 1.
                                        rec.setIsUploaded(3);
                                        rec.setIsDownloadTrackFile(0);
                                    }

                                    // Records with matching keys are replaced, so downloaded
                                    // copies overwrite local ones.
                                    mDbUtils.insertOrReplaceRecordEntities(records);

                                }

                                if (callBack != null) {
                                    callBack.onSuccess(s);
                                }

                            } else {

                                if (callBack != null) {
                                    // Both failure branches pass the server's errorMessage. If
                                    // that field is absent, getString throws, and the result is a
                                    // 251 failure from the catch.
                                    callBack.onFailure(errorCode, jsonObject.getString("errorMessage"));
                                }

                            }

                        } else {
                            if (callBack != null) {
                                callBack.onFailure(errorCode, jsonObject.getString("errorMessage"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.t(TAG).e("downLoadRecordByUserIds : " + e.toString());
                        if (callBack != null) {
                            // 251 and 252 are local codes for parse failures, kept apart from the
                            // server's errorCode values passed in the branches above.
                            callBack.onFailure(251, e.toString());
                        }
                    } catch (NumberFormatException e) {
                        // The raw response is attached to the report so the bad number can be seen
                        // alongside it.
                        BugTagUtils.reportException(new Throwable(e.toString() + " :" + s));
                        Logger.t(TAG).e("downLoadRecordByUserIds : " + e.toString());
                        if (callBack != null) {
                            callBack.onFailure(252, e.toString());
                        }
                    }
                }
            }
        });

    }

    /**
     * 上传单条运动记录数据
     *
     * @param record
     */

    public void uploadRecord(RecordEntity record) {
        // Uploads with no callback, so the result of the request is not seen.
        uploadRecord(record, null);
    }

    /**
     * 上传单条运动记录数据
     *
     * @param record
     * @param callBack
     */

    public void uploadRecord(RecordEntity record, final UpLoadCallBack callBack) {
        Logger.t(TAG).d(record.toString());
        // The record is serialized with the shared Gson, so dates go out in yyyy-MM-dd HH:mm:ss
        // form. The same JSON string is passed as both of the two string arguments of saveRecord.
        String record0 = gson.toJson(record);

        Logger.t(TAG).json(record0);
        AccountAPI.saveRecord(mContext,
                record0,
                record0,
                new Response
                        .Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (TextUtils.isEmpty(s)) {
                            if (callBack != null) {
                                callBack.onFailure(251, "SAVE_RECORDS.error");
                            }
                            return;
                        }
                        try {
                            JSONObject testjsonObject = new JSONObject
                                    (s);
                            int errorCode = testjsonObject.getInt("errorCode");
                            // 804 counts as success like 200. An empty response or a JSON parse
                            // failure reports 251.
                            if (errorCode == 200 || errorCode == 804) {
                                if (callBack != null) {
                                    callBack.onSuccess(s);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onFailure(errorCode, testjsonObject.getString
                                            ("errorMessage"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onFailure(251, e.toString());
                            }
                        }

                    }
                });

    }

    /**
     * 删除单条运动记录
     */
    public void deleteRecord(final String recordId) {
        deleteRecord(recordId, null);
    }

    /**
     * 删除单条运动记录
     */
    public void deleteRecord(final String recordId, final DeleteCallBack callBack) {
        // Asks the server through AccountAPI.getRecord. The local record and its tracks are
        // deleted only if the reply's errorCode is 200.
        AccountAPI.getRecord(mContext, recordId,
                userId, new Response
                        .Listener<String>() {
            @Override
            public void onResponse(String dd) {

                // An empty reply counts as a request error and reports 251. Local data is left
                // untouched.
                if (TextUtils.isEmpty(dd)) {
                    Logger.t(TAG).d("deleteRecord请求出错");
                    if (callBack != null) {
                        callBack.onFailure(251, "deleteRecord.error");
                    }
                } else {

                    try {
                        JSONObject jsonObject = new JSONObject
                                (dd);
                        // If errorCode is anything but 200, the local data stays in place and the
                        // server's errorMessage is passed on.
                        int errorCode = jsonObject.getInt("errorCode");
                        if (errorCode == 200) {

                            /*
                             *  利用recordId 删除本地数据库的数据
                             */
                            mDbUtils.deleteRecordEntityAndTrackEntityByRecordId(recordId);
                            Logger.t(TAG).d("删除本地的record和对应的track");
                            if (callBack != null) {
                                callBack.onSuccess();
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailure(errorCode, jsonObject.getString
                                        ("errorMessage"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onFailure(251, e.toString());
                        }
                    }
                }
            }
        });

    }

    /**
     * 利用recordId上传对应的运动数据文件
     *
     * @param recordId
     */

    public void uploadTrackList(String recordId) {
        // Uploads with no callback.
        uploadTrackList(recordId, null);
    }

    /**
     * 利用recordId上传对应的运动数据文件
     *
     * @param recordId
     * @param callBack
     */

    public void uploadTrackList(final String recordId, final UpLoadCallBack callBack) {
        try {
            // Builds a zip from the stored tracks. The false flag is passed on to the database
            // query that selects which tracks are included.
            final File zip_encodeBase64File = getUploadTrakcByRid(recordId, false);
            if (zip_encodeBase64File != null && zip_encodeBase64File.exists()) {
                String encodeBase64Str = encodeBase64File(zip_encodeBase64File);
                // The zip is deleted as soon as it is encoded, before the request is made, so a
                // failed upload needs the zip to be built again from the database.
                zip_encodeBase64File.delete();
                AccountAPI.uploadTrackFile(mContext, userId, recordId, encodeBase64Str, new Response
                        .Listener<String>() {
                    @Override
                    public void onResponse(String dd) {
                        if (TextUtils.isEmpty(dd)) {
                            if (callBack != null) {
                                callBack.onFailure(251, "uploadTrackList.error");
                            }
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject
                                    (dd);
                            int errorCode = jsonObject.getInt("errorCode");
                            // 804 is accepted as success alongside 200, the same rule uploadRecord
                            // uses. A JSON parse failure reports 251.
                            if (errorCode == 200 || errorCode == 804) {
                                Logger.t(TAG).d("上传运动数据成功");

                                if (callBack != null) {
                                    callBack.onSuccess(dd);
                                }

                            } else {
                                if (callBack != null) {
                                    callBack.onFailure(errorCode, jsonObject.getString
                                            ("errorMessage"));
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onFailure(251, e.toString());
                            }
                        }

                    }
                });

            } else {
                // Reached when there are no tracks for the record or the zip could not be written.
                // This is reported as 251, just like an encoding exception caught below.
                Logger.t(TAG).d("上传运动数据异常");
                if (callBack != null) {
                    callBack.onFailure(251, "uploadTrackList.error");
                }
            }
        } catch (Exception e) {
            Logger.t(TAG).d("uploadTrackList.error : " + e.toString());
            if (callBack != null) {
                callBack.onFailure(251, e.toString());
            }
        }
    }


    /**
     * 通过recordId  获取对应的运动数据，生成压缩文件
     */
    private File getUploadTrakcByRid(String recordId, boolean flag) {
        // Stays null when no tracks exist. Then the caller sees null and reports failure.
        File zip_encodeBase64File = null;
        List<TrackEntity> trackEntities = mDbUtils.getTrackEntitiesByRecordId(recordId, flag);
        if (trackEntities != null && trackEntities.size() > 0) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("recordId", recordId);
                // The track list is stored as a JSON string inside the data field, not as a nested
                // array. A reader must therefore parse data a second time.
                jsonObject.put("data", gson.toJson(trackEntities));
                Logger.t(TAG).json(gson.toJson(trackEntities));
                String result = jsonObject.toString();

                /*
                 *  根据json string创建txt
				 */

                File out = new File(CommonConstant.TRACK_DIR);
                if (!out.exists()) {
                    out.mkdirs();
                }

                File zip_path_txt = new File(CommonConstant.TRACK_DIR + "/" + recordId + ".txt");
                // If a text file for this recordId is already there, it is zipped as it is and not
                // rewritten with the current tracks.
                if (!zip_path_txt.exists()) {
                    FileOutputStream outStream = new FileOutputStream(
                            zip_path_txt);
                    boolean written = false;
                    try {
                        byte[] bytes = result.getBytes();
                        outStream.write(bytes, 0, bytes.length);
                        outStream.flush();
                        written = true;
                    } finally {
                        try {
                            outStream.close();
                        } finally {
                            // A partly written text file is removed, so a later call writes it
                            // again instead of zipping a truncated copy.
                            if (!written) {
                                zip_path_txt.delete();
                            }
                        }
                    }
                }


                /*
                 *  重命名压缩文件
				 */
                String zip_path_name = zip_path_txt.getName();
                // The zip name is everything before the first dot. For example, abc.txt becomes
                // abc.zip, and a recordId such as a.b gives a.txt, which becomes a.zip.
                String zip_path_name_sub = zip_path_name.substring(0, zip_path_name.indexOf
                        ("."));
                File zip_path_zip = new File(zip_path_txt.getParent() + "/" + zip_path_name_sub +
                        ".zip");
                // The path is assigned before zipping. If zipping throws, the method still returns
                // this path, and the caller's exists check decides whether it is usable.
                zip_encodeBase64File = zip_path_zip;

                zipSingleFile(zip_path_txt, zip_path_zip);

                // The text file is only removed after a successful zip. If an exception is thrown,
                // the text file stays and is reused next time.
                zip_path_txt.delete();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return zip_encodeBase64File;

    }


    /**
     * 将值转成Base64编码
     */
    private String encodeBase64File(File file) throws Exception {

        // Reads the whole file into a buffer of the file's length in one read. A missing file
        // gives an empty string.
        if (file != null && file.exists()) {
            FileInputStream inputFile = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();

            // Base64 DEFAULT output contains line breaks. URL-encoding turns those and the
            // characters + / = into percent escapes, so the string can travel as a form value.
            return URLEncoder.encode(Base64.encodeToString(buffer, Base64.DEFAULT), "UTF-8");
        } else
            return "";
    }

    /**
     * 压缩单个文件
     */
    private void zipSingleFile(File src, File desc) throws IOException {
        // A missing source leaves the destination untouched and writes nothing.
        if (src.exists()) {
            // 目标压缩文件不存在,则创建
            if (!desc.exists()) {
                desc.createNewFile();
            }
            FileInputStream fis = new FileInputStream(src);
            FileOutputStream fos = new FileOutputStream(desc);
            ZipOutputStream zipOut = new ZipOutputStream(fos);
            // The archive holds one entry, named after the source file, for example abc.txt inside
            // abc.zip.
            String zipEntryName = src.getName();
            zipOut.putNextEntry(new ZipEntry(zipEntryName));

            // 把原本的文件压缩到ZipEntry中
            byte[] buffer = new byte[512];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                zipOut.write(buffer, 0, len);
            }

            // Closing the zip stream writes the central directory that readers need. It also
            // closes the underlying file stream, so the following fos.close has nothing left to
            // do.
            zipOut.close();
            fos.close();
            fis.close();
        }
    }

    /**
     * 解压文件到指定目录
     *
     * @param zipFile
     * @param descDir
     * @param zipFileName
     */

    public static File unZip(File zipFile, String descDir, String zipFileName) {
        // Stays null for an archive with no entries, so the caller's getFileContent then returns
        // an empty string.
        File pathFile = null;
        try {
            ZipInputStream zf = new ZipInputStream(new BufferedInputStream(
                    new FileInputStream(zipFile)));
            ZipEntry entry = null;

            while ((entry = zf.getNextEntry()) != null) {
                BufferedOutputStream bos = null;
                try {
                    byte[] buffer = new byte[4096];

                    int readByteNum = 0;
                    // 写路径
                    File file = new File(descDir + "/" + zipFileName + ".txt");
                    pathFile = file;

                    Logger.t(TAG).d("unZip -- >" + file.getAbsolutePath());
                    File parent = new File(file.getParent());
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    bos = new BufferedOutputStream(new FileOutputStream(file),
                            4096);
                    while ((readByteNum = zf.read(buffer, 0, 4096)) != -1) {
                        bos.write(buffer, 0, readByteNum);
                    }
                    bos.flush();
                    bos.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            zf.close();
            // The archive is deleted only after all entries were read. If the stream cannot be
            // opened or read, null is returned and the archive stays.
            zipFile.delete();
        } catch (Exception e) {
            System.out.println("解压异常： " + e.toString());
            return null;
        }
        return pathFile;
    }

    /**
     * 文本内容获取
     *
     * @param file
     * @return
     */
    public static String getFileContent(File file) {
        // A null or missing file gives an empty string, which makes the JSONObject constructor in
        // the receiver throw and report failure.
        String content = "";
        if (file == null || !file.exists()) {
            System.out.println("文件不存在:");
            return content;
        }
        try {
            byte[] buffer = new byte[(int) file.length()];
            InputStream ins = new FileInputStream(file);
            // A single read into a buffer sized by the file length, decoded as UTF-8.
            ins.read(buffer);
            ins.close();
            content = new String(buffer, "utf-8");
            // The file is deleted after reading on both the success and the error path, so each
            // file can be read only once.
            file.delete();
            System.out.println("内容:" + content);
        } catch (Exception E) {
            System.out.println("error34 = " + E.toString());
            content = "";
            file.delete();
        }
        return content;
    }

    /**
     * 根据id查询下载任务的本地地址
     *
     * @param downloadManager
     * @param downloadId
     * @return
     */
    public static String queryDownTask(DownloadManager downloadManager, long downloadId) {
        // Reads COLUMN_LOCAL_URI, not the file name. If several rows match, the last one wins, and
        // an unknown id gives an empty string.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        String apk_url = "";
        while (c.moveToNext()) {
            apk_url = c
                    .getString(c
                            .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        }
        c.close();
        return apk_url;
    }

    /**
     * 计算消耗的卡路里
     */
    public static double getRunBurn(double distance, double weight,
                                    double coefficient, double height, double ketch) {
        // Any nonzero ketch becomes 0.01 and zero stays 0. With weight 60 and ketch 0, the factor
        // is (3.5 + 0.2 × 60) / 3.5 = 15.5 / 3.5 ≈ 4.43, which is then multiplied by distance and
        // coefficient.
        if (ketch == 0) {
            ketch = 0;
        } else {
            ketch = 0.01;
        }
        // With ketch 1 and weight 60, the first term adds 0.01 × 60 × 0.9 = 0.54, giving (0.54 +
        // 15.5) / 3.5 ≈ 4.58 per unit of distance × coefficient.
        return (ketch * weight * 0.9 + (3.5 + 0.2 * weight))
                / 3.5
                * distance * coefficient;
    }

    /**
     * @param startLatitude 起始点纬度
     * @param startLongitude 起始点经度
     * @param endLatitude 终点纬度
     * @param endLongitude 终点经度
     * @return 距离，单位是 米
     */
    public static double getDistanceFromXtoY(double startLatitude, double startLongitude,
                                             double endLatitude, double endLongitude) {
        // Identical start and end points give acos(1) = 0, so 0 metres.
        double distance = 0;
        double radLatitudeLat1 = startLatitude / 57.295780490442965;
        double radLatitudeLng1 = startLongitude / 57.295780490442965;
        double radLatitudeLat2 = endLatitude / 57.295780490442965;
        double radLatitudeLng2 = endLongitude / 57.295780490442965;
        // This is the spherical law of cosines: the product terms collapse to
        // cos(lat1)cos(lat2)cos(lng2−lng1) + sin(lat1)sin(lat2). The resulting angle in radians is
        // scaled by 6366000.0, giving metres. The acos argument is clamped to [-1, 1], since
        // rounding can push it above 1 for identical points.
        distance = (6366000.0 * Math.acos(Math.min(1d, Math.max(-1d, Math.cos(radLatitudeLat1)
                * Math.cos(radLatitudeLng1) * Math.cos(radLatitudeLat2)
                * Math.cos(radLatitudeLng2) + Math.cos(radLatitudeLat1)
                * Math.sin(radLatitudeLng1) * Math.cos(radLatitudeLat2)
                * Math.sin(radLatitudeLng2) + Math.sin(radLatitudeLat1)
                * Math.sin(radLatitudeLat2)))));
        return distance;
    }


    /**
     * Failure codes are either the server's errorCode or the local codes 251 and 252. On success,
     * the raw response string is passed through.
     */
    public interface UpLoadCallBack {

        void onSuccess(String s);

        void onFailure(int code, String failure);

    }

    /**
     * Carries no detail. The download flow reports only whether the track file was stored.
     */
    public interface DownLoadCallBack {

        void onSuccess();

        void onFailure();

    }

    /**
     * Same code scheme as UpLoadCallBack, but success carries no response.
     */
    public interface DeleteCallBack {

        void onSuccess();

        void onFailure(int code, String failure);

    }
}
