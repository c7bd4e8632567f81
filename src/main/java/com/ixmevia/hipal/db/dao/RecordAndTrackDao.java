/*
 * Stores sport records and their GPS track points in a local SQLite database, using two tables:
 * Record holds one row per session keyed by rid and owned by a uid, and Track holds many point
 * rows per rid. Most public methods lock the shared helper, open the writable database into the
 * single myDatabase field, run their statements and close it again, so calls from different
 * threads run one after another and need no set order. Writes go in as ContentValues, with many
 * numbers turned into text first. Reads parse those strings back into RecordEntity,
 * TrackListEntity or plain string maps for display and upload. Aggregate queries over one user's
 * records build the summary list of distance, session count, time and calories.
 */
package com.ixmevia.hipal.db.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.bean.TrackListEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.SQLiteDBHelper;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.SportUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 数据库操作类
 */
public class RecordAndTrackDao {
	/**
	 * Handle shared by every method; it is only meant to be used between openDataBase and
	 * closeDataBase while the thread holds the helper's lock.
	 */
	private SQLiteDatabase myDatabase;

	/**
	 * Besides opening the database, this helper is the monitor every method synchronizes on, so
	 * one thread's closeDataBase cannot close the handle under another thread's open cursor.
	 */
	private SQLiteDBHelper hipalDatabase;

	public RecordAndTrackDao() {
		// Needs MyApplication's instance and its helper to exist before any DAO is built; no
		// connection is opened here.
		hipalDatabase = MyApplication.getInstance().getHipalDataBase();
	}

	private void openDataBase() {
		// Opens only when there is no handle or it was closed, so repeated calls inside one method
		// reuse the same handle.
		if (myDatabase == null || !myDatabase.isOpen()) {
			myDatabase = hipalDatabase.getWritableDatabase();
		}
	}

	private void closeDataBase() {
		// Skips a handle that is already closed, so methods that close on an early-return path and
		// again at the end only close once.
		if (myDatabase != null && myDatabase.isOpen()) {
			myDatabase.close();
		}
	}

	/** 添加运动记录到数据库 */
	public void addRecord(RecordEntity recordEntity) {
		// Both time columns are stored as formatted text; the readers parse them with the pattern
		// yyyy-MM-dd HH:mm:ss, so this format must stay parseable by that pattern.
		synchronized (hipalDatabase) {
			openDataBase();
			ContentValues content = new ContentValues();
			content.put("rid", recordEntity.getRid());
			content.put("uid", recordEntity.getUid());
			// The fixed-width text form also makes ORDER BY satelliteStartTime sort in time order,
			// because the string comparison runs from year down to second.
			content.put("satelliteStartTime", DateFormat.format("yyyy-MM-dd kk:mm:ss", recordEntity.getStartTime()).toString());
			content.put("satelliteEndTime", DateFormat.format("yyyy-MM-dd kk:mm:ss", recordEntity.getStartTime()).toString());
			content.put("timeZone", recordEntity.getTimeZone());
			content.put("sportType", recordEntity.getSportType());
			content.put("timeConsuming", recordEntity.getTimeCost());
			content.put("mileageTotal", recordEntity.getMileage());
			content.put("steps", recordEntity.getSteps());
			content.put("kilocalorie", recordEntity.getCalorie());
			content.put("avgSpeed", recordEntity.getAvgSpeed());
			content.put("maxSpeed", recordEntity.getMaxSpeed());

			content.put("avgPace", recordEntity.getAvgPace());
			content.put("maxPace", recordEntity.getMaxPace());

			content.put("heightAsc", recordEntity.getHeightAsc());
			content.put("heightDesc", recordEntity.getHeightDesc());
			content.put("countryCode", recordEntity.getCountryCode());
			content.put("endPointLng", recordEntity.getEndPointLng());
			content.put("endPointLat", recordEntity.getEndPointLat());
			content.put("phoneSysType", recordEntity.getPhoneSysType());
			content.put("phoneSysVersion", recordEntity.getPhoneSysVersion());
			content.put("appVersion", recordEntity.getAppVersion());
			content.put("isUploaded", recordEntity.getIsUploaded());
			content.put("phoneModel", recordEntity.getPhoneModel());
			content.put("sportState", recordEntity.getSportState());
			// Appending "" stores the flag as text; readers turn it back into a number with
			// Integer.parseInt.
			content.put("isDownloadTrackFile", recordEntity.getIsDownloadTrackFile() + "");
			content.put("trackURL", recordEntity.getTrackURL());
			// SQLiteDatabase.insert reports a failure such as a constraint conflict as -1 instead
			// of throwing.
			myDatabase.insert("Record", null, content);
			closeDataBase();
		}
	}

	/** 添加 一条轨迹记录到数据库 */
	public void addTrack(String rid, TrackListEntity track) {
		// Every field is turned into text with + "", so a latitude of 31.2 is stored as "31.2";
		// getTrakcByRid parses each column back, so the column names here must match that reader.
		synchronized (hipalDatabase) {
			openDataBase();
			ContentValues content = new ContentValues();
			// String concatenation turns a null rid into the four-letter text "null", and the
			// point is then stored under that key.
			content.put("rid", rid + "");
			content.put("latitude", track.getLatitude() + "");
			content.put("longitude", track.getLongitude() + "");
			content.put("speed", track.getSpeed() + "");
			content.put("altitude", track.getAltitude() + "");
			content.put("isIntegerKM", track.getIsIntegerKM() + "");
			// This timestamp text is what the "timeStamp asc" queries sort on, and it must parse
			// with the readers' yyyy-MM-dd HH:mm:ss pattern.
			content.put("timeStamp", DateFormat.format("yyyy-MM-dd kk:mm:ss", track.getTimeStamp()).toString());
			content.put("deviceX", track.getDeviceX() + "");
			content.put("deviceY", track.getDeviceY() + "");
			content.put("deviceZ", track.getDeviceZ() + "");
			content.put("sportMode", track.getSportMode() + "");
			content.put("pointDist", track.getPointDist() + "");
			content.put("planeOffset", track.getPlaneOffset() + "");
			content.put("altOffset", track.getAltOffset() + "");
			content.put("heartRate", track.getHeartRate() + "");
			myDatabase.insert("Track", null, content);
			closeDataBase();
		}
	}

