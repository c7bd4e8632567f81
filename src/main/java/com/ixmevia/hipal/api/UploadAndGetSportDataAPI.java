package com.ixmevia.hipal.api;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.common.IBaseFragment;

import java.util.List;

import org.json.JSONObject;

public class UploadAndGetSportDataAPI extends BaseAPI {

	/**
	 * 上传运动记录
	 * 
	 * @param jsons
	 * @param listener
	 */
	public void uploadRecord(List<JSONObject> jsons, IBaseFragment listener, int requestType) {
		// A null list or one with fewer than two records returns without sending, so the listener
		// gets no callback. Element 0 goes out as paramsRecord and element 1 as
		// paramsRecordSecondary, so list order matters.
		if(null == jsons || jsons.size() < 2) return;
		RequestParams p = new RequestParams();
		p.put("paramsRecord", jsons.get(0).toString());
		p.put("paramsRecordSecondary", jsons.get(1).toString());
		
		requestHttpForInterface("records/saveRecord", p, "POST", false,
				listener, requestType);
	}
	
	/**
	 * 上传运动记录
	 * 
	 * @param jsons
	 * @param listener
	 */
	public void uploadRecord(List<JSONObject> jsons, BaseActivity listener, int requestType) {
		// Same guard and field order as the IBaseFragment overload. Only the delivery helper
		// differs.
		if(null == jsons || jsons.size() < 2) return;
		RequestParams p = new RequestParams();
		p.put("paramsRecord", jsons.get(0).toString());
		p.put("paramsRecordSecondary", jsons.get(1).toString());
		
		requestHttp("records/saveRecord", p, "POST", false,
				listener, requestType);
	}

	/**
	 * 获取运动追踪
	 * 
	 * @param uid
	 * @param recordIDs
	 * @param listener
	 * @param requestType
	 */
	public void getRecord(String uid, String recordIDs, BaseActivity listener,
			int requestType) {
		// Only empty strings stop the request. A null uid or recordIDs passes this check, since
		// "".equals(null) is false.
		if("".equals(uid) || "".equals(recordIDs)) return;
		RequestParams p = new RequestParams();
		p.put("userId", uid);
		p.put("recordIDList", recordIDs);

		requestHttp("records/getUserRecord", p, "POST", false, listener,
				requestType);
	}
	
	/**
	 * 获取运动追踪
	 * 
	 * @param uid
	 * @param recordIDs
	 * @param listener
	 * @param requestType
	 */
	public void getRecord(String uid, String recordIDs, BaseFragmentActivity listener,
			int requestType) {
		// Same guard and fields as the BaseActivity overload, delivered through
		// requestHttpForFragmentActivity.
		if("".equals(uid) || "".equals(recordIDs)) return;
		RequestParams p = new RequestParams();
		p.put("userId", uid);
		p.put("recordIDList", recordIDs);

		requestHttpForFragmentActivity("records/getUserRecord", p, "POST", false, listener,
				requestType);
	}

	
	/**
	 * 获取运动追踪
	 * 
	 * @param uid
	 * @param recordIDs
	 * @param listener
	 * @param requestType
	 */
	public void getRecord(String uid, String recordIDs, BaseFragment listener,
			int requestType) {
		// Same guard and fields again, delivered through requestHttpFragment.
		if("".equals(uid) || "".equals(recordIDs)) return;
		RequestParams p = new RequestParams();
		p.put("userId", uid);
		p.put("recordIDList", recordIDs);

		requestHttpFragment("records/getUserRecord", p, "POST", false, listener,
				requestType);
	}

	/**
	 * 获取删除的运动纪录
	 * @param uid  用户ID 
	 * @param rid  运动纪录ID
	 * @param listener
	 * @param requestType 
	 */
	public void getDelRecord(String uid, String rid, BaseFragmentActivity listener, int requestType) {
		// Only uid is checked here, so an empty or null rid is still sent as recordIds.
		if("".equals(uid)) return;
		RequestParams p = new RequestParams();
		p.put("userId", uid);
		p.put("recordIds", rid);

		requestHttpForFragmentActivity("records/getExpiredRecords", p, "POST", false, listener,
				requestType);
	}

	/**
	 * 删除运动记录
	 * @param uid  用户ID 
	 * @param rid  运动纪录ID
	 * @param listener
	 * @param requestType 
	 */
	public void delRecord(String uid, String rid, BaseActivity listener,
			int requestType) {
		// Both ids must be non-empty, unlike getDelRecord, which checks only uid.
		if("".equals(uid) || "".equals(rid)) return;
		RequestParams p = new RequestParams();
		p.put("userId", uid);
		p.put("recordId", rid);
		requestHttp("records/deleteRecord", p, "POST", false, listener,
				requestType);
	}
	
	/**
	 * 上传运动轨迹
	 * 
	 * @param uid
	 * @param rid
	 * @param jsonTrack
	 * @param listener
	 * @param requestType
	 */
	public void uploadTrack(String uid, String rid, String jsonTrack, IBaseFragment listener,
			int requestType) {
		// There are no checks here. uid, rid and jsonTrack go out as given, and jsonTrack is not
		// parsed.
		RequestParams p = new RequestParams();
		p.put("userId", uid);
		p.put("recordId", rid);
		p.put("jsonTrack", jsonTrack);
		requestHttpForInterface("tracks/uploadTrack", p, "POST", false, listener,
				requestType);
	}
	
	/**
	 * 上传运动轨迹
	 * 
	 * @param uid
	 * @param rid
	 * @param jsonTrack
	 * @param listener
	 * @param requestType
	 */
	public void uploadTrack(String uid, String rid, String jsonTrack, BaseActivity listener,
			int requestType) {
		RequestParams p = new RequestParams();
		p.put("userId", uid);
		p.put("recordId", rid);
		p.put("jsonTrack", jsonTrack);
		requestHttp("tracks/uploadTrack", p, "POST", false, listener,
				requestType);
	}
	
}
