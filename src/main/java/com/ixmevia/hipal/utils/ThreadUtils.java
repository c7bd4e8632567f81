/*
 * Runs one background job per instance, chosen by an integer request code: it subscribes an MQTT
 * client to one topic or to an array of topics, publishes a map as JSON over MQTT, or turns JSON
 * track points or sport records into ContentValues rows for a RecordAndTrackDao. The constructor
 * stores the untyped argument array and starts the thread at once. run() then reads objs, whose
 * layout depends on the request code. Only the two database jobs produce a result, which run()
 * passes back on this worker thread as [requestType, result, null].
 */
package com.ixmevia.hipal.utils;

import android.content.ContentValues;
import android.util.Log;

import com.ixmevia.hipal.common.IBaseActivity;
import com.ixmevia.hipal.common.IBaseFragment;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadUtils extends Thread {
	/**
	 * Result of the job; it stays null for the MQTT jobs, and a null result means run() makes no
	 * callback.
	 */
	private Object obj = null;
	private Object[] objs;
	private IBaseFragment fragmentListener;
	private IBaseActivity activityListener;
	private int requestType;

	/**
	 * start() comes last so every field is set before run() begins; callers must not call start()
	 * again, since Thread throws IllegalThreadStateException on a second start.
	 */
	public ThreadUtils(Object[] objs, int requestType, IBaseFragment listener,
			IBaseActivity activityListener) {
		super();
		this.objs = objs;
		this.requestType = requestType;
		this.fragmentListener = listener;
		this.activityListener = activityListener;
		start();
	}

	@Override
	public void run() {
		super.run();
		// Codes 5 and 6 set obj to "success" or "failure"; codes 3, 2 and 234213 leave it null,
		// and an unlisted code does nothing and reports nothing.
		switch (requestType) {
		case 3:
			receiveMqttMsg();
			break;
		case 2:
			sendMqttMsg();
			break;
		case 5:
			obj = addTrackList();
			break;
		case 234213:
			receiveMqttMsgCIRCLE();
			break;
		case 6:
			obj = addRecordToDB();
			break;
		}

		Object[] object = new Object[3];

		object[0] = requestType;
		object[1] = obj;

		// The fragment listener wins when both are set; with neither set, the result is dropped.
		if (obj != null) {
			if (fragmentListener != null) {
				fragmentListener.resultBack(object);
			} else if (activityListener != null) {
				activityListener.resultBack(object);
			}
		}

	}

	/**
	 * Expects objs[0] as the topic and objs[1] as an MqttClient; an empty topic or a null client
	 * skips the work. It connects only when not already connected, keeping the session (clean
	 * session off) with a 50-second keep-alive, then subscribes. Any exception is printed and
	 * swallowed.
	 */
	private void receiveMqttMsg() {

		try {
			String topic = (String) objs[0];
			MqttClient client = ((MqttClient) objs[1]);
			if (!"".equals(topic) && client != null) {

				if (!client.isConnected()) {
					MqttConnectOptions mco = new MqttConnectOptions();
					mco.setCleanSession(false);
					mco.setKeepAliveInterval(50);
					client.connect(mco);
				}
				client.subscribe(topic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects exactly three arguments: the message map, the topic and the client. Any other count
	 * returns without sending.
	 */
	private void sendMqttMsg() {

		try {
			if (objs == null || objs.length != 3) {
				return;
			}

			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) objs[0];
			String topic = (String) objs[1];
			MqttClient client = ((MqttClient) objs[2]);

			String msg = GsonParseJsonUtils.mapToJson(map);

			if (client != null) {

				if (!client.isConnected()) {
					MqttConnectOptions options = new MqttConnectOptions();
					options.setCleanSession(true);
					options.setConnectionTimeout(10);
					options.setKeepAliveInterval(20);
					client.connect(options);
				}

				MqttTopic myTopic = client.getTopic(topic);
				MqttDeliveryToken token;

				// Publishes at QoS 2, not retained, and blocks in 10-second waits until delivery
				// completes; the client is then disconnected with a 500 ms quiesce and closed, so
				// the same client object cannot be reused afterwards.
				token = myTopic.publish(msg.getBytes(), 2, false);
				while (!token.isComplete()) {
					token.waitForCompletion(10000);
				}
				client.disconnect(500);
				client.close();
			}
		} catch (Exception e) {
			Log.i("leo", "error-MQTT_Send" + e.toString());
		}
	}

	/**
	 * Expects objs as [record id, JSON string, dao]. The JSON's recordId must match the given id,
	 * ignoring case, or the result is "failure" with nothing written. Each element of "data"
	 * becomes one row keyed by rid, with altOffset always "0"; a missing field throws and gives
	 * "failure".
	 */
	private String addTrackList() {
		String s = "";
		try {

			String rid = (String) objs[0];
			String jsonStr = (String) objs[1];
			RecordAndTrackDao DBDao = (RecordAndTrackDao) objs[2];

			JSONObject bigJson = new JSONObject(jsonStr);

			String currRid = bigJson.getString("recordId");

			if (!rid.equalsIgnoreCase(currRid)) {
				s = "failure";
			} else {

				List<ContentValues> values = new ArrayList<ContentValues>();
				JSONArray json = bigJson.getJSONArray("data");

				if (json != null && json.length() > 0) {

					for (int i = 0; i < json.length(); i++) {

						JSONObject jsonObject = new JSONObject(
								json.getString(i));
						String latitude = jsonObject.getString("latitude");
						String longitude = jsonObject.getString("longitude");
						String speed = jsonObject.getString("speed");
						String altitude = jsonObject.getString("altitude");
						String isIntegerKM = jsonObject
								.getString("isIntegerKM");
						String timeStamp = jsonObject.getString("timeStamp");
						String deviceX = jsonObject.getString("deviceX");
						String deviceY = jsonObject.getString("deviceY");
						String deviceZ = jsonObject.getString("deviceZ");
						String sportMode = jsonObject.getString("sportMode");
						String pointDist = jsonObject.getString("pointDist");
						String planeOffset = jsonObject
								.getString("planeOffset");
						String altOffset = "0";
						String heartRate = jsonObject.getString("heartRate");

						ContentValues value = new ContentValues();
						value.put("rid", rid);
						value.put("latitude", latitude);
						value.put("longitude", longitude);
						value.put("speed", speed);
						value.put("altitude", altitude);
						value.put("isIntegerKM", isIntegerKM);
						value.put("timeStamp", timeStamp);
						value.put("deviceX", deviceX);
						value.put("deviceY", deviceY);
						value.put("deviceZ", deviceZ);
						value.put("sportMode", sportMode);
						value.put("pointDist", pointDist);
						value.put("planeOffset", planeOffset);
						value.put("altOffset", altOffset);
						value.put("heartRate", heartRate);

						values.add(value);
					}

				}
				// Success needs the dao to report exactly one insert per data element; for
				// example, 12 points and a return of 11 give "failure". An empty data array passes
				// an empty list and succeeds only if the dao returns 0.
				int index = DBDao.addTralcList(values);

				if (index == json.length()) {
					s = "success";
				} else {
					s = "failure";
				}
			}
		} catch (Exception e) {
			s = "failure";
			System.out.println("error44 = " + e.toString());
		}
		return s;
	}

	/**
	 * Expects objs as [JSONArray of records, dao]. Records whose recordId the dao already holds
	 * are skipped, and numeric fields are stored as strings (avgSpeed 3.5 becomes "3.5"). Fields
	 * read with get* are required, and one missing field fails the whole batch; phoneSysType and
	 * overSpeed default to "" and 0.
	 */
	public String addRecordToDB() {

		String s = "";
		try {

			List<ContentValues> values = new ArrayList<ContentValues>();
			JSONArray jsonArray = (JSONArray) objs[0];
			RecordAndTrackDao DBDao = (RecordAndTrackDao) objs[1];
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			if (jsonArray != null && jsonArray.length() > 0) {

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject = jsonArray.getJSONObject(i);

					String appVersion = jsonObject.getString("appVersion");
					double avgSpeed = jsonObject.getDouble("avgSpeed");
					String countryCode = jsonObject.getString("countryCode");

					String endPointLat = jsonObject.getString("endPointLat");
					String endPointLng = jsonObject.getString("endPointLng");

					double heightAsc = jsonObject.getDouble("heightAsc");
					double heightDesc = jsonObject.getDouble("heightDesc");
					double kilocalorie = jsonObject.getDouble("kilocalorie");
					double maxSpeed = jsonObject.getDouble("maxSpeed");

					double mileage = jsonObject.getDouble("mileage");
					double avgPace = jsonObject.getDouble("pace");

					String phoneModel = jsonObject.getString("phoneModel");
					String phoneSysType = jsonObject.optString("phoneSysType");
					String phoneSysVersion = jsonObject
							.getString("phoneSysVersion");

					String recordId = jsonObject.getString("recordId");
					String satelliteStartTime = jsonObject
							.getString("satelliteStartTime");
					String satelliteEndTime = jsonObject
							.getString("satelliteEndTime");

					int steps = jsonObject.getInt("steps");
					int timeCost = jsonObject.getInt("timeCost");
					String timeZone = jsonObject.getString("timeZone");

					String trackUrl = jsonObject.getString("trackUrl");
					int sportType = jsonObject.getInt("type");
					String userId = jsonObject.getString("userId");

					int overSpeed = jsonObject.optInt("overSpeed");

					// Empty timeZone and end-point coordinates are replaced with numeric zeros,
					// "0" and "0.0".
					if ("".equals(timeZone)) {
						timeZone = "0";
					}

					if ("".equals(endPointLng)) {
						endPointLng = "0.0";
					}

					if ("".equals(endPointLat)) {
						endPointLat = "0.0";
					}

					boolean recordExist = DBDao.recordExist(recordId);

					if (!recordExist) {

						ContentValues content = new ContentValues();
						content.put("appVersion", appVersion);
						content.put("avgSpeed", avgSpeed + "");
						content.put("countryCode", countryCode);
						content.put("endPointLat", endPointLat);
						content.put("endPointLng", endPointLng);
						content.put("heightAsc", heightAsc + "");
						content.put("heightDesc", heightDesc + "");
						content.put("kilocalorie", kilocalorie + "");
						content.put("maxSpeed", maxSpeed + "");
						content.put("mileageTotal", mileage + "");
						content.put("avgPace", avgPace + "");

						content.put("phoneModel", phoneModel);
						content.put("phoneSysType", phoneSysType);
						content.put("phoneSysVersion", phoneSysVersion);

						content.put("rid", recordId);
						content.put("satelliteEndTime", satelliteEndTime);
						content.put("satelliteStartTime", satelliteStartTime);

						content.put("steps", steps + "");
						content.put("timeConsuming", timeCost + "");

						content.put("timeZone", timeZone);

						content.put("trackUrl", trackUrl);
						content.put("sportType", sportType + "");
						content.put("uid", userId);

						content.put("isUploaded", "1");
						content.put("sportState", Constants.SPORT_END);

						// not get from data
						content.put("maxPace", "0.0");
						content.put("isDownloadTrackFile", "0");
						content.put("overSpeed", overSpeed);
						values.add(content);
					}
				}
			}
			// Only new rows are counted: 5 records of which 2 already exist need a return of 3. If
			// all exist, the list is empty and success needs a return of 0.
			int index = DBDao.addRecords(values);
			if (index == values.size()) {
				s = "success";
			} else {
				s = "failure";
			}

		} catch (Exception e) {
			s = "failure";
			System.out.println("error45 = " + e.toString());
		}
		return s;
	}

	/**
	 * Like receiveMqttMsg, but takes an array of topics in objs[0] and subscribes to all of them
	 * in one call; an empty array skips the work, and a fresh connection uses a 6000-second
	 * keep-alive.
	 */
	private void receiveMqttMsgCIRCLE() {

		try {
			String[] topic = (String[]) objs[0];
			MqttClient client = ((MqttClient) objs[1]);
			if (topic.length > 0 && client != null) {

				if (!client.isConnected()) {
					MqttConnectOptions mco = new MqttConnectOptions();
					mco.setCleanSession(false);
					mco.setKeepAliveInterval(6000);
					client.connect(mco);
				}
				client.subscribe(topic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