	/** 更新数据库中的运动记录：结束时间、耗时、里程、步数、卡路里、速度、配速、高度、终点经纬度、countryCode 与运动状态 */
	public void updateRecord(String rid, RecordEntity recordEntity) {
		// Only overwrites the end-of-session columns; uid, start time, device fields, the upload
		// flag and the track URL keep their inserted values. The row is matched by the rid
		// argument, not by the entity's own rid.
		synchronized (hipalDatabase) {
			openDataBase();

			ContentValues content = new ContentValues();
			content.put("satelliteEndTime", DateFormat.format("yyyy-MM-dd kk:mm:ss", recordEntity.getEndTime()).toString());
			content.put("timeConsuming", recordEntity.getTimeCost());
			content.put("mileageTotal", recordEntity.getMileage());
			// Steps are written as text here; readers use getString and parseInt, so both text and
			// numeric storage read back the same way.
			content.put("steps", recordEntity.getSteps() + "");
			content.put("kilocalorie", recordEntity.getCalorie());
			content.put("avgSpeed", recordEntity.getAvgSpeed());
			content.put("maxSpeed", recordEntity.getMaxSpeed());
			content.put("avgPace", recordEntity.getAvgPace());
			content.put("maxPace", recordEntity.getMaxPace());

			content.put("heightAsc", recordEntity.getHeightAsc());
			content.put("heightDesc", recordEntity.getHeightDesc());
			content.put("endPointLng", recordEntity.getEndPointLng());
			content.put("endPointLat", recordEntity.getEndPointLat());
			content.put("countryCode", recordEntity.getCountryCode());
			content.put("sportState", recordEntity.getSportState());
			// When no row has this rid, update changes nothing and no row is inserted.
			myDatabase.update("Record", content, "rid=?", new String[] { rid });
			closeDataBase();
		}
	}

	/** 更新数据库中的运动记录状态信息 */
	public void updateSportState(String rid, int sportState) {
		synchronized (hipalDatabase) {
			openDataBase();
			ContentValues content = new ContentValues();
			// The stored state is later compared with Constants.SPORT_END in getLastRecordByUid
			// and with "3" in the upload and analyse queries.
			content.put("sportState", sportState);
			myDatabase.update("Record", content, "rid=?", new String[] { rid });
			closeDataBase();
		}
	}

	/** 根据运动记录的Rid查询一条运动记录并返回 */
	public Map<String, Object> getRecordAndTrack(String rid) {
		// Each lookup takes the lock on its own. For an unknown rid the map holds a null "record"
		// and a TrackListEntity with an empty list under "track".
		Map<String, Object> map = new HashMap<String, Object>();
		RecordEntity record = getRecordByRid(rid);

		// 过滤 sportMode 为 -1 的轨迹点
		TrackListEntity track = getTrakcByRid(rid, true);
		map.put("record", record);
		map.put("track", track);
		return map;
	}

