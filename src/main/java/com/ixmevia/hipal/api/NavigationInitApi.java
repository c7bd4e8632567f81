/*
 * Sends location-based queries for a BaseFragment listener to two server endpoints, both under
 * aqi/. Each request carries the latlng string and may also carry the shared static Constants.uid.
 */
package com.ixmevia.hipal.api;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.constants.Constants;

public class NavigationInitApi extends BaseAPI {

    /**
     * 获取AQI请求
     * @param listener
     */
    public void requestCurrCityAQI(String latlng, BaseFragment listener,int reqType){
        RequestParams params = new RequestParams();
        params.put("latlngString", latlng);
        // currentUserId is added only when Constants.uid is non-null, non-empty and not "-100".
        // Otherwise the request goes out with latlngString alone.
        if (Constants.uid != null && Constants.uid.length() > 0 && !Constants.uid.equals("-100")) {
            params.put("currentUserId", Constants.uid);
        }
        requestHttpFragment("aqi/queryAqi",params, "POST", true, listener, reqType);
    }

    /**
     * 获取当前位置天天气
     * @param latlng
     * @param listener
     * @param reqType
     */
    public void requestCurrCityWeather(String latlng,BaseFragment listener, int reqType){
        RequestParams params = new RequestParams();
        params.put("latlngString", latlng);
        if (Constants.uid != null && Constants.uid.length() > 0 && !Constants.uid.equals("-100")) {
            params.put("currentUserId", Constants.uid);
        }
        requestHttpFragment("aqi/getWeather",params, "POST", true, listener, reqType);
    }


}
