/*
 * Asks the server for update information by posting the system type and the current version
 * string. The result is delivered through the IBaseFragment variant of the request call.
 */
package com.ixmevia.hipal.api;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.common.IBaseFragment;

/**
 * 版本管理
 */

public class VersionApi extends BaseAPI {
    /**
     * check app version
     * @param syc
     * @param currVerson
     * @param listener
     */
    public void getNewVersion(String syc, String currVerson, IBaseFragment listener,
                              int requestType){
        RequestParams params = new RequestParams();
        params.put("sysType",syc);
        params.put("version",currVerson);
        requestHttpForInterface("app/getUpdateVersion",params, "POST", false, listener,
                requestType);
    }
}
