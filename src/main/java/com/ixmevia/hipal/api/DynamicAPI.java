/*
 * Posts a type to groups/getHotGroup for a fragment callback, the same request that
 * CircleAPI.getHotCircle sends.
 */
package com.ixmevia.hipal.api;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.common.BaseFragment;

public class DynamicAPI extends BaseAPI{
	
	public void getDynamic(String type,BaseFragment callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("type",type);
		requestHttpFragment("groups/getHotGroup", params, "POST", false, callback, requestId);
	}
	
}
