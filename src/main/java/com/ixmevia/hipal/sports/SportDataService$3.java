package com.ixmevia.hipal.sports;

import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.SportRecordUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

class SportDataService$3 implements SportRecordUtils.UpLoadCallBack {
    SportDataService$3(SportDataService this$0, RecordEntity val$entity) {
        this.service = this$0;
        this.entity = val$entity;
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

        // Code 804 only moves a record from state 0 to 2 and keeps any other state. Every other
        // code sets 2.
        if (error_code == 804) {
            if (entity.getIsUploaded() == 0)
                entity.setIsUploaded(2);
        } else {
            entity.setIsUploaded(2);
        }
        Logger.t(SportDataService.TAG).d("doUploadRecord :" + entity.toString());
        // State 2 is saved before the track upload starts, so it persists even if that upload
        // fails. On success, that upload then moves the record to 3.
        service.dbUtils.updateRecordEntity(entity);
        service.uploadTrackRecord(entity);

    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
    }
}
