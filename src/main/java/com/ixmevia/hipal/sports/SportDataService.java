package com.ixmevia.hipal.sports;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.SportRecordUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Each start intent is handled on one worker thread, one at a time. The order within a run is:
 * track uploads, record uploads, download, then record-id sync.
 */
public class SportDataService extends IntentService {
    static final String TAG = SportDataService.class.getSimpleName();
    private SportRecordUtils recordUtils;
    DbUtils dbUtils;

    public SportDataService(String name) {
        super(name);
    }

    /**
     * Android creates services through the no-argument constructor. The name given here names the
     * worker thread.
     */
    public SportDataService() {
        super("SportDataService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both helpers are set before any intent is handled. The callbacks reach back into
        // dbUtils.
        dbUtils = DbUtils.getInstance(this);
        recordUtils = SportRecordUtils.getInstance(this);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no network or no signed-in user id, the run ends without touching the database.
        // Pending records are left as they are.
        if (!MobileUtils.isNetworkAvailable(this))
            return;
        if (ApplicationOutsystems.getInstance().getUserInfo() == null || TextUtils.isEmpty(ApplicationOutsystems
                .getInstance
                ().getUserInfo().getUserId())) {
            return;
        }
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
        recordUtils.downLoadRecordByUserIds(new SportDataService$1(this));
        Logger.t(TAG).i("step-->5");
        recordUtils.syncRestRecordId();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void uploadTrackRecord(RecordEntity entity) {
        recordUtils.uploadTrackList(entity.getRecordId(), new SportDataService$2(this, entity));
    }

    private void uploadRecord(RecordEntity entity) {
        recordUtils.uploadRecord(entity, new SportDataService$3(this, entity));
    }
}
