/*
 * Shows the user's sport records from the local database as a list: each date gets a header row
 * with that day's totals, followed by that day's records. initData rebuilds historyData in place,
 * and the adapter shows it. On creation, if the device is online and the uid is not "-100", it
 * asks the server to merge records and uploads any local records not yet uploaded. All request
 * results come back through resultBack, keyed by an integer request code, and some are passed on
 * to the handler. Tapping a record may download its track file before the summary opens. A long
 * press marks one record for deletion, and confirming sends a delete request whose reply removes
 * it locally.
 */
package com.ixmevia.hipal.modules.sport;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.adapter.SportHistoryAdapter;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.api.UploadAndGetSportDataAPI;
import com.ixmevia.hipal.bean.HistoryEntity;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.baidumap.BaiduSportingSummary;
import com.ixmevia.hipal.utils.FileDownAsyncTask;
import com.ixmevia.hipal.utils.FileUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportHistory extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

	private SportHistoryAdapter sportHistoryAdapter;
	private ListView sport_history_list;
	private LinearLayout sport_history_not_record;// 无历史记录的时候显示
	private RecordAndTrackUtils rtu;// 保存-删除-查询-上传
	private Vibrator vibrator;
	/**
	 * This list is given to the adapter, so adding or clearing an entry and then calling
	 * notifyDataSetChanged changes which row shows the delete background.
	 */
	private List<String> delRid;// 存储删除的rid
	/**
	 * Holds a copy of delRid taken when the delete request is sent, so the rid survives the
	 * delRid.clear() calls from scrolls or taps made before resultBack case 19 runs.
	 */
	private List<String> delRequestRid;// 已发送删除请求的rid
	/**
	 * Each map also carries mileageTotle as a Double and timeTotle as a Long, which initData
	 * unboxes.
	 */
	private List<Map<String, Object>> allRecord;// 所有记录的集合 map(String->date)
												// (String->RecordList)
	private List<Object> historyData;// 历史数据
	private WaitingProgressDialog waiting;
	private FileDownAsyncTask task;
	private Button public_sport_history_btn;
	private Button public_sport_history_btn_help;
	private RecordAndTrackDao DBDao;
	private JsonUtils jsonUtils;
	private String currUploadRid;
	private CircleAPI circleApi;
	private UploadAndGetSportDataAPI usd;
	/**
	 * Holds the rid of the last tapped record; resultBack case 5 marks its track file as
	 * downloaded and opens its summary.
	 */
	private String currRid;
	/**
	 * Row position of the record whose track file is downloading. It is checked in resultBack
	 * case 5 before the cached row of currRid is marked.
	 */
	private int currIndex = -1;// 当前item的index
	/**
	 * Holds the row object that was last long-pressed, so resultBack case 19 can remove that exact
	 * object from historyData.
	 */
	private Object item;
	private UMengManager umanager;
	/**
	 * These are the handler's what values; they are separate from the request codes in resultBack,
	 * although 3 appears in both.
	 */
	private static final int UPDATE_LISTVIEW_DATA = 1;
	private static final int MY_RECEIVE_MQTT_MSG = 2;
	private static final int MY_RECEIVE_MQTT_MSG_SPORT_DISTINGUISH = 3;
	/**
	 * Only getRecord at creation uses ugds; deletes go through the separate usd instance.
	 */
	private UploadAndGetSportDataAPI ugds;

	/**************************** Handler ****************************/
	private Handler handler = new Handler() {
		// Messages sent with sendMessage run on the thread that created the activity. resultBack
		// case 6 calls this method directly, so the view changes below are posted with
		// runOnUiThread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Rebuild the rows, tell other screens, then switch between the list and the empty
			// view.
			case UPDATE_LISTVIEW_DATA:
				initData(true);
				runOnUiThread(new Runnable() {
					public void run() {
						if (historyData != null && historyData.size() > 0) {
							sport_history_list.setVisibility(View.VISIBLE);
							sport_history_not_record.setVisibility(View.GONE);
						} else {
							sport_history_list.setVisibility(View.GONE);
							sport_history_not_record.setVisibility(View.VISIBLE);
						}

					}
				});
				break;
			// Handles an upload result. When success is true, recordId is not empty and the record
			// is not yet marked uploaded, it sets upload state 2, refreshes without a broadcast
			// and asks to share the rid.
			case MY_RECEIVE_MQTT_MSG:
				try {
					String content = (String) msg.obj;
					boolean mqttIsSuccess = jsonUtils.getMqttMsgBoolean(
							content, "success");
					String currRid = jsonUtils.getMqttMsgString(content,
							"recordId");
					if (mqttIsSuccess) {
						if (!"".equalsIgnoreCase(currRid)) {
							currUploadRid = currRid;
							if (!rtu.recordAndTrackIsUpload(currRid)) {
								DBDao.recordIsUpload(
										currRid,
										2);
								initData(false);
								// Constants.currUploadRid belongs to the class, not to this
								// screen, so a rid that was already shared is skipped even by a
								// new instance of this screen.
								if(!Constants.currUploadRid.contains(currRid)){
									circleApi.addShareDy(currRid, SportHistory.this, 3444444);
									synchronized (DBDao) {
										Constants.currUploadRid.add(currUploadRid);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// Any parse or database failure drops the message after it is printed.
					System.out.println("error820:" + e.toString());
				}
				break;
			// For each data entry with a non-empty recordId and replyDesc 101, it deletes the
			// local track points, sets upload state 3 and marks the track file as not downloaded
			// with trackUrl as its source. The next tap on that row in onItemClick then downloads
			// it.
			case MY_RECEIVE_MQTT_MSG_SPORT_DISTINGUISH:
				try {
					String distinguishContent = (String) msg.obj;
					boolean success = jsonUtils.getBoolean(distinguishContent,
							"success");
					if (success) {
						JSONObject json = new JSONObject(distinguishContent);
						if (json != null) {
							JSONArray jsonArray = json.getJSONArray("data");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject subJson = jsonArray
											.getJSONObject(i);
									String rid = subJson.optString("recordId");
									int replyDesc = subJson.optInt("replyDesc");
									String trackUrl = subJson
											.optString("trackUrl");
									if (!"".equals(rid)) {
										if(replyDesc == 101){
											DBDao.delTrackListByRid(rid);
											DBDao.recordIsUpload(
													rid,
													3);
											
											// 标记轨迹文件待下载，并记录下载地址
											DBDao.trackFileIsDownload(rid, 0);
											DBDao.writeTrackFileDownloadURL(rid, trackUrl);
											initData(false);
										}
										
									}
								}
							}
						}
					}
				} catch (Exception e) {
				}
				break;
			// Expects msg.obj to be {rid, File}. An existing file is parsed into the database,
			// with the result coming back as request code 5; otherwise the summary opens without a
			// track.
			case 8:
				Object[] obj = (Object[]) msg.obj;
				if (obj != null && obj.length > 0) {
					String rid = (String) obj[0];
					File file = (File) obj[1];
					if (file != null && file.exists()) {
						addTrackToDB(file, rid);
					} else {
						if (waiting != null && waiting.isShowing()) {
							waiting.dismiss();
						}
						gotoSportSummary(rid);
					}
				}
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_summary_history);
		initObject();
		initData(false);
		initView();
		initListener();
		MyApplication.getInstance().getLoginUserInfo();
		if (NetworkUtils.isNetwork(SportHistory.this)) {
			// A uid of "-100" skips all server sync.
			if (!"-100".equalsIgnoreCase(Constants.uid)) {
				List<String> recordIDList = rtu.getAllRecordID(Constants.uid);
				if (recordIDList != null) {
					// Every local rid is sent as a JSON array. The reply arrives as request code
					// 4, and its data array is then written to the database.
					JSONArray recordJson = new JSONArray(recordIDList);
					ugds.getRecord(Constants.uid, recordJson.toString(),
							SportHistory.this,
							4);
				}
				List<String> notUplpadRecords = rtu
						.getNotUPloadRecord(Constants.uid);
				if (notUplpadRecords != null && notUplpadRecords.size() > 0) {
					// Starts receiving upload result messages for this uid before any of the
					// not-uploaded records is sent.
					rtu.receiveMqttMsg(Constants.uid, this);
					for (String rid : notUplpadRecords) {
						rtu.uploadRecord(handler, SportHistory.this, rid);
					}
				}
			}
		}
	}

	/**
	 * After this method, historyData and delRid are only changed in place and never reassigned,
	 * because the adapter was given these same lists.
	 */
	private void initObject() {
		historyData = new ArrayList<Object>();
		umanager = UMengManager.getInstance();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		rtu = new RecordAndTrackUtils(this);
		delRid = new ArrayList<String>();
		ugds = new UploadAndGetSportDataAPI();
		waiting = new WaitingProgressDialog(this);
		DBDao = new RecordAndTrackDao();
		jsonUtils = new JsonUtils();
		circleApi = new CircleAPI();
		usd = new UploadAndGetSportDataAPI();
		sportHistoryAdapter = new SportHistoryAdapter(this, delRid);
		sportHistoryAdapter.setHistoryData(historyData);
	}

	/**
	 * A missing file does nothing here, so case 8 of the handler covers that path by opening the
	 * summary itself. The stored result returns as request code 5.
	 */
	protected void addTrackToDB(File file, String rid) {
		if (file != null && file.exists()) {
			FileUtils fileUtils = new FileUtils();
			String fileContent = fileUtils.getFileContent(file);
			rtu.addTrackList(rid, fileContent, this,
					5);
		}

	}

	// ！！！根据数据库的数据，初始化历史数据，看数据是否更新。
	private void initData(boolean needSendBroadcast) {
		// Rebuilds the rows while holding the rtu lock: one HistoryEntity header with the day's
		// mileage and time, then that day's RecordEntity rows. Example: two dates with 3 and 1
		// records give 6 rows, with headers at positions 0 and 4.
		synchronized (rtu) {
			allRecord = rtu.getHistoryByUid(Constants.uid);
			if (historyData != null && historyData.size() > 0)
				historyData.clear();
			if (allRecord != null && allRecord.size() > 0) {
				for (int i = 0; i < allRecord.size(); i++) {
					Map<String, Object> map = allRecord.get(i);
					String date = (String) map.get("date");
					// These casts unbox the values, so a missing key or a value of another type
					// throws here.
					double mileageTotle = (Double) map.get("mileageTotle");
					long timeTotle = (Long) map.get("timeTotle");
					List<RecordEntity> recordList = (List<RecordEntity>) map
							.get("recordList");
					HistoryEntity histroyEntiry = new HistoryEntity();
					histroyEntiry.setDate(date);
					histroyEntiry.setMileageTotle(mileageTotle);
					histroyEntiry.setTimeCost(timeTotle);
					historyData.add(histroyEntiry);
					historyData.addAll(recordList);
				}
			}
			// The adapter refresh is posted to the UI thread, so initData can be called from any
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sportHistoryAdapter.notifyDataSetChanged();
				}
			});
			if(needSendBroadcast) mySendBroadcast();
		}
	}

	/**
	 * Sends a broadcast with action UPDATE_SPORT_INDEX_DATA and no extras.
	 */
	private void mySendBroadcast() {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction(Constants.UPDATE_SPORT_INDEX_DATA);
				sendBroadcast(broadcastIntent);
			}
		});
	}

	@Override
	public void initView() {
		sport_history_not_record = (LinearLayout) findViewById(R.id.sport_history_not_record);
		sport_history_list = (ListView) findViewById(R.id.sport_history_list);
		public_sport_history_btn = (Button) findViewById(R.id.public_sport_history_btn);
		public_sport_history_btn_help = (Button) findViewById(R.id.public_sport_history_btn_help);

		// Whether the list or the empty view shows depends on whether initData, run earlier in
		// onCreate, found any rows.
		if (historyData != null) {
			sport_history_list.setAdapter(sportHistoryAdapter);
			sport_history_list.setOnItemClickListener(this);
			sport_history_list.setOnItemLongClickListener(this);
			sport_history_list.setDivider(null);
			sport_history_list.setOnScrollListener(this);
			if (historyData.size() > 0) {
				sport_history_list.setVisibility(View.VISIBLE);
				sport_history_not_record.setVisibility(View.GONE);
			} else {
				sport_history_list.setVisibility(View.GONE);
				sport_history_not_record.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void initListener() {
		public_sport_history_btn.setOnClickListener(this);
		public_sport_history_btn_help.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void resultBack(Object[] objects) {
		try {
			if (objects != null && objects.length > 0) {
				int requestCode = (Integer) objects[0];
				switch (requestCode) {
				case 3:// 收到MQTT上传结果
					String content = (String) objects[2];
					Message msg = Message.obtain();
					msg.what = MY_RECEIVE_MQTT_MSG;
					msg.obj = content;
					handler.sendMessage(msg);
					break;
				case 20:
					String distinguish = (String) objects[2];
					Message distinguishMsg = Message.obtain();
					distinguishMsg.what = MY_RECEIVE_MQTT_MSG_SPORT_DISTINGUISH;
					distinguishMsg.obj = distinguish;
					handler.sendMessage(distinguishMsg);
					break;
				// Handles the server merge reply. A non-empty data array is written to the
				// database under code 6 while the waiting dialog is shown.
				case 4:
					String mergeRecordIdsStr = (String) objects[1];
					if (mergeRecordIdsStr != null
							&& !"".equals(mergeRecordIdsStr)) {
						JSONObject recordJson = new JSONObject(
								mergeRecordIdsStr);
						JSONArray jsonArray = recordJson.getJSONArray("data");
						boolean success = recordJson.getBoolean("success");
						if (success) {
							if (jsonArray.length() != 0) {
								if (waiting != null && !waiting.isShowing())
									waiting.show();
								rtu.addRecordListToDB(jsonArray, this,
										6);
							}
						} else {
							int errorCode = recordJson.getInt("errorCode");
							String errorMessage = recordJson
									.getString("errorMessage");
						}
					}
					break;
				// Calls handleMessage directly instead of posting, so the list rebuild and the
				// broadcast finish before resultBack returns.
				case 6:
					if (waiting != null && waiting.isShowing()) {
						waiting.dismiss();
					}
					String resultCode = (String) objects[1];
					if ("success".equals(resultCode)) {
						msg = Message.obtain();
						msg.what = UPDATE_LISTVIEW_DATA;
						handler.handleMessage(msg);
					}
					break;
				// Handles a stored track list. It marks the rid's file as downloaded in the
				// database and, if a row started a download, in the cached RecordEntity too, so
				// the next tap skips the download. The summary still opens after a failure.
				case 5:
					if (waiting != null && waiting.isShowing()) {
						waiting.dismiss();
					}
					String addTrackResultCode = (String) objects[1];
					if ("success".equals(addTrackResultCode)) {
						if (!"".equals(currRid) && currRid != null) {
							DBDao.trackFileIsDownload(currRid,
									1);
						}
						if (currIndex != -1) {
							for (Object o : historyData) {
								if (o instanceof RecordEntity && currRid != null
										&& currRid.equals(((RecordEntity) o).getRid())) {
									((RecordEntity) o).setIsDownloadTrackFile(1);
								}
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(sportHistoryAdapter != null)
										sportHistoryAdapter.notifyDataSetChanged();
								}
							});
						}
					} else {
						System.out.println("插入trackList失败");
					}
					if (!"".equals(currRid)) {
						gotoSportSummary(currRid);
					}
					break;
				// Handles an upload reply. overSpeed 1 is saved locally first. Then, if online,
				// the track list is uploaded when the record was accepted or the server answered
				// OBJECT_ALREADY_EXISTS.
				case 7:
					String jsonContent = (String) objects[1];
					JSONObject json = new JSONObject(jsonContent);
					boolean upLoadIsSuccess = json.getBoolean("success");
					String rid = jsonUtils.getString(json, "recordId");
					int overspeed = jsonUtils.getInt(json, "overSpeed");
					if (overspeed == 1) {
						int res = rtu.updateRecordWithOverspeed(Constants.uid,
								rid, overspeed);
						if (res >= 1) {
							Log.e("@kai保存record---->", "成功");
						}
					}

					if (upLoadIsSuccess) {
						// （存入服务器TrackList）
						if (NetworkUtils.isNetwork(SportHistory.this)) {
							rtu.uploadTrackList(SportHistory.this, rid,
									Constants.uid);
						}
					} else {
						String errorMsg = json.getString("errorMessage");
						if ("OBJECT_ALREADY_EXISTS".equals(errorMsg)) {
							if (NetworkUtils.isNetwork(SportHistory.this)) {
								rtu.uploadTrackList(SportHistory.this, rid,
										Constants.uid);
							}
						}
					}
					break;
				// The share reply from addShareDy is only logged.
				case 3444444:
					if (objects.length > 0 && objects[1] != null) {
						if (objects[1] instanceof String) {
							String datas = objects[1].toString();
							try {
								JSONObject jsonStr = new JSONObject(datas);
								if (jsonStr.getBoolean("success")) {
									Log.e("share_dynamic-->", "运动记录上传完成");
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}
					break;
				// Handles a delete reply. On success, the rids in delRequestRid are deleted from
				// the database and the pressed row is removed from historyData. Error codes 400
				// and 500 show a toast, and other codes show nothing.
				case 19:
					String delRecordData = (String) objects[1];// 候联网,删除运动记录
					if (delRecordData != null && !"".equals(delRecordData)) {
						JSONObject json_delete = new JSONObject(delRecordData);
						boolean isdelete = json_delete.getBoolean("success");
						if (isdelete) {
							Toast.makeText(this, "运动记录删除成功",
									Toast.LENGTH_SHORT).show();
							if (delRequestRid != null && delRequestRid.size() > 0) {
								DBDao.deleteRecordByRid(delRequestRid);
								historyData.remove(item);
								runOnUiThread(new Runnable() {
									public void run() {
										// More than one row is required, because a single row left
										// by initData can only be a date header with no records.
										if (historyData != null
												&& historyData.size() > 1) {
											sport_history_list
													.setVisibility(View.VISIBLE);
											sport_history_not_record
													.setVisibility(View.GONE);
										} else {
											sport_history_list
													.setVisibility(View.GONE);
											sport_history_not_record
													.setVisibility(View.VISIBLE);
										}
									}
								});
							}
						} else {
							switch (json_delete.getInt("errorCode")) {
							case 400:
								Toast.makeText(this,
										"删除运动记录失败,找不到指定的运动记录.",
										Toast.LENGTH_SHORT).show();
								break;
							case 500:
								Toast.makeText(this,
										"服务器异常.删除运动记录失败,请稍候再试.",
										Toast.LENGTH_SHORT).show();
								break;
							}
						}
					}
					// This runs after both success and failure, ending delete mode and reloading
					// from the database.
					delRid.clear();
					// 数据改变,更新数据
					initData(true);
					break;
					
				}
			}
		} catch (Exception e) {
			System.out.println("error55 = " + e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_sport_history_btn:
			// 退出activity
			finish();
			break;
		case R.id.public_sport_history_btn_help:
			// 帮助信息
			Intent goHelpIntent = new Intent(this,
					SportHistoryHelpActivity.class);
			startActivity(goHelpIntent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		umanager
				.umengActionEventCount(UMengManager.umengEventPersonSportDetail,
						this);
		if (delRid != null && delRid.size() > 0) {
			delRid.clear();
			sportHistoryAdapter.notifyDataSetChanged();
		} else {
			Object item = historyData.get(position);
			if (item instanceof RecordEntity) {
				RecordEntity recordEntity = (RecordEntity) item;
				currRid = recordEntity.getRid();
				if (recordEntity.getIsDownloadTrackFile() == 0) {
					// 下载运动轨迹数据文件
					// 存入数据库
					String url = recordEntity.getTrackURL();
					if (!"".equals(url) && !"none".equals(url)
							&& NetworkUtils.isNetwork(SportHistory.this)) {
						if (waiting != null && !waiting.isShowing())
							waiting.show();
						// The position is remembered so resultBack case 5 updates the cached row;
						// the task reports back through the handler.
						currIndex = position;
						task = new FileDownAsyncTask(url, currRid,
								Constants.TEMP_PATH, handler, true);
						task.execute();
					} else {
						gotoSportSummary(currRid);
					}
				} else {
					gotoSportSummary(currRid);
				}
			}
		}
	}

	/**
	 * Called whether or not a track was stored; the summary screen receives only the rid and the
	 * IsSportHistory flag.
	 */
	private void gotoSportSummary(String rid) {
		Intent intent = new Intent(this, BaiduSportingSummary.class);
		intent.putExtra("rid", rid);
		intent.putExtra("IsSportHistory", true);
		startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initData(true);
	}

	

	@Override
	protected void onPause() {
		super.onPause();
		// The page name ended here is the one started in onResume, so the two calls must stay
		// paired.
		umanager.umengOnPageEnd(UMengManager.umengViewSportHistory);
		umanager.umengOnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		umanager.umengOnPageStart(UMengManager.umengViewSportHistory);
		umanager.umengOnResume(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		SportHistoryAdapter.ViewHolder hold = (SportHistoryAdapter.ViewHolder) view.getTag();
		// Stored in the field so that resultBack case 19 removes this exact object.
		item = historyData.get(position);
		if (item instanceof RecordEntity) {
			RecordEntity record = (RecordEntity) item;
			String currentDelRid = record.getRid();
			if (delRid != null) {
				if (delRid.size() < 1) {
					delRid.add(currentDelRid);
				} else {
					// 保证最大的size始终为1——只能执行一个删除
					delRid.clear();
					delRid.add(currentDelRid);
				}
				sportHistoryAdapter.notifyDataSetChanged();
			}

			if (vibrator != null) {
				vibrator.vibrate(30);
			}

			hold.sport_history_item_del_bg
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 删除item数据
							AlertDialog.Builder alertDialog = getAlertDialog(
									getResources()
											.getString(R.string.window_title),
									getResources().getString(
											R.string.sport_history_del_msg),
									getResources().getString(
											R.string.common_title_cancel),
									getResources().getString(
											R.string.common_title_confirm),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											try {
												if (NetworkUtils
														.isNetwork(SportHistory.this)) {
													// With uid "-100" no request is sent, and delete
													// mode is simply cleared.
													if(!"-100".equals(Constants.uid)){
														// 删除数据
														delRequestRid = new ArrayList<String>(delRid);
														// The copy above is taken before sending because
														// delRid can be cleared before the reply. Only
														// delRid.get(0) is sent, since delRid holds at most
														// one rid.
														usd.delRecord(
																Constants.uid,
																delRid.get(0),
																SportHistory.this, 19);
													}else{
														delRid.clear();
														// 数据改变,更新数据
														sportHistoryAdapter.notifyDataSetChanged();
													}
												} else {
													// 网络异常
													Toast.makeText(
															SportHistory.this,
															"网络异常,请检查您的网络..",
															Toast.LENGTH_SHORT)
															.show();
													delRid.clear();
													// 数据改变,更新数据
													sportHistoryAdapter.notifyDataSetChanged();
												}
											} catch (Exception e) {
											}
										}

									});
							alertDialog.create().show();
						}

					});
			return true;
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any change of scroll state, including the start of a scroll, cancels delete mode.
		if (delRid != null && delRid.size() > 0) {
			delRid.clear();
			sportHistoryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Cancel clears delete mode and refreshes the rows, while the confirm action comes from the
	 * caller.
	 */
	private AlertDialog.Builder getAlertDialog(String title, String meg,
			String negText, String posText,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(title).setMessage(meg);
		ab.setNegativeButton(negText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (delRid != null) {
					delRid.clear();
					sportHistoryAdapter.notifyDataSetChanged();
				}
			}
		});
		ab.setPositiveButton(posText, listener);
		return ab;
	}

}
