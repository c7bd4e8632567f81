/*
 * Runs as a background intent service that, on each intent, syncs locally stored sport records
 * with a server through SportRecordUtils. It first queues uploads of track lists for records that
 * DbUtils reports as track-not-uploaded, then queues uploads of records it reports as not
 * uploaded. After that it downloads records and syncs the rest record id. Callback objects hold
 * the service and the entity, set the entity's upload state on success, and write it back through
 * dbUtils.
 */
package com.ixmevia.hipal.sports;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.SportRecordUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONObject;

public class SportDataService extends IntentService {
    static final String TAG = SportDataService.class.getSimpleName();
    /**
     * Set in onCreate, so it is ready before any intent is handled.
     */
    private SportRecordUtils recordUtils;
    /**
     * Package-visible so the static callback classes can save entities through service.dbUtils.
     */
    DbUtils dbUtils;

    public SportDataService(String name) {
        super(name);
    }

    public SportDataService() {
        super("SportDataService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbUtils = DbUtils.getInstance(this);
        recordUtils = SportRecordUtils.getInstance(this);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no network the whole sync is skipped for this intent.
        if (!MobileUtils.isNetworkAvailable(this))
            return;
        // A user with a non-empty id is required; without one nothing is uploaded or downloaded.
        if (ApplicationOutsystems.getInstance().getUserInfo() == null || TextUtils.isEmpty(ApplicationOutsystems
                .getInstance
                ().getUserInfo().getUserId())) {
            return;
        }
        // Track lists are queued before whole records, each with its own callback.
        List<RecordEntity> tracks = dbUtils.getTrackNotUploadRecords();
        for (RecordEntity track : tracks) {
            Logger.t(TAG).i("step-->1  " + track.getRecordId());
            uploadTrackRecord(track);
        }
        List<RecordEntity> records = dbUtils.getNotUploadRecords();
        for (RecordEntity record : records) {
            Logger.t(TAG).i("step-->2  " + record.getRecordId());
            uploadRecord(record);
        }
        // The download callback ignores both success and failure, so downloaded results are not
        // handled here.
        recordUtils.downLoadRecordByUserIds(new DownloadRecordsCallback(this));
        Logger.t(TAG).i("step-->5");
        recordUtils.syncRestRecordId();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Not private so RecordUploadCallback can chain a track upload after a record upload succeeds.
     */
    final void uploadTrackRecord(RecordEntity entity) {
        recordUtils.uploadTrackList(entity.getRecordId(), new TrackUploadCallback(this, entity));
    }

    private void uploadRecord(RecordEntity entity) {
        recordUtils.uploadRecord(entity, new RecordUploadCallback(this, entity));
    }

    private static final class DownloadRecordsCallback implements SportRecordUtils.UpLoadCallBack {
        DownloadRecordsCallback(SportDataService service) {
            this.service = service;
        }

        final SportDataService service;

        @Override
        public void onSuccess(String response) {

        }

        @Override
        public void onFailure(int statusCode, String response) {

        }
    }

    private static final class TrackUploadCallback implements SportRecordUtils.UpLoadCallBack {
        TrackUploadCallback(SportDataService service, RecordEntity entity) {
            this.service = service;
            this.entity = entity;
        }

        final SportDataService service;

        final RecordEntity entity;

        /**
         * Marks the entity with upload state 3 once its track list is accepted, and persists that.
         */
        @Override
        public void onSuccess(String response) {
            entity.setIsUploaded(3);
            service.dbUtils.updateRecordEntity(entity);
        }

        @Override
        public void onFailure(int statusCode, String error_msg) {
        }
    }

    private static final class RecordUploadCallback implements SportRecordUtils.UpLoadCallBack {
        RecordUploadCallback(SportDataService service, RecordEntity entity) {
            this.service = service;
            this.entity = entity;
        }

        final SportDataService service;

        final RecordEntity entity;

        @Override
        public void onSuccess(String response) {
            Logger.t(SportDataService.TAG).json(response);
            int error_code = JsonUtils.getErrorCode(response);
            JSONObject dataJson = JsonUtils.getDataArray(response).optJSONObject(0);
            String recordId = JsonUtils.getString2(dataJson, "recordId");
            String point = JsonUtils.getString2(dataJson, "point");

            // With error code 804, state 0 becomes 2 and any other state is kept, e.g. 3 stays 3;
            // with any other code the state is set to 2.
            if (error_code == 804) {
                if (entity.getIsUploaded() == 0)
                    entity.setIsUploaded(2);
            } else {
                entity.setIsUploaded(2);
            }
            Logger.t(SportDataService.TAG).d("doUploadRecord :" + entity.toString());
            service.dbUtils.updateRecordEntity(entity);
            // The record is saved before its track list upload is queued, whose success then sets
            // state 3.
            service.uploadTrackRecord(entity);

        }

        @Override
        public void onFailure(int statusCode, String error_msg) {
        }
    }
}
