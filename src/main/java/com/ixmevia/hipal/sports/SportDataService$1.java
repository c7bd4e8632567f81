package com.ixmevia.hipal.sports;

import com.ixmevia.hipal.utils.SportRecordUtils;

/**
 * Both outcomes of the download are ignored. Nothing here reacts to success or failure.
 */
class SportDataService$1 implements SportRecordUtils.UpLoadCallBack {
    SportDataService$1(SportDataService this$0) {
        this.service = this$0;
    }

    final SportDataService service;

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onFailure(int statusCode, String response) {

    }
}