	/**
	 * 根据ID查询轨迹
	 */
	@SuppressLint("SimpleDateFormat")
	public TrackListEntity getTrakcByRid(String rid, boolean filterSportMode) {
		// Returned wrapper holding the parsed points; it is never null, and it holds an empty list
		// when nothing matches.
		TrackListEntity trackList = new TrackListEntity();
		List<TrackListEntity> truckListEntity = new ArrayList<TrackListEntity>();
		// A new formatter is created on each call, so it is never shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		synchronized (hipalDatabase) {
			openDataBase();
			if (myDatabase != null) {
				// The transaction wraps only reads and is ended without setTransactionSuccessful;
				// with no writes inside, that end has nothing to undo.
				myDatabase.beginTransaction();
			}
			Cursor cursor = null;
			// Only the unfiltered branch asks for timeStamp order; the filtered query has no ORDER
			// BY clause.
			if (filterSportMode) {
				String sql = "select * from Track where rid=? and sportMode!=?";
				// The -1 is bound as text, which matches the text that addTrack stores in
				// sportMode.
				cursor = myDatabase.rawQuery(sql, new String[] { rid, "-1" });
			} else {
				cursor = myDatabase.query("Track", null, "rid=?", new String[] { rid }, null, null, "timeStamp asc", null);
			}
			// Each row is parsed on its own. A null or malformed field, such as a stored heartRate
			// of "null", throws inside the try; that point is printed and dropped, and the
			// following rows are still read.
			while (cursor.moveToNext()) {
				try {
					String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
					String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
					String speed = cursor.getString(cursor.getColumnIndex("speed"));
					String altitude = cursor.getString(cursor.getColumnIndex("altitude"));
					String isIntegerKM = cursor.getString(cursor.getColumnIndex("isIntegerKM"));
					String timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
					String deviceX = cursor.getString(cursor.getColumnIndex("deviceX"));
					String deviceY = cursor.getString(cursor.getColumnIndex("deviceY"));
					String deviceZ = cursor.getString(cursor.getColumnIndex("deviceZ"));

					String sportMode = cursor.getString(cursor.getColumnIndex("sportMode"));
					String pointDist = cursor.getString(cursor.getColumnIndex("pointDist"));
					String planeOffset = cursor.getString(cursor.getColumnIndex("planeOffset"));
					String altOffset = cursor.getString(cursor.getColumnIndex("altOffset"));
					String heartRate = cursor.getString(cursor.getColumnIndex("heartRate"));
					TrackListEntity trackE = new TrackListEntity();
					trackE.setLatitude(Double.parseDouble(latitude));
					trackE.setLongitude(Double.parseDouble(longitude));
					trackE.setSpeed(Double.parseDouble(speed));
					trackE.setAltitude(Double.parseDouble(altitude));
					trackE.setIsIntegerKM(Integer.parseInt(isIntegerKM));
					trackE.setTimeStamp(sdf.parse(timeStamp));

					trackE.setDeviceX(Double.parseDouble(deviceX));
					trackE.setDeviceY(Double.parseDouble(deviceY));
					trackE.setDeviceZ(Double.parseDouble(deviceZ));

					trackE.setSportMode(Integer.parseInt(sportMode));
					trackE.setPointDist(Double.parseDouble(pointDist));
					trackE.setPlaneOffset(Double.parseDouble(planeOffset));
					trackE.setAltOffset(Double.parseDouble(altOffset));
					trackE.setHeartRate(Integer.parseInt(heartRate));
					truckListEntity.add(trackE);
				} catch (Exception e) {
					System.out.println("error2：" + e.toString());
				}
			}
			// The cursor is closed before the transaction ends and the database closes, which
			// keeps the order the handle needs.
			closeCursor(cursor);
			trackList.setTrackListEntity(truckListEntity);
			if (myDatabase != null) {
				myDatabase.endTransaction();
			}
			closeDataBase();
		}
		return trackList;
	}

	/***
	 * 获取最新的一条记录（仅当其未结束时）
	 */
	@SuppressLint("SimpleDateFormat")
	public RecordEntity getLastRecordByUid(String uid) {
		// Stays null when the user has no records, when the newest record has ended, or when
		// parsing fails.
		RecordEntity recordEntity = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		synchronized (hipalDatabase) {
			openDataBase();
			// Sorts by the start-time text, newest first; only the first row is examined after
			// this.
			Cursor cursor = myDatabase.query("Record", null, "uid=?", new String[] { uid }, null, null, "satelliteStartTime desc", null);
			// Only the newest row counts: if it has ended, the method returns null even if an
			// older record is still unfinished.
			if (cursor.moveToNext()) {
				try {
					String rid = cursor.getString(cursor.getColumnIndex("rid"));
					String startTime = cursor.getString(cursor.getColumnIndex("satelliteStartTime"));
					String endTime = cursor.getString(cursor.getColumnIndex("satelliteEndTime"));
					String sportState = cursor.getString(cursor.getColumnIndex("sportState"));
					// A null sportState makes parseInt throw, so that row ends in the catch and
					// the method returns null.
					if (Constants.SPORT_END != Integer.parseInt(sportState)) {
						// 未结束的 才装配
						int timeZone = Integer.parseInt(cursor.getString(cursor.getColumnIndex("timeZone")));
						int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("sportType")));
						long timeCost = Long.parseLong(cursor.getString(cursor.getColumnIndex("timeConsuming")));
						double mileageTotal = Double.parseDouble(cursor.getString(cursor.getColumnIndex("mileageTotal")));
						int steps = Integer.parseInt(cursor.getString(cursor.getColumnIndex("steps")));
						double kilocalorie = Double.parseDouble(cursor.getString(cursor.getColumnIndex("kilocalorie")));
						double avgSpeed = Double.parseDouble(cursor.getString(cursor.getColumnIndex("avgSpeed")));
						double maxSpeed = Double.parseDouble(cursor.getString(cursor.getColumnIndex("maxSpeed")));
						double avgPace = Double.parseDouble(cursor.getString(cursor.getColumnIndex("avgPace")));
						double maxPace = Double.parseDouble(cursor.getString(cursor.getColumnIndex("maxPace")));
						double heightAsc = Double.parseDouble(cursor.getString(cursor.getColumnIndex("heightAsc")));
						double heightDesc = Double.parseDouble(cursor.getString(cursor.getColumnIndex("heightDesc")));
						double endPointLng = Double.parseDouble(cursor.getString(cursor.getColumnIndex("endPointLng")));
						double endPointLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("endPointLat")));
						String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
						String phoneSysType = cursor.getString(cursor.getColumnIndex("phoneSysType"));
						String phoneModel = cursor.getString(cursor.getColumnIndex("phoneModel"));
						String phoneSysVersion = cursor.getString(cursor.getColumnIndex("phoneSysVersion"));
						String appVersion = cursor.getString(cursor.getColumnIndex("appVersion"));
						int isUploaded = Integer.parseInt(cursor.getString(cursor.getColumnIndex("isUploaded")));
						int isDownloadTrackFile = Integer.parseInt(cursor.getString(cursor.getColumnIndex("isDownloadTrackFile")));
						String trackURL = cursor.getString(cursor.getColumnIndex("trackURL"));
						Date sTime = sdf.parse(startTime);
						Date eTime = null;
						// An empty or null end time leaves eTime null instead of failing the
						// parse.
						if (endTime != null && endTime.length() > 0) {
							eTime = sdf.parse(endTime);
						}
						// The constructor is not given sportState, and it is not set afterwards
						// here.
						recordEntity = new RecordEntity(rid, uid, sTime, eTime, timeZone, type, timeCost, mileageTotal, steps, kilocalorie, avgSpeed, maxSpeed, avgPace, maxPace, heightAsc,
								heightDesc, endPointLng, endPointLat, countryCode, phoneSysType, phoneModel, phoneSysVersion, appVersion, isUploaded);
						recordEntity.setIsDownloadTrackFile(isDownloadTrackFile);
						recordEntity.setTrackURL(trackURL);
						// Closes the cursor and database before returning early, while the lock is
						// still held.
						closeCursor(cursor);
						closeDataBase();
						return recordEntity;
					}

				} catch (Exception e) {
					// Any parse failure in the newest row makes the method return null rather than
					// a partly filled entity.
					System.out.println("error3:" + e.toString());
					closeCursor(cursor);
					closeDataBase();
					return null;
				}
			}
			closeCursor(cursor);
			closeDataBase();
		}
		return recordEntity;
	}

	/** 根据用户ID查询所有运动记录 返回一个List集合 */
	@SuppressLint("SimpleDateFormat")
	public List<RecordEntity> getAllRecordByUid(String uid) {
		// Result newest first. One unparseable row makes the whole method return null, not a
		// partial list, so callers must check for null.
		List<RecordEntity> relustList = new ArrayList<RecordEntity>();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		synchronized (hipalDatabase) {
			openDataBase();
			// 里程为0的 不添加进列表
			String sql = "select * from Record where uid=? and mileageTotal!=? order by satelliteStartTime desc";
			Cursor cursor = myDatabase.rawQuery(sql, new String[] { uid, "0.0" });
			while (cursor.moveToNext()) {
				try {
					String rid = cursor.getString(cursor.getColumnIndex("rid"));
					String startTime = cursor.getString(cursor.getColumnIndex("satelliteStartTime"));
					String endTime = cursor.getString(cursor.getColumnIndex("satelliteEndTime"));
					int sportType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("sportType")));
					long timeConsuming = Long.parseLong(cursor.getString(cursor.getColumnIndex("timeConsuming")));
					double mileageTotal = Double.parseDouble(cursor.getString(cursor.getColumnIndex("mileageTotal")));
					double kilocalorie = Double.parseDouble(cursor.getString(cursor.getColumnIndex("kilocalorie")));

					int isDownloadTrackFile = Integer.parseInt(cursor.getString(cursor.getColumnIndex("isDownloadTrackFile")));
					String trackURL = cursor.getString(cursor.getColumnIndex("trackURL"));

					int isUploaded = Integer.parseInt(cursor.getString(cursor.getColumnIndex("isUploaded")));

					String phoneSysType = cursor.getString(cursor.getColumnIndex("phoneSysType"));

					// 超速标识
					int overspeed = cursor.getInt(cursor.getColumnIndex("overSpeed"));

					Date sTime = sdf.parse(startTime);
					// Unlike getRecordByRid, the end time is parsed without an empty check, so a
					// row with an empty or null end time throws and triggers the null return.
					Date eTime = sdf.parse(endTime);
					// Fallback when no duration was stored: a start of 10:00:00 and an end of
					// 10:30:15 give (1815000 ms) / 1000 = 1815 seconds.
					if (timeConsuming <= 0) {
						if (sTime != null && eTime != null) {
							timeConsuming = (eTime.getTime() - sTime.getTime()) / 1000;
						}
					}

					RecordEntity record = new RecordEntity();
					record.setRid(rid); // 运动记录Id
					record.setUid(uid); // 用户ID
					record.setStartTime(sTime); // 体育运动开始时间
					record.setEndTime(eTime); // 体育运动结束时间
					record.setSportType(sportType); // 运动的类型
					record.setTimeCost(timeConsuming); // 耗时 单位：秒
					record.setMileage(mileageTotal); // 总里程
					record.setCalorie(kilocalorie); // 总卡路里
					record.setIsDownloadTrackFile(isDownloadTrackFile);// 是否从服务器下载了轨迹文件
					record.setTrackURL(trackURL);// 轨迹文件下载地址
					record.setIsUploaded(isUploaded);
					record.setPhoneSysType(phoneSysType);
					record.setOverSpeed(overspeed);

					relustList.add(record);
				} catch (Exception e) {
					System.out.println("error4" + e.toString());
					closeCursor(cursor);
					closeDataBase();
					// The cursor and database are closed before the early null return, inside the
					// lock.
					relustList = null;
					return relustList;
				}
			}
			closeCursor(cursor);
			closeDataBase();
		}
		return relustList;
	}

	/** 根据运动记录的Rid去数据库找 并封装成 RecordEntity 返回 */
	@SuppressLint("SimpleDateFormat")
	public RecordEntity getRecordByRid(String rid) {
		// Returns null when no row has this rid or when any required field fails to parse.
		RecordEntity recordEntity = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		synchronized (hipalDatabase) {
			openDataBase();
			// rid is expected to be unique; only the first matching row is read.
			Cursor cursor = myDatabase.query("Record", null, "rid=?", new String[] { rid }, null, null, null);

			if (cursor.moveToNext()) {
				try {
					String uid = cursor.getString(cursor.getColumnIndex("uid"));
					String startTime = cursor.getString(cursor.getColumnIndex("satelliteStartTime"));
					String endTime = cursor.getString(cursor.getColumnIndex("satelliteEndTime"));
					String timeZStr = cursor.getString(cursor.getColumnIndex("timeZone"));
					int timeZone = 0;
					// An empty time zone becomes 0, but a null one is not equal to "" and reaches
					// parseInt, which throws and makes the method return null.
					if (!"".equals(timeZStr)) {
						timeZone = Integer.parseInt(timeZStr);
					}
					int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("sportType")));
					long timeCost = Long.parseLong(cursor.getString(cursor.getColumnIndex("timeConsuming")));
					double mileageTotal = Double.parseDouble(cursor.getString(cursor.getColumnIndex("mileageTotal")));
					int steps = Integer.parseInt(cursor.getString(cursor.getColumnIndex("steps")));
					double kilocalorie = Double.parseDouble(cursor.getString(cursor.getColumnIndex("kilocalorie")));
					// 速度解析失败时保留已解析的值
					double avgSpeed = 0;
					double maxSpeed = 0;
					// If avgSpeed parses but maxSpeed does not, avgSpeed keeps its value and
					// maxSpeed stays 0; the rest of the record is still built.
					try {
						avgSpeed = Double.parseDouble(cursor.getString(cursor.getColumnIndex("avgSpeed")));
						maxSpeed = Double.parseDouble(cursor.getString(cursor.getColumnIndex("maxSpeed")));
					} catch (Exception e1) {
					}
					double avgPace = Double.parseDouble(cursor.getString(cursor.getColumnIndex("avgPace")));
					double maxPace = Double.parseDouble(cursor.getString(cursor.getColumnIndex("maxPace")));
					double heightAsc = Double.parseDouble(cursor.getString(cursor.getColumnIndex("heightAsc")));
					double heightDesc = Double.parseDouble(cursor.getString(cursor.getColumnIndex("heightDesc")));
					double endPointLng = Double.parseDouble(cursor.getString(cursor.getColumnIndex("endPointLng")));
					double endPointLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("endPointLat")));
					String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
					String phoneSysType = cursor.getString(cursor.getColumnIndex("phoneSysType"));
					String phoneModel = cursor.getString(cursor.getColumnIndex("phoneModel"));
					String phoneSysVersion = cursor.getString(cursor.getColumnIndex("phoneSysVersion"));
					String appVersion = cursor.getString(cursor.getColumnIndex("appVersion"));
					int isUploaded = Integer.parseInt(cursor.getString(cursor.getColumnIndex("isUploaded")));

					int sportState = Integer.parseInt(cursor.getString(cursor.getColumnIndex("sportState")));

					int isDownloadTrackFile = Integer.parseInt(cursor.getString(cursor.getColumnIndex("isDownloadTrackFile")));
					String trackURL = cursor.getString(cursor.getColumnIndex("trackURL"));

					Date sTime = sdf.parse(startTime);
					Date eTime = null;
					// An empty end time leaves eTime null, and the duration fallback below is then
					// skipped.
					if (endTime != null && endTime.length() > 0) {
						eTime = sdf.parse(endTime);
					}
					// A stored duration of 0 with start 08:00:00 and end 08:45:00 becomes 2700
					// seconds.
					if (timeCost <= 0) {
						if (sTime != null && eTime != null) {
							timeCost = (eTime.getTime() - sTime.getTime()) / 1000;
						}
					}

					recordEntity = new RecordEntity(rid, uid, sTime, eTime, timeZone, type, timeCost, mileageTotal, steps, kilocalorie, avgSpeed, maxSpeed, avgPace, maxPace, heightAsc,
							heightDesc, endPointLng, endPointLat, countryCode, phoneSysType, phoneModel, phoneSysVersion, appVersion, isUploaded);
					recordEntity.setIsDownloadTrackFile(isDownloadTrackFile);
					recordEntity.setTrackURL(trackURL);
					// sportState is set here after construction, because the constructor does not
					// take it.
					recordEntity.setSportState(sportState);
				} catch (Exception e) {
					System.out.println("error5:" + e.toString());
					closeCursor(cursor);
					closeDataBase();
					return null;
				}
			} else {
				// No matching row: the cursor and database are closed and null is returned.
				closeCursor(cursor);
				closeDataBase();
				return null;
			}
			closeCursor(cursor);
			closeDataBase();
		}
		return recordEntity;
	}

	/** 根据运动记录的Rid去删除轨迹记录 */
	public void delTrackListByRid(String rid) {
		synchronized (hipalDatabase) {

			openDataBase();
			// Removes only the points; the Record row stays, so getRecordByRid still finds it with
			// an empty track.
			myDatabase.delete("Track", "rid=?", new String[] { rid });
			closeDataBase();
		}
	}

	/** 根据运动记录的Rid去删除轨迹记录与运动记录 */
	public void deleteRecordByRid(String rid) {
		synchronized (hipalDatabase) {

			openDataBase();
			// Two separate statements outside a transaction: the record row goes first, then its
			// points.
			myDatabase.delete("Record", "rid=?", new String[] { rid });
			myDatabase.delete("Track", "rid=?", new String[] { rid });
			closeDataBase();
		}
	}

	/**  删除运动记录与轨迹信息*/
	public void deleteRecordByRid(List<String> ridList) {
		synchronized (hipalDatabase) {
			// A null or empty list does nothing and does not open the database.
			if (null != ridList && ridList.size() > 0) {
				openDataBase();
				// One open handle serves the whole batch; each rid is removed from both tables in
				// turn.
				for (int i = 0; i < ridList.size(); i++) {
					myDatabase.delete("Record", "rid=?", new String[] { ridList.get(i) });
					myDatabase.delete("Track", "rid=?", new String[] { ridList.get(i) });
				}
				closeDataBase();
			}
		}
	}

	/** 根据uid查询所有运动记录中的数据之和 */
	public List<String> getSportDataValueByUid(String uid) {
		// The empty check comes first so a null uid still reaches the null check. A blank uid is
		// replaced by the userId read from preferences, which is also stored on the application
		// and in Constants.uid.
		if ("".equals(uid) || null == uid) {
			UserInfo u = getLoginUserInfo();
			MyApplication.getInstance().setLoginUserInfo(u);
			uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
			Constants.uid = uid;
		}
		// Index order matters to readers: 0 distance, 1 session count, 2 formatted total time, 3
		// whole calories.
		List<String> dataValue = new ArrayList<String>();
		try {
			String myMileageTotal = getMyMileageTotal(uid); // 总里程
			dataValue.add(myMileageTotal);
			String runningCount = getRunningCount(uid);// 该人的运动总次数
			dataValue.add(runningCount);
			String timeConsuming = getTimeConsuming(uid);
			dataValue.add(timeConsuming);

			String burnCount = getBurnCount(uid);
			dataValue.add(burnCount);
		} catch (Exception e) {
			System.out.println("error6:" + e.toString());
			dataValue = null;
		}
		return dataValue;
	}

	/** 从SP获取登录用户信息 */
	private UserInfo getLoginUserInfo() {
		// Reads the "userinfo" preferences; missing keys default to "", except gender, which
		// defaults to "0", and defaultAvatar, which defaults to "female".
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String birthday = sp.getString("birthday", "");
		String bloodType = sp.getString("bloodType", "");
		String createTime = sp.getString("createTime", "");
		String currentPosition = sp.getString("currentPosition", "");
		String email = sp.getString("email", "");
		String gender = sp.getString("gender", "0");
		String height = sp.getString("height", "");
		String id = sp.getString("id", "");
		String lastUpdateTime = sp.getString("lastUpdateTime", "");
		String logoUrl = sp.getString("logoUrl", "");
		String nickName = sp.getString("nickName", "");
		String phone = sp.getString("phone", "");
		String userId = sp.getString("userId", "");
		String userName = sp.getString("userName", "");
		String signature = sp.getString("signature", "");
		String weight = sp.getString("weight", "");
		String pwd = sp.getString("password", "");

		String defaultAvatar = sp.getString("defaultAvatar", "female");

		UserInfo userEntity = new UserInfo(id, userId, userName, signature, birthday, bloodType, createTime, currentPosition, email, gender, height, lastUpdateTime, logoUrl, nickName, phone,
				weight, pwd);

		userEntity.setDefault_avatar_isFemale(defaultAvatar);

		// 存储UserId到本地
		UserLoginHelper.saveUidToLocal(userId + "", MyApplication.getInstance());
		Constants.uid = userId + "";
		return userEntity;
	}

	/*** 统计消耗卡路里的总和 */
	private String getBurnCount(String uid) {
		String result;
		synchronized (hipalDatabase) {
			openDataBase();
			// An aggregate without GROUP BY yields exactly one row, so moveToFirst succeeds; with
			// no matching records the total is NULL and parsing it throws.
			String sql = "select SUM(kilocalorie) AS total from Record where uid=?";
			Cursor cursor = myDatabase.rawQuery(sql, new String[] { uid });
			if (cursor.moveToFirst()) {
				String total = cursor.getString(cursor.getColumnIndex("total"));
				// Truncates toward zero, so a total of 1234.9 becomes "1234".
				int temp = (int) Double.parseDouble(total);
				result = temp + "";
				closeCursor(cursor);
				closeDataBase();
			} else {
				result = "";
				closeCursor(cursor);
				closeDataBase();
				return result;
			}
		}
		return result;
	}

	/*** 统计耗时的总和 */
	private String getTimeConsuming(String uid) {
		String result = "";
		synchronized (hipalDatabase) {
			openDataBase();
			String sql = "select SUM(timeConsuming) AS total from Record where uid=?";
			Cursor cursor = myDatabase.rawQuery(sql, new String[] { uid });
			if (cursor.moveToFirst()) {
				String total = cursor.getString(cursor.getColumnIndex("total"));
				// The summed seconds are turned into a display string by
				// SportUtils.getTimeCostString.
				result = SportUtils.getTimeCostString(Long.parseLong(total));
				closeCursor(cursor);
				closeDataBase();
			} else {
				result = "";
				closeCursor(cursor);
				closeDataBase();
				return result;
			}
		}
		return result;
	}

	/*** 统计运动总次数 */
	private String getRunningCount(String uid) {
		String result;
		synchronized (hipalDatabase) {
			openDataBase();
			String sql = "select count(*) AS total from Record where uid=?";
			Cursor cursor = myDatabase.rawQuery(sql, new String[] { uid });
			if (cursor.moveToFirst()) {
				// count(*) is never NULL, so a user with no records gets "0".
				result = cursor.getString(cursor.getColumnIndex("total"));
				closeCursor(cursor);
				closeDataBase();
			} else {
				result = "";
				closeCursor(cursor);
				closeDataBase();
				return result;
			}
		}
		return result;
	}

	/** 统计运动总里程数 */
	private String getMyMileageTotal(String uid) {
		String result;
		synchronized (hipalDatabase) {
			openDataBase();
			// 求和
			String sql = "select SUM(mileageTotal) AS total from Record where uid=?";
			Cursor cursor = myDatabase.rawQuery(sql, new String[] { uid });

			if (cursor.moveToFirst()) {
				String total = cursor.getString(cursor.getColumnIndex("total"));
				// Divides the summed mileage by 1000 before formatting, so 12345 becomes 12.345
				// and then goes through Constants.df2.
				result = Constants.df2.format((Double.parseDouble(total) / 1000));
				closeCursor(cursor);
				closeDataBase();
			} else {
				result = "";
				closeCursor(cursor);
				closeDataBase();
				return result;
			}
		}
		return result;
	}

	/**  根据ID查询轨迹*/
	public List<Map<String, String>> getUploadTrakcByUid(String rid, boolean filterSportMode) {

		// Each point is returned as raw column strings keyed by column name, with no parsing.
		// Unlike getTrakcByRid, one failing row makes the whole result null.
		List<Map<String, String>> trackList = new ArrayList<Map<String, String>>();
		synchronized (hipalDatabase) {
			openDataBase();
			Cursor cursor = null;
			if (filterSportMode) {
				String sql = "select * from Track where rid=? and sportMode!=?";
				cursor = myDatabase.rawQuery(sql, new String[] { rid, "-1" });
			} else {
				// Neither branch orders the rows here; they come back in whatever order SQLite
				// returns them.
				cursor = myDatabase.query("Track", null, "rid=?", new String[] { rid }, null, null, null, null);
			}
			while (cursor.moveToNext()) {
				try {
					String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
					String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
					String speed = cursor.getString(cursor.getColumnIndex("speed"));
					String altitude = cursor.getString(cursor.getColumnIndex("altitude"));
					String isIntegerKM = cursor.getString(cursor.getColumnIndex("isIntegerKM"));
					String timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
					String deviceX = cursor.getString(cursor.getColumnIndex("deviceX"));
					String deviceY = cursor.getString(cursor.getColumnIndex("deviceY"));
					String deviceZ = cursor.getString(cursor.getColumnIndex("deviceZ"));

					String sportMode = cursor.getString(cursor.getColumnIndex("sportMode"));
					String pointDist = cursor.getString(cursor.getColumnIndex("pointDist"));
					String planeOffset = cursor.getString(cursor.getColumnIndex("planeOffset"));
					String altOffset = cursor.getString(cursor.getColumnIndex("altOffset"));
					String heartRate = cursor.getString(cursor.getColumnIndex("heartRate"));
					Map<String, String> map = new HashMap<String, String>();
					map.put("latitude", latitude);
					map.put("longitude", longitude);
					map.put("speed", speed);
					map.put("altitude", altitude);
					map.put("isIntegerKM", isIntegerKM);
					map.put("timeStamp", timeStamp);
					map.put("deviceX", deviceX);
					map.put("deviceY", deviceY);
					map.put("deviceZ", deviceZ);

					map.put("sportMode", sportMode);
					map.put("pointDist", pointDist);
					map.put("planeOffset", planeOffset);
					map.put("altOffset", altOffset);
					map.put("heartRate", heartRate);
					trackList.add(map);
				} catch (Exception e) {
					System.out.println("error23：" + e.toString());
					closeCursor(cursor);
					closeDataBase();
					trackList = null;
					return trackList;
				}

			}

			closeCursor(cursor);
			closeDataBase();
		}
		return trackList;
	}

	/** 根据运动记录的Rid去查询运动数据并添加入一个集合 */
	public List<Map<String, Object>> getUploadRrcordByRid(String rid) {
		// Each matching row adds two maps: first the main upload fields, then heights, end point
		// and paces, so a found rid normally yields a list of size 2.
		List<Map<String, Object>> relustList = new ArrayList<Map<String, Object>>();
		synchronized (hipalDatabase) {
			openDataBase();
			Cursor cursor = myDatabase.query("Record", null, "rid=?", new String[] { rid }, null, null, null);
			while (cursor.moveToNext()) {
				try {
					// uid must be numeric text; otherwise this row is skipped by the outer catch.
					int uid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("uid")));
					String startTime = cursor.getString(cursor.getColumnIndex("satelliteStartTime"));
					String endTime = cursor.getString(cursor.getColumnIndex("satelliteEndTime"));
					int timeZone = Integer.parseInt(cursor.getString(cursor.getColumnIndex("timeZone")));

					cursor.getString(cursor.getColumnIndex("sportState"));

					int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("sportType")));
					int timeCost = 0;
					try {
						// A duration that is not integer text, such as "12.5" or null, falls back
						// to end minus start in seconds; if the times also fail to parse, the
						// outer catch skips the row.
						timeCost = Integer.parseInt(cursor.getString(cursor.getColumnIndex("timeConsuming")));
					} catch (Exception e) {
						// 耗时无法解析时由起止时间计算
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date start = sdf.parse(startTime);
						long endl = sdf.parse(endTime).getTime();
						long startl = start.getTime();
						timeCost = (int) ((endl - startl) / 1000);
					}
					// The decimal values are truncated to int, so 5230.7 becomes 5230.
					int mileageTotal = (int) Double.parseDouble(cursor.getString(cursor.getColumnIndex("mileageTotal")));
					int steps = Integer.parseInt(cursor.getString(cursor.getColumnIndex("steps")));
					int kilocalorie = (int) Double.parseDouble(cursor.getString(cursor.getColumnIndex("kilocalorie")));
					int avgSpeed = (int) Double.parseDouble(cursor.getString(cursor.getColumnIndex("avgSpeed")));

					int maxPace = (int) Double.parseDouble(cursor.getString(cursor.getColumnIndex("maxPace")));

					int maxSpeed = (int) Double.parseDouble(cursor.getString(cursor.getColumnIndex("maxSpeed")));
					int heightAsc = (int) Double.parseDouble(cursor.getString(cursor.getColumnIndex("heightAsc")));
					int heightDesc = (int) Double.parseDouble(cursor.getString(cursor.getColumnIndex("heightDesc")));
					double endPointLng = Double.parseDouble(cursor.getString(cursor.getColumnIndex("endPointLng")));
					double endPointLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("endPointLat")));
					String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
					int phoneSysType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("phoneSysType")));
					String phoneModel = cursor.getString(cursor.getColumnIndex("phoneModel"));
					String phoneSysVersion = cursor.getString(cursor.getColumnIndex("phoneSysVersion"));
					String appVersion = cursor.getString(cursor.getColumnIndex("appVersion"));

					int avgPace = 0;
					try {
						avgPace = (int) Double.parseDouble(cursor.getString(cursor.getColumnIndex("avgPace")));
					} catch (Exception e) {
						long temp = (long) Double.parseDouble(cursor.getString(cursor.getColumnIndex("avgPace")));
						avgPace = (int) (temp / 1000);
					}

					// 上传前的范围过滤
					if (maxPace < 0 || maxPace > 3600) {
						maxPace = 3600;
					}
					if (maxSpeed < 0 || maxSpeed > 100) {
						maxSpeed = 100;
					}
					if (avgSpeed < 0) {
						avgSpeed = 0;
					}
					if (avgSpeed > 100) {
						avgSpeed = 100;
					}
					if (avgPace < 0) {
						avgPace = 0;
					}
					if (avgPace > 3600) {
						avgPace = 3600;
					}

					Map<String, Object> relust = new HashMap<String, Object>();
					relust.put("recordId", rid);
					relust.put("userId", uid);
					relust.put("satelliteStartTime", startTime);
					relust.put("satelliteEndTime", endTime);
					// The same start and end text is sent under both the satellite and the plain
					// key names.
					relust.put("startTime", startTime);
					relust.put("endTime", endTime);
					// timeZone goes out as a string, while the other numeric fields go in as
					// Integer objects.
					relust.put("timeZone", timeZone + "");
					relust.put("type", type); // 运动类型
					relust.put("mileage", mileageTotal); // 总里程数
					relust.put("kilocalorie", kilocalorie); // 总卡路里
					relust.put("steps", steps);
					relust.put("pace", avgPace); // 平均配速
					relust.put("maxSpeed", maxSpeed); // 最大速度
					relust.put("avgSpeed", avgSpeed); // 平均速度
					relust.put("timeCost", timeCost); // 耗时
					relust.put("countryCode", countryCode);
					relust.put("phoneSysType", phoneSysType);
					relust.put("phoneModel", phoneModel);
					relust.put("phoneSysVersion", phoneSysVersion);
					relust.put("appVersion", appVersion);
					relustList.add(relust);

					// 高度、终点经纬度与配速放入第二个集合
					Map<String, Object> relust2 = new HashMap<String, Object>();

					relust2.put("recordId", rid);
					relust2.put("heightAsc", heightAsc); // 爬升高度
					relust2.put("heightDesc", heightDesc); // 下降高度
					relust2.put("endPointLng", endPointLng); // 终点经度
					relust2.put("endPointLat", endPointLat); // 终点纬度
					relust2.put("avgPace", avgPace); // 平均配速
					relust2.put("maxPace", maxPace);

					relustList.add(relust2);

				} catch (Exception e) {
					System.out.println("error22：" + e.toString());
				}
			}
			closeCursor(cursor);
			closeDataBase();
		}
		return relustList;
	}

	/** 查询出数据库中所有运动数据的id，添加入集合 */
	public List<String> getAllRecordID(String uid) {
		List<String> list = new ArrayList<String>();
		// Only the empty string is filtered out; the query returns the rids in no particular
		// order.
		if (!"".equals(uid)) {
			synchronized (hipalDatabase) {
				openDataBase();
				Cursor cursor = myDatabase.query("Record", new String[] { "rid" }, "uid=?", new String[] { uid }, null, null, null, null);
				while (cursor.moveToNext()) {
					String rid = cursor.getString(cursor.getColumnIndex("rid"));
					list.add(rid);
				}
				closeCursor(cursor);
				closeDataBase();
			}
		}
		return list;
	}

	private void closeCursor(Cursor cursor) {
		// Accepts null and cursors that are already closed, so it can be called more than once on
		// one cursor.
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/***
	 * 批量添加 轨迹点集合 至数据库
	 */
	public int addTralcList(List<ContentValues> list) {

		// Returns 0 for a null or empty list, the number of rows inserted, or -1 when an exception
		// occurs.
		int success = 0;
		if (list == null || list.size() <= 0) {
			return success;
		} else {
			synchronized (hipalDatabase) {
				try {
					openDataBase();
					// All inserts commit together. An insert that returns -1 only goes uncounted;
					// an exception skips setTransactionSuccessful, so endTransaction rolls back
					// every row from this batch.
					myDatabase.beginTransaction();
					for (int i = 0; i < list.size(); i++) {
						ContentValues values = list.get(i);
						if (myDatabase.insert("Track", null, values) > 0) {
							success++;
						}
					}
					myDatabase.setTransactionSuccessful();
				} catch (Exception e) {
					success = -1;
					System.out.println("error01 = " + e.toString());
				} finally {
					// Runs on both paths so the transaction is always ended before the handle is
					// closed.
					myDatabase.endTransaction();
					closeDataBase();
				}
			}
		}

		return success;
	}

	/***
	 * 批量 添加运动记录至数据库
	 */
	public int addRecords(List<ContentValues> recordlist) {
		int success = 0;
		if (recordlist == null || recordlist.size() <= 0) {
			return success;
		} else {
			synchronized (hipalDatabase) {

				openDataBase();
				// Walks the list from its last element to its first, so rows go in reverse list
				// order, each insert committing on its own.
				for (int i = recordlist.size() - 1; i >= 0; i--) {
					ContentValues values = recordlist.get(i);
					if (myDatabase.insert("Record", null, values) > 0) {
						success++;
					}
				}
				closeDataBase();
			}
		}
		return success;
	}

	/***
	 * 更新 本地运动记录的上传状态
	 */
	public void recordIsUpload(String currRid, int state) {
		synchronized (hipalDatabase) {

			// Only the empty string is filtered out. The flag is stored as text and compared with
			// "0" and "2" by the queries below.
			if (!"".equals(currRid)) {
				openDataBase();
				ContentValues values = new ContentValues();
				values.put("isUploaded", state + "");
				myDatabase.update("Record", values, "rid=?", new String[] { currRid });
				closeDataBase();
			}
		}

	}

	/** 从服务器下载轨迹文件后， 标识为已下载 */
	public void trackFileIsDownload(String rid, int state) {
		synchronized (hipalDatabase) {

			// Writes the download flag as text, matching how addRecord stores it.
			if (!"".equals(rid) && rid != null) {
				openDataBase();
				ContentValues values = new ContentValues();
				values.put("isDownloadTrackFile", state + "");
				myDatabase.update("Record", values, "rid=?", new String[] { rid });
				closeDataBase();
			}
		}
	}

	/** 写入轨迹文件的下载地址 */
	public void writeTrackFileDownloadURL(String rid, String url) {
		synchronized (hipalDatabase) {
			// Only a null URL is skipped; an empty URL is written.
			if (rid != null && !"".equals(rid) && url != null) {
				openDataBase();
				ContentValues values = new ContentValues();
				values.put("trackURL", url);
				myDatabase.update("Record", values, "rid=?", new String[] { rid });
				closeDataBase();
			}
		}
	}

	/** 获取未上传的运动数据 日志 */
	public List<String> getNotUPloadRecord(String uid) {
		List<String> list = new ArrayList<String>();
		if (!"".equals(uid)) {
			synchronized (hipalDatabase) {
				openDataBase();
				// All three values are bound as text: a state of "0" in isUploaded together with
				// "3" in sportState selects the rows.
				String sql = "select rid from Record where uid=? and isUploaded=? and sportState=?";
				Cursor cursor = myDatabase.rawQuery(sql, new String[] { uid, "0", "3" });
				while (cursor.moveToNext()) {
					String rid = cursor.getString(cursor.getColumnIndex("rid"));
					list.add(rid);
				}
				closeCursor(cursor);
			}
		}
		return list;
	}

	/*** 获取未解析的数据 */
	public List<String> getNotAnalyseRecord(String uid) {
		List<String> list = new ArrayList<String>();
		if (!"".equals(uid)) {
			synchronized (hipalDatabase) {
				openDataBase();
				// Same filter as getNotUPloadRecord, except that it matches isUploaded "2".
				String sql = "select rid from Record where uid=? and isUploaded=? and sportState=?";
				Cursor cursor = myDatabase.rawQuery(sql, new String[] { uid, "2", "3" });
				while (cursor.moveToNext()) {
					String rid = cursor.getString(cursor.getColumnIndex("rid"));
					list.add(rid);
				}
				closeCursor(cursor);
			}
		}
		return list;
	}

	/** 数据库中是否存在这么一条运动记录 */
	public boolean recordExist(String recordId) {
		boolean isExit = false;
		// Only the empty string is filtered out; a match on any row sets the result to true.
		if (!"".equals(recordId)) {
			synchronized (hipalDatabase) {
				openDataBase();
				String sql = "select rid from Record where rid=?";
				Cursor cursor = myDatabase.rawQuery(sql, new String[] { recordId });
				if (cursor.moveToFirst()) {
					isExit = true;
				}
				closeCursor(cursor);
				closeDataBase();
			}
		}
		return isExit;
	}

	/** 获取最后一条运动记录的ID */
	public String getLastRecordId(String uid) {

		String recordId;
		synchronized (hipalDatabase) {
			try {
				openDataBase();
				// Newest record by start-time text; returns "" when there is none or when the
				// query throws.
				Cursor cursor = myDatabase.query("Record", null, "uid=?", new String[] { uid }, null, null, "satelliteStartTime desc", null);
				if (cursor.moveToNext()) {

					recordId = cursor.getString(cursor.getColumnIndex("rid"));
					// Closes the database, then the cursor, before the early return while the lock
					// is held.
					closeDataBase();
					closeCursor(cursor);
					return recordId;
				}
				closeCursor(cursor);
				closeDataBase();
			} catch (Exception e) {
				return "";
			}

		}
		return "";
	}

	/***
	 * 根据RID 获取按时间升序排列的第一个轨迹点的经纬度
	 */
	public List<String> getLastLatLng(String rid) {
		// Stays null when the rid has no points; otherwise it holds latitude then longitude of the
		// earliest point, as stored strings.
		List<String> strings = null;
		synchronized (hipalDatabase) {
			openDataBase();
			try {
				Cursor cursor = myDatabase.query("Track", null, "rid=?", new String[] { rid }, null, null, "timeStamp asc", null);

				if (cursor.moveToNext()) {
					String lat = cursor.getString(cursor.getColumnIndex("latitude"));
					String lng = cursor.getString(cursor.getColumnIndex("longitude"));
					strings = new ArrayList<String>();
					strings.add(lat);
					strings.add(lng);
					// The second close calls below find both already closed and skip them.
					closeDataBase();
					closeCursor(cursor);
				}
				closeCursor(cursor);
				closeDataBase();
			} catch (Exception e) {
				return strings;
			}

		}

		return strings;
	}

	/** 根据RId 判断 运动数据是否 已经上传 */
	public boolean getRecordAndTrackIsUpload(String rid) {
		synchronized (hipalDatabase) {
			openDataBase();
			boolean isUPLoad = false;
			try {
				Cursor cursor = myDatabase.query("Record", new String[] { "isUploaded" }, "rid=?", new String[] { rid }, null, null, null);
				if (cursor.moveToFirst()) {
					String isUpload = cursor.getString(cursor.getColumnIndex("isUploaded"));
					// Only the exact text "0" counts as not uploaded; "2", other values and a null
					// column all return true, while a missing row returns false.
					if ("0".equals(isUpload)) {
						isUPLoad = false;
					} else {
						isUPLoad = true;
					}
				} else {
					isUPLoad = false;
				}
				closeCursor(cursor);

			} catch (Exception e) {
				isUPLoad = false;
			}
			return isUPLoad;
		}
	}

	/** 根据RId 判断 轨迹文件是否 已经上传 */
	public boolean getTrackIsUpload(String rid) {
		synchronized (hipalDatabase) {
			openDataBase();
			boolean isUPLoad = false;
			try {
				// Runs the same query as getRecordAndTrackIsUpload, so both methods give the same
				// answer for a rid.
				Cursor cursor = myDatabase.query("Record", new String[] { "isUploaded" }, "rid=?", new String[] { rid }, null, null, null);
				if (cursor.moveToFirst()) {
					String isUpload = cursor.getString(cursor.getColumnIndex("isUploaded"));
					if ("0".equals(isUpload)) {
						isUPLoad = false;
					} else {
						isUPLoad = true;
					}
				} else {
					isUPLoad = false;
				}
				closeCursor(cursor);

			} catch (Exception e) {
				isUPLoad = false;
			}
			return isUPLoad;
		}
	}

	/***
	 * 更新数据库中运动记录的超速字段
	 */
	public int updateRecordWithOverspeed(String uid, String rid, int overspeed) {
		int res = 0;
		synchronized (hipalDatabase) {
		try {
			openDataBase();
			ContentValues values = new ContentValues();
			values.put("overspeed", overspeed);
			// Matches on both rid and uid; the returned count of changed rows is 0 when nothing
			// matches or when an exception occurs.
			res = myDatabase.update("Record", values, "rid=? and uid=?", new String[] { rid, uid });
			closeDataBase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return res;
	}

	/***
	 * 获取最新一条运动数据开始日期 与当前日期的偏移数
	 */
	public int getOffsetDay(String uid) {
		int offsetDay = 0;
		Cursor cursor = null;
		synchronized (hipalDatabase) {
		try {
			openDataBase();

			// Only the first row, the newest start time, is used.
			String sql = "select satelliteStartTime from Record where uid=? order by satelliteStartTime desc";

			cursor = myDatabase.rawQuery(sql, new String[] { uid });

			String startTime = "";
			if (cursor.moveToFirst()) {
				startTime = cursor.getString(cursor.getColumnIndex("satelliteStartTime"));
			}
			// With no records, startTime stays "" and is passed to DateTimeUtils.daysBetween
			// unchanged; if that call throws ParseException the method returns 0, while other
			// exceptions propagate.
			offsetDay = DateTimeUtils.daysBetween(startTime, DateTimeUtils.getCurrentTime());
			closeCursor(cursor);
			closeDataBase();
		} catch (ParseException e) {
			e.printStackTrace();
			closeCursor(cursor);
			closeDataBase();
		}
		}
		return offsetDay;
	}

}
