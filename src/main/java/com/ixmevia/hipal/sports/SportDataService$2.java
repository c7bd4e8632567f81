package com.ixmevia.hipal.sports;

import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.utils.SportRecordUtils;

class SportDataService$2 implements SportRecordUtils.UpLoadCallBack {
    SportDataService$2(SportDataService this$0, RecordEntity val$entity) {
        this.service = this$0;
        this.entity = val$entity;
    }

    final SportDataService service;

    final RecordEntity entity;

    @Override
    public void onSuccess(String response) {
        // A successful track-list upload sets state 3 and saves it. A failure leaves the stored
        // state untouched.
        entity.setIsUploaded(3);
        service.dbUtils.updateRecordEntity(entity);
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
    }
}
