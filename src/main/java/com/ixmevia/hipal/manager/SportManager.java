/*
 * Drives the upload chain for a finished sport record and reacts to server replies through a
 * single callback. saveSportDataToSer subscribes to MQTT replies for the user and uploads the
 * record for Constants.rid; resultBack then dispatches on the Integer request code in objects[0].
 * A successful record upload (7) sends the track points, a matching success reply (27 or 3) marks
 * the record as state 2 and shares it to the circle (3444444), and code 20 updates local records
 * from a list of server results. The view and listener hooks of IBaseFragment are empty here.
 */
package com.ixmevia.hipal.manager;

import android.content.Context;
import android.util.Log;

import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.common.IBaseFragment;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportManager implements
		IBaseFragment {

	/**
	 * Created by the first getInstance call, whose context is used for later network checks and
	 * uploads.
	 */
	private static SportManager sportManager;
	private JsonUtils jsonUtils;
	private RecordAndTrackDao DBDao;
	private RecordAndTrackUtils rtu;
	private CircleAPI circleApi;
	private Context context;

	private SportManager(Context context) {
		this.context = context;
		rtu = new RecordAndTrackUtils(context);
		DBDao = new RecordAndTrackDao();
		jsonUtils = new JsonUtils();
		circleApi = new CircleAPI();
	}

	public static SportManager getInstance(Context context) {
		if (sportManager == null) {
			sportManager = new SportManager(context);
		}
		return sportManager;
	}

	/**
	 * 初始化主页面Ui
	 */
	@Override
	public void initView() {
	}

	/**
	 * 初始化监听器
	 */
	@Override
	public void initListener() {
	}

	/**
	 * 所有请求过来的回调接口
	 * 
	 * 通信用的，凡是有通信的地方都会从这有结果返回
	 */
	@Override
	public void resultBack(Object... objects) {
		try {
			if (objects != null && objects.length > 0) {
				// A non-Integer code or a missing element throws and lands in the outer handler,
				// which only logs; codes with no case are ignored.
				int requestCode = (Integer) objects[0];
				switch (requestCode) {
				case 7:
					// objects[1] holds the JSON reply to uploadRecord; a missing success key
					// throws JSONException and ends this call in the outer catch.
					String jsonContent = (String) objects[1];
					JSONObject json = new JSONObject(jsonContent);
					// 接收到运动记录上传成功消息后 上传运动轨迹
					boolean upLoadIsSuccess = json.getBoolean("success");
					if (upLoadIsSuccess) {
						// Without a network connection the case breaks and no track upload is
						// made.
						if (NetworkUtils.isNetwork(context)) {// 如果有网络就开始上传点
							try {
								rtu.uploadTrackListByHttp(this,
										Constants.rid, Constants.uid);

							} catch (Exception e) {
								// 敞开吃错误
								Log.i("leo", "error073" + e.toString());
							}
							return;
						}
					}
					break;
				case 27: // 传送MQTT消息
					String contentTrack = (String) objects[1];
					boolean isSuccess = jsonUtils.getMqttMsgBoolean(
							contentTrack, "success");
					String uploadRid = jsonUtils.getMqttMsgString(
							contentTrack, "recordId");
					if (isSuccess) {
						// The reply is acted on only when its recordId equals the current
						// Constants.rid, so a late reply for an older record is ignored; the
						// recordAndTrackIsUpload check keeps a repeated success reply from sharing
						// the same record twice.
						if (!"".equalsIgnoreCase(uploadRid)
								&& uploadRid.equals(Constants.rid)) {
							// 上传完点 首先要判断返回的rid和上传过去的rid是否一致
							boolean recordAndTrackIsUpload = rtu
									.recordAndTrackIsUpload(uploadRid);
							if (!recordAndTrackIsUpload) {
								// 修改数据库 为已上传运动状态
								DBDao.recordIsUpload(uploadRid, 2);
								// 上传轨迹到圈子
								circleApi.addShareDy(uploadRid, this, 3444444);
							}
						}
					}
					break;
				case 3444444: // 上传轨迹到圈子
					if (objects.length > 0 && objects[1] != null
							&& objects[1] instanceof String) {
						String datas = objects[1].toString();
						try {
							JSONObject jsonStr = new JSONObject(datas);
							boolean success = jsonStr.getBoolean("success");
							if (success) {
								Log.e("share_dynamic-->", "运动记录上传完成");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					break;
				case 3: // 接收到mqtt消息回调
					// Unlike the other codes, the message text here is in objects[2].
					String content = (String) objects[2];
					boolean mqttIsSuccess = jsonUtils.getMqttMsgBoolean(
							content, "success");
					// The empty-string test rejects a reply without recordId that would otherwise
					// match an empty Constants.rid.
					String currRid = jsonUtils.getMqttMsgString(content,
							"recordId");
					// 如果有rid 旧表示有一条新的运动记录
					// 如果传过来的rid和当前最新的rid一致就开始传点
					if (Constants.rid.equals(currRid) && mqttIsSuccess
							&& !"".equalsIgnoreCase(currRid)) {
						// 先判断该记录是否已经被上传轨迹点
						boolean isUpload = rtu.recordAndTrackIsUpload(currRid);
						// This path writes state 2 for the same step that code 27 marks.
						if (!isUpload) {
							// 如果没有被上传过
							// 修改数据库 为已上传运动状态
							DBDao.recordIsUpload(currRid, 2); // 2表示已上传
							// 分享到动态
							circleApi.addShareDy(currRid, this, 3444444);
						}
					}
					break;

				case 20: {
					if (objects.length > 0 && objects[1] != null
							&& objects[1] instanceof String) {
						try {
							String distinguishContent = objects[1].toString();
							if (jsonUtils.getBoolean(distinguishContent,
									"success")) {
								JSONObject myJson = new JSONObject(
										distinguishContent);
								if (myJson != null) {
									JSONArray jsonArray = myJson
											.getJSONArray("data");
									if (jsonArray != null
											&& jsonArray.length() > 0) {

										// Each entry is handled on its own; optString and optInt
										// give an empty string and 0 for missing keys, so entries
										// without recordId or with replyDesc other than 101 are
										// skipped.
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject subJson = jsonArray
													.getJSONObject(i);
											String rid = subJson
													.optString("recordId");
											int replyDesc = subJson
													.optInt("replyDesc");
											String trackUrl = subJson
													.optString("trackUrl");

											/** 写入到数据库里面 **/
											if (!"".equals(rid)
													&& replyDesc == 101) {
												// For each qualifying record the four writes run in
												// this order: local track points removed, state set
												// to 3, download flag reset to 0 and the returned
												// trackUrl stored.
												DBDao.delTrackListByRid(rid); // 删除轨迹点
												DBDao.recordIsUpload(rid, 3); // 修改状态为已计算
												DBDao.trackFileIsDownload(rid,
														0); // 初始化为未下载
												DBDao.writeTrackFileDownloadURL(
														rid, trackUrl); // 写下载地址
												Log.i("leo", "运动数据识别完成!");
											}
										}
									}
								}
							}
						} catch (Exception error) {
							Log.i("leo", "error072" + error.toString());
						}
					}
					break;
				}
				}
			}

		} catch (Exception e) {
			Log.i("leo", "error071" + e.toString());
		}
	}

	/**
	 * 在服务器上创建运动记录并接收其回执消息
	 * 
	 */
	public void saveSportDataToSer() {
		// Skipped when Constants.uid is -100; the MQTT subscription is set up before the upload so
		// the server's reply for the record can be received.
		if (!"-100".equals(Constants.uid)) {
			// 创建新的记录表rid
			rtu.receiveMqttMsg(Constants.uid, this);
			rtu.uploadRecord(this, Constants.rid);
		}
	}

	/**
	 * 当前环境
	 */
	@Override
	public Context getContext() {
		return context;
	}
}
