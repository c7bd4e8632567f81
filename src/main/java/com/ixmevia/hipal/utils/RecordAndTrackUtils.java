/*
 * Builds, groups and packages the sport-session records and GPS track points the app stores, and
 * passes them to the local database, background threads and upload channels. A session begins with
 * the zeroed RecordEntity from getRecordData. When it ends, getUpdateRecordData fills in the final
 * values from a SportEntity, and getTrackData turns each location fix into a TrackListEntity. For
 * upload, getUploadTrakcByRid writes a rid's track rows as JSON to a temporary file, zips it and
 * returns the zip. uploadTrackList and uploadTrackListByHttp then Base64-encode that zip and send
 * it over MQTT or HTTP. One RecordAndTrackDao per instance backs the database reads and writes,
 * and the constructor's Context is kept for the version lookup and MQTT subscriptions.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.ixmevia.hipal.api.UploadAndGetSportDataAPI;
import com.ixmevia.hipal.bean.LocationEntity;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.bean.SportEntity;
import com.ixmevia.hipal.bean.TrackListEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.IBaseActivity;
import com.ixmevia.hipal.common.IBaseFragment;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordAndTrackUtils {

    /**
     * Database access object shared by this instance's queries and by the background writes handed
     * to ThreadUtils; most methods recreate it if it is null.
     */
    private RecordAndTrackDao DBDao;
    private Context context;

    public RecordAndTrackUtils(Context context){
        this.context = context;
        // On a fresh instance the field is always null here, so every construction creates its own
        // DAO.
        if(DBDao == null){
            DBDao = new RecordAndTrackDao();
        }
    }

    /**
     * build the initial Record data of a new sport
     * with countryCode & sportType & sportsState & phoneSysType
     * */
    public RecordEntity getRecordData(String rid, String uid, Date statTime, int sportType) {
        RecordEntity record = new RecordEntity();
        record.setRid(rid);
        record.setUid(uid);
        record.setStartTime(statTime);
        // The time zone is stored as the fixed value 1, not as getTimeZone's ID.
        record.setTimeZone(1);
        record.setSportType(sportType);
        // Every measured total starts at zero; getUpdateRecordData supplies the real values when
        // the session ends.
        record.setTimeCost(0);
        record.setMileage(0.0);
        record.setSteps(0);
        record.setCalorie(0.0);
        record.setAvgSpeed(0.0);
        record.setMaxSpeed(0.0);
        record.setAvgPace(0);
        record.setMaxPace(0);
        record.setHeightAsc(0.0);
        record.setHeightDesc(0.0);
        record.setEndPointLng(0.0);
        record.setEndPointLat(0.0);
        record.setCountryCode(Constants.CountryCode);
        record.setPhoneSysType("0");
        record.setPhoneModel(android.os.Build.MODEL);
        record.setPhoneSysVersion(android.os.Build.VERSION.RELEASE);
        // Empty string if the package lookup fails (see getAppVersion).
        record.setAppVersion(getAppVersion(context));
        // Starts with isUploaded 0, in the SPORT_RUNNING state, with no track URL.
        record.setIsUploaded(0);
        record.setSportState(Constants.SPORT_RUNNING);
        record.setIsDownloadTrackFile(1);
        record.setTrackURL("");
        return record;
    }

    /**
     * get Update Record data from SportEntity
     * */
    public RecordEntity getUpdateRecordData(SportEntity sportEntity) {
        // If sportEntity is null, the record comes back with none of its fields set.
        RecordEntity record = new RecordEntity();
        if (null != sportEntity) {
            // The cost is divided by 1000, converting milliseconds to whole seconds.
            long cost_time = sportEntity.getCost_time()/1000;
            // Needs a last location on the SportEntity; its timestamp becomes the end time, and
            // its LatLng becomes the end point below.
            Date entTime = new Date(sportEntity.getLastLocationEntity().getTime());
            int paceTime = sportEntity.getPeiSu();
            // A cost above 864000 s (10 days) is recomputed as last-fix time minus start time, and
            // the pace is forced to 888. For example, a start of 1,000,000 ms and a last fix at
            // 4,600,000 ms gives 3600 s.
            if(cost_time>864000){
                cost_time = (entTime.getTime()-sportEntity.getStartTime())/1000;
                paceTime = 888;
            }
            record.setEndTime(entTime);
            record.setTimeCost(cost_time);
            record.setMileage(sportEntity.getDistance());
            record.setSteps(sportEntity.getStepCount());
            record.setCalorie(sportEntity.getBurn());
            // 2.3 stays as the average speed if getSpeed's value can't be parsed as a double.
            double speed = 2.3;
            try {
                // The speed goes through its text form, so whatever type getSpeed returns reaches
                // Double.parseDouble.
                String speedStr = new StringBuilder().append(sportEntity.getSpeed()).toString();
                speed = Double.parseDouble(speedStr);
            } catch (Exception e) {
            }
            record.setAvgSpeed(speed);
            record.setMaxSpeed(sportEntity.getFastSpeed());
            record.setAvgPace(paceTime);
            record.setMaxPace(sportEntity.getMaxPace());
            record.setHeightAsc(sportEntity.getHeightAsc());
            record.setHeightDesc(sportEntity.getHeightDesc());
            record.setEndPointLng(sportEntity.getLastLocationEntity().getLatLng().longitude);
            record.setEndPointLat(sportEntity.getLastLocationEntity().getLatLng().latitude);
            record.setCountryCode(Constants.CountryCode);
            record.setSportState(Constants.SPORT_END);
        }
        return record;
    }

    /**
     * get current application version
     *
     * @param context
     * @return
     */
    public String getAppVersion(Context context) {
        // Returns the versionName of that package, or "" if the lookup throws, for example because
        // the package is not installed.
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.ixmevia.hipal", 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * get the id of the default time zone
     *
     * @return
     */
    public String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    /**
     * get TrackList Data
     * */
    public TrackListEntity getTrackData(LocationEntity locaLocation, Location wsgLocation,double pointDist, int sportMode) {
        // Coordinates, speed and altitude come from wsgLocation and are rounded by formatting with
        // Constants.df8 or df2 and parsing back. Time, device x/y/z and the integer-km flag come
        // from locaLocation.
        TrackListEntity track = new TrackListEntity();
        track.setLatitude(Double.parseDouble(Constants.df8.format(wsgLocation.getLatitude())));
        track.setLongitude(Double.parseDouble(Constants.df8.format(wsgLocation.getLongitude())));
        track.setSpeed(Double.parseDouble(Constants.df2.format(wsgLocation.getSpeed())));
        track.setAltitude(Double.parseDouble(Constants.df2.format(wsgLocation.getAltitude())));
        track.setIsIntegerKM(locaLocation.getRoundPoint());
        track.setTimeStamp(new Date(locaLocation.getTime()));
        track.setDeviceX(locaLocation.getX());
        track.setDeviceY(locaLocation.getY());
        track.setDeviceZ(locaLocation.getZ());
        track.setSportMode(sportMode);

        // Only a positive distance is rounded through df2; zero or a negative value is stored
        // unchanged.
        if(pointDist > 0){
            String distStr = Constants.df2.format(pointDist);
            track.setPointDist(Double.parseDouble(distStr));
        }else{
            track.setPointDist(pointDist);
        }
        // Offsets and heart rate are always recorded as 0 here.
        track.setPlaneOffset(0);
        track.setAltOffset(0);
        track.setHeartRate(0);
        return track;
    }

    /**
     * Objective:Get the user's sports records by Uid.
     * Arguments:the uid
     * */
    public List<Map<String, Object>> getHistoryByUid(String uid) {
        String startDate = "";
        boolean isFristInitDate = true;
        double mileageTotle = 0;
        long timeTotle = 0;
        RecordEntity record = null;
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        List<RecordEntity> resultRecord = new ArrayList<RecordEntity>();
        // Records are grouped by runs of consecutive equal yyyy-MM start months. Each month
        // appears once only if the DAO returns records already ordered by start time. For example,
        // months A, A, B give two maps, and A, B, A gives three.
        List<RecordEntity> allRecordByUid = DBDao.getAllRecordByUid(uid);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

        if (allRecordByUid != null) {
            int size = allRecordByUid.size();
            // Any exception while grouping ends the loop; the groups finished so far are returned.
            try {
                if (size > 0) {
                    for (int i = 0; i < allRecordByUid.size(); i++) {
                        record = allRecordByUid.get(i);
                        String date = sdf.format(record.getStartTime());
                        if (isFristInitDate) {
                            startDate = date;
                            isFristInitDate = false;
                        }

                        // A record from the current month adds its mileage and time cost to the
                        // running totals and joins the current list.
                        if (startDate.equalsIgnoreCase(date)) {
                            mileageTotle += record.getMileage();
                            timeTotle += record.getTimeCost();
                            resultRecord.add(record);
                        } else {
                            // A new month closes the current group as a map with date,
                            // mileageTotle, timeTotle and recordList. The totals and list are then
                            // reset and start from this record.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("date", startDate);
                            map.put("mileageTotle", mileageTotle);
                            map.put("timeTotle", timeTotle);
                            map.put("recordList", resultRecord);

                            result.add(map);
                            startDate = date;
                            mileageTotle = 0;
                            timeTotle = 0;
                            resultRecord = new ArrayList<RecordEntity>();
                            mileageTotle += record.getMileage();
                            timeTotle += record.getTimeCost();
                            resultRecord.add(record);
                        }

                        // The last record flushes the open group, since no later month change
                        // would add it.
                        if (i == allRecordByUid.size() - 1) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("date", startDate);
                            map.put("mileageTotle", mileageTotle);
                            map.put("timeTotle", timeTotle);
                            map.put("recordList", resultRecord);
                            result.add(map);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Empty when the DAO returns null or no records.
        return result;
    }


    /**
     * 按照rid获取上传运动数据
     */
    public File getUploadTrakcByRid(String rid, boolean isUploaded) {
        // Stays null, and is returned as null, when there are no rows or any step throws.
        File file = null;
        FileUtils f_util = new FileUtils();
        /*从数据库中获取数据列表*/
        List<Map<String, String>> trakList = DBDao.getUploadTrakcByUid(rid, isUploaded);
        if (trakList != null && trakList.size() > 0) {
            try {
                if (DBDao == null) {
                    DBDao = new RecordAndTrackDao();
                }
                JSONArray json = new JSONArray();
                for (int i = 0; i < trakList.size(); i++) {
                    // Each row map becomes one JSON object, and the payload is {"recordId": rid,
                    // "data": [rows]}.
                    JSONObject jsobj = new JSONObject(trakList.get(i));
                    json.put(jsobj);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("recordId", rid);
                jsonObject.put("data", json);
                String txt = jsonObject.toString();

                File f_folder = new File(Constants.TEMP_PATH);
                if (!f_folder.exists()) {
                    f_folder.mkdirs();
                }

                File file_path = new File(Constants.TEMP_PATH + "/" + rid + ".txt");

                // An existing text file for this rid is not rewritten; its current contents are
                // zipped instead.
                if (!file_path.exists()) {
                    OutputStream output = new FileOutputStream(file_path);
                    boolean written = false;
                    try {
                        byte[] bytes = txt.getBytes();
                        output.write(bytes, 0, bytes.length);
                        output.flush();
                        written = true;
                    } finally {
                        try {
                            output.close();
                        } finally {
                            // A failed write deletes the partial file so that a later call does
                            // not find it and zip it.
                            if (!written) {
                                file_path.delete();
                            }
                        }
                    }
                }
                String file_name = file_path.getName();
                // Takes the file name up to its first dot, so rid "abc" gives abc.zip beside
                // abc.txt.
                String zip_name = file_name.substring(0, file_name.indexOf("."));

                File desFile = new File(file_path.getParent() + "/" + zip_name + ".zip");
                f_util.zipSingleFile(file_path, desFile);
                // The text file is removed once zipped; the caller gets the zip and deletes it
                // after encoding.
                file_path.delete();
                return desFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 按照rid获取上传runrecord和runrecordsecondary
     */
    public List<JSONObject> getUploadRrcordByRid(String rid) {
        // Holds the DAO's first map (the main record) and its second map (the secondary record) as
        // JSON objects, or nothing if the DAO has no rows.
        List<JSONObject> jsons = new ArrayList<JSONObject>();
        try {
            if (DBDao == null) {
                DBDao = new RecordAndTrackDao();
            }
            List<Map<String, Object>> list = DBDao.getUploadRrcordByRid(rid);
            if (list != null && list.size() > 0) {
                JSONObject Record = new JSONObject(list.get(0));
                jsons.add(Record);

                // With only one map from the DAO, get(1) throws, and the catch below leaves just
                // the first object in the list.
                JSONObject RecordSecondary = new JSONObject(list.get(1));
                jsons.add(RecordSecondary);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsons;
    }

    /**
     * @param uid
     */
    public List<String> getAllRecordID(String uid) {
        // Null if the DAO throws.
        List<String> list = null;
        try {
            if (DBDao == null) {
                DBDao = new RecordAndTrackDao();
            }
            list = DBDao.getAllRecordID(uid);
        } catch (Exception e) {
        }
        return list;
    }

     //重构更新数据库数据线程 添加运动记录列表
    public  void addTrackList(String rid, String arrayStr,IBaseActivity iBaseActivity,int type) {
        if (DBDao == null) {
            DBDao = new RecordAndTrackDao();
        }
        // ThreadUtils receives rid, the track JSON string and the DAO in this order, plus the type
        // code. The activity listener goes in the fourth argument, and the fragment slot is null.
        Object object[] = {rid, arrayStr, DBDao};
        new ThreadUtils(object, type, null,iBaseActivity);
    }

    //重构更新数据库数据线程 添加运动记录列表到DB
    public void addRecordListToDB(JSONArray json_array, IBaseActivity iBaseActivity, int type) {
        if (DBDao == null) {
            DBDao = new RecordAndTrackDao();
        }
        // The JSON array and the DAO are passed with the type code; the activity listener fills
        // the fourth argument.
        Object object[] = {json_array, DBDao};
        new ThreadUtils(object, type, null,iBaseActivity);
    }

    //重构更新数据库数据线程 添加运动记录列表到DB
    public void addRecordListToDB(JSONArray json_array, IBaseFragment iBaseFragment, int type) {
        if (DBDao == null) {
            DBDao = new RecordAndTrackDao();
        }
        Object object[] = {json_array, DBDao};
        // The fragment overload passes the listener as the third argument and null for the
        // activity.
        new ThreadUtils(object, type, iBaseFragment,null);
    }



    //使用ugp Http 上传record
    public void uploadRecord(IBaseFragment listener, String rid) {
        // Sends the record JSON objects from getUploadRrcordByRid through the HTTP API with
        // request code 7; the listener receives the outcome.
        UploadAndGetSportDataAPI ugp = new UploadAndGetSportDataAPI();
        /* 上传RUNRECORD、RUNRECORDSECONDARY */
        List<JSONObject> jsons = getUploadRrcordByRid(rid);
        ugp.uploadRecord(jsons, listener, 7);
    }


    /**
     * Same upload as the fragment overload, with an activity as the listener; mHandler is not
     * passed on.
     */
    public void uploadRecord(Handler mHandler, BaseActivity listener,String rid) {
        UploadAndGetSportDataAPI ugp = new UploadAndGetSportDataAPI();
        /* 上传RUNRECORD、RUNRECORDSECONDARY */
        List<JSONObject> jsons = getUploadRrcordByRid(rid);
        ugp.uploadRecord(jsons, listener, 7);
    }


    //上传运动记录列表：运动数据的坐标点
    public boolean uploadTrackList(Context context, String rid, String uid) throws Exception {
        // Zips the rid's track rows, Base64-encodes the zip and deletes it, then publishes userId,
        // recordId and the data on topic "t.track.save". Returns true once sendMqttMsg returns,
        // and false if no zip was made or anything throws.
        boolean isSuccess = false;
        try {
            File file = getUploadTrakcByRid(rid, false);
            FileUtils f_util = new FileUtils();

            if (file != null && file.exists()) {
                String base64 = f_util.encodeBase64File(file);
                file.delete();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("jsonTrack", base64);
                map.put("userId", uid);
                map.put("recordId", rid);
                MQTTUtils.getInstance(context).sendMqttMsg(map, "t.track.save");
                isSuccess = true;
                System.out.println("上传运动数据成功");
            } else {
                System.out.println("上传运动数据异常");
            }
        } catch (Exception e) {
        }
        return isSuccess;
    }

    /**
     * 使用ugp Http 上传trackList运动数据的坐标点
     *
     */
    public boolean uploadTrackListByHttp(IBaseFragment listener, String rid, String uid) {
        // Same packaging as uploadTrackList, but sent through uploadTrack with request code 27.
        // True means uploadTrack returned without throwing; any exception is logged and gives
        // false.
        boolean isSuccess = false;
        try {
            UploadAndGetSportDataAPI ugp = new UploadAndGetSportDataAPI();
            File file = getUploadTrakcByRid(rid, false);
            FileUtils f_util = new FileUtils();

            if (file != null && file.exists()) {
                String base64 = f_util.encodeBase64File(file);
                file.delete();
                ugp.uploadTrack(uid, rid, base64, listener, 27);
                isSuccess = true;
                System.out.println("上传运动数据成功");
            } else {
                System.out.println("上传运动数据异常");
            }
        } catch (Exception e) {
            Log.i("leo", "error3257" + e.toString());
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Activity-listener counterpart of the method above, with the same steps and result.
     */
    public boolean uploadTrackListByHttp(BaseActivity listener, String rid, String uid) {
        boolean isSuccess = false;
        try {
            UploadAndGetSportDataAPI ugp = new UploadAndGetSportDataAPI();
            File file = getUploadTrakcByRid(rid, false);
            FileUtils f_util = new FileUtils();

            if (file != null && file.exists()) {
                String base64 = f_util.encodeBase64File(file);
                file.delete();
                ugp.uploadTrack(uid, rid, base64, listener, 27);
                isSuccess = true;
                System.out.println("上传运动数据成功");
            } else {
                System.out.println("上传运动数据异常");
            }
        } catch (Exception e) {
            Log.i("leo", "error3257" + e.toString());
            isSuccess = false;
        }
        return isSuccess;
    }



    /**
     * Sets the fragment as the MQTT listener, then subscribes to the topic "t.user." followed by
     * the uid.
     */
    public void receiveMqttMsg(String uid, IBaseFragment listener) {
        MQTTUtils mqttUtils = MQTTUtils.getInstance(context);
        mqttUtils.setListener(listener);
        String topic = "t.user." + uid;
        mqttUtils.receiveMqttMsg(topic);
    }

    /**
     * Activity counterpart: sets the listener, then subscribes to "t.user." plus the uid.
     */
    public void receiveMqttMsg(String uid, IBaseActivity listener) {
        MQTTUtils mqttUtils = MQTTUtils.getInstance(context);
        mqttUtils.setListener(listener);
        String topic = "t.user." + uid;
        mqttUtils.receiveMqttMsg(topic);
    }

    /**
     * 获取未上传的数据表
     */
    public List<String> getNotUPloadRecord(String uid) {
        List<String> list = null;
        // The uid "-100" returns null without querying the database.
        if ("-100".equalsIgnoreCase(uid)) {
            return list;
        }
        if (DBDao == null) {
            DBDao = new RecordAndTrackDao();
        }
        list = DBDao.getNotUPloadRecord(uid);
        return list;
    }

    /**
     * 获取根据rid获取上传状态
     */
    public boolean recordAndTrackIsUpload(String rid) {
        boolean flag = false;
        // An empty or null rid returns false without querying.
        if ("".equals(rid) || rid == null) {
            return flag;
        }
        if (DBDao == null) {
            DBDao = new RecordAndTrackDao();
        }
        flag = DBDao.getRecordAndTrackIsUpload(rid);
        return flag;
    }

    public int updateRecordWithOverspeed(String uid, String rid, int overSpeed) {
        // Returns the DAO's result, or 0 if it throws.
        int res = 0;
        try {
            if (DBDao == null) {
                DBDao = new RecordAndTrackDao();
            }
            res = DBDao.updateRecordWithOverspeed(uid, rid, overSpeed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
