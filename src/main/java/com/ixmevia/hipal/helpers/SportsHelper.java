/*
 * Turns location fixes from a sports session into stored track rows and, when the session ends,
 * into the summary figures of its record. saveTrackPoint and saveLocationPoint each write one
 * TrackEntity through DbUtils, tagged with location type 0 or 1 and stamped with the current
 * static sensor and constant values. finishRecord later reads those rows back for the record,
 * derives pace, speeds, climb, end point, non-sport mileage and an over-speed flag, and updates
 * the record. The static helpers do the shared unit work: spherical distance in meters, pace in
 * minutes per kilometer, calorie estimates, and text formatting of paces and durations. The only
 * state besides the context and DbUtils is lastCalories, which calcKilocalories overwrites.
 */
package com.ixmevia.hipal.helpers;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.amap.api.maps2d.CoordinateConverter;
import com.google.android.gms.maps.model.LatLng;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.db.TrackEntity;
import com.ixmevia.hipal.utils.SensorUtils;
import com.orhanobut.logger.Logger;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

/**
 * Helper for record data analysis and DB persistence.
 *
 * 运动记录数据分析及数据库存储
 */
public class SportsHelper {
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 运动记录的数据库操作类
     */
    private DbUtils dbUtils;

    //----------------------------
    // KILO_CAORIES 有关参数的计算
    //----------------------------
    /**
     * 上一个点的卡路里数
     */
    private double lastCalories;


    /**
     * 构造函数
     * @param context Context
     */
    public SportsHelper(Context context){
        // Keeps the application context rather than the caller's, so the helper does not hold on
        // to a shorter-lived context.
        this.context = context.getApplicationContext();
        // Every save and finish method below goes through this DbUtils instance.
        this.dbUtils = DbUtils.getInstance(this.context);
    }

    /**
     * 经纬度是否一样
     *
     * @return
     */
    public boolean isSameLocation(Location preLocation, Location currentLocation) {
        // Starts as true, so a null current location counts as the same place; preLocation is
        // dereferenced whenever currentLocation is non-null, so it must not be null then.
        boolean result = true;
        if (currentLocation != null) {
            LatLng preLatlng = new LatLng(preLocation.getLatitude(), preLocation.getLongitude());
            LatLng currentLatlng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            // Fixes with equal timestamps count as the same even when their coordinates differ,
            // and coordinates are compared as exact doubles with no tolerance.
            if (currentLocation.getTime() - preLocation.getTime() == 0 || (currentLatlng.latitude == preLatlng.latitude && currentLatlng.longitude == preLatlng.longitude)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 存储轨迹点信息到数据库
     *
     * @param recordID
     * @param preLocation
     * @param currentLocation
     * @param sportMode
     * @param isKm
     */
    public void saveTrackPoint(String recordID, Location preLocation, Location currentLocation, int sportMode, int isKm, int step) {

        TrackEntity track = new TrackEntity();
        // The ID is the prefix's text followed by the current milliseconds, parsed as a long, so
        // the prefix must print as digits, the result must fit a long, and two saves in the same
        // millisecond get the same ID.
        long trackListId = Long.parseLong("" + CommonConstant.trackIdPrefix + System.currentTimeMillis());
        Logger.d(" track.id : " + trackListId);
        track.setTrackList_id(trackListId);
        track.setRecordId(recordID);

        // Coordinates are rounded by printing with coordinateFormat and parsing back, so stored
        // values carry only the digits that format keeps.
        track.setLatitude(Double.parseDouble(CommonConstant.coordinateFormat.format(currentLocation.getLatitude())));
        track.setLongitude(Double.parseDouble(CommonConstant.coordinateFormat.format(currentLocation.getLongitude())));

        track.setSpeed(Double.parseDouble(CommonConstant.valueFormat.format(currentLocation.getSpeed())));

        double altitude = currentLocation.getAltitude();
        track.setAltitude(Double.parseDouble(CommonConstant.valueFormat.format(altitude)));
        track.setIsIntegerKM(isKm);
        // The fix's own time in milliseconds is stored, not the time of saving.
        track.setTimeStamp(new Date(currentLocation.getTime()));
        // Sensor readings are taken from static fields as they stand at the moment of saving.
        track.setDeviceX(SensorUtils.deviceX);
        track.setDeviceY(SensorUtils.deviceY);
        track.setDeviceZ(SensorUtils.deviceZ);
        track.setSportMode(sportMode);

        // Type 0 marks points saved here; saveLocationPoint stores type 1 for the same table.
        track.setLocationType(0);
        track.setStep(step);

        // calcPointDistance gives 0 for a first point with no predecessor; only positive distances
        // are rounded through valueFormat.
        Double distance = calcPointDistance(preLocation, currentLocation);
        if (distance > 0) {
            track.setPointDist(Double.parseDouble(CommonConstant.valueFormat.format(distance)));
        } else {
            track.setPointDist(distance);
        }
        track.setPlaneOffset((double) 0L);
        track.setAltOffset((double) 0L);
        // Track points take the current shared heart rate, whereas location points store 0.
        track.setHeartRate(CommonConstant.heartRate);

        dbUtils.addTrackEntity(track);

    }

    /**
     * 保存位置更新点
     *
     * @param recordId
     * @param location
     * @param sportMode
     * @param step
     */
    public void saveLocationPoint(String recordId, Location location, int sportMode, int step) {
        // Mirrors saveTrackPoint, but with location type 1, no whole-kilometer flag, no point
        // distance and heart rate 0.
        TrackEntity locationTrack = new TrackEntity();
        long trackListId = Long.parseLong("" + CommonConstant.trackIdPrefix + System.currentTimeMillis());
        locationTrack.setTrackList_id(trackListId);// ID

        locationTrack.setSpeed(Double.parseDouble(CommonConstant.valueFormat.format(location.getSpeed())));

        double altitude = location.getAltitude();
        locationTrack.setAltitude(Double.parseDouble(CommonConstant.valueFormat.format(altitude)));
        locationTrack.setIsIntegerKM(0);
        locationTrack.setRecordId(recordId);

        locationTrack.setLatitude(Double.parseDouble(CommonConstant.coordinateFormat.format(location.getLatitude())));
        locationTrack.setLongitude(Double.parseDouble(CommonConstant.coordinateFormat.format(location.getLongitude())));
        locationTrack.setSportMode(sportMode);
        locationTrack.setLocationType(1);
        locationTrack.setStep(step);
        locationTrack.setTimeStamp(new Date(location.getTime()));
        locationTrack.setDeviceX(SensorUtils.deviceX);
        locationTrack.setDeviceY(SensorUtils.deviceY);
        locationTrack.setDeviceZ(SensorUtils.deviceZ);
        locationTrack.setPlaneOffset((double) 0L);
        locationTrack.setAltOffset((double) 0L);
        locationTrack.setHeartRate(0);
        dbUtils.addTrackEntity(locationTrack);
    }


    /**
     * 运动结果数据分析并存入数据库
     *
     * @param recordID
     * @param duration
     * @param distance
     * @param kilocalorie
     * @param pedomMeterSteps
     * @return
     */
    public RecordEntity finishRecord(String recordID, long duration, double distance, double kilocalorie, int pedomMeterSteps) {
        // The record is looked up before the empty-ID check, so an empty recordID returns whatever
        // this lookup yields without changes.
        RecordEntity record = dbUtils.getRecordEntityByRecordId(recordID);
        if (!TextUtils.isEmpty(recordID)) {
            // The climb and end-point steps below take this list in the order DbUtils returns it,
            // and they need it to be non-empty.
            List<TrackEntity> tracks = dbUtils.getTrackEntitiesByRecordId(recordID);

            double heightAsc = 0;
            double heightDesc = 0;

            // 平均值计算
            double pace = calcPace(distance, duration);

            double maxValue = 0;
            // Max speed ignores null speeds and starts at 0. Climb sums the rises and drops
            // between neighbouring rows with both altitudes set: altitudes 10, 15, 12 give 5 up
            // and 3 down.
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getSpeed() != null && tracks.get(i).getSpeed() > maxValue) {
                    maxValue = tracks.get(i).getSpeed();
                }
                if (i + 1 < tracks.size() && tracks.get(i).getAltitude() != null && tracks.get(i + 1).getAltitude() != null) {
                    if (tracks.get(i + 1).getAltitude() > tracks.get(i).getAltitude()) {
                        heightAsc += tracks.get(i + 1).getAltitude() - tracks.get(i).getAltitude();
                    }
                    if (tracks.get(i + 1).getAltitude() < tracks.get(i).getAltitude()) {
                        heightDesc += tracks.get(i).getAltitude() - tracks.get(i + 1).getAltitude();
                    }
                }
            }

            // 平均速度计算
            double averageSpeed = distance / (duration / 1000);

            // 记录结束时间点
            record.setEndTime(new java.util.Date(System.currentTimeMillis()));
            // Uses the last stored row's fix time, which is why the track list must not be empty.
            record.setSatelliteEndTime(tracks.get(tracks.size() - 1).getTimeStamp());
            // Time cost is stored in whole seconds; calcMaxPace multiplies it by 1000 to get back
            // to milliseconds.
            record.setTimeCost(duration / 1000);
            record.setMileage(distance);
            record.setSteps(pedomMeterSteps);
            record.setKilocalorie(kilocalorie);
            // 记录平均速度
            record.setAvgSpeed(averageSpeed);
            record.setMaxSpeed(maxValue);
            record.setPace(pace);
            record.setAvgPace(pace);
            // Must run after mileage, time cost and pace are set, because calcMaxPace falls back
            // to those record values when there are no whole-kilometer points.
            double maxPace = calcMaxPace(record, distance, tracks);
            record.setMaxPace(maxPace);

            // 记录海拔数据
            record.setHeightAsc(heightAsc);
            record.setHeightDesc(heightDesc);
            record.setEndPointLng(tracks.get(tracks.size() - 1).getLongitude());
            record.setEndPointLat(tracks.get(tracks.size() - 1).getLatitude());

            record.setCountryCode(CommonConstant.countryCode);
            record.setSportState(CommonConstant.sportState);
            // The upload flag is reset to 0 each time a record is finished.
            record.setIsUploaded(0);
            if (ApplicationOutsystems.getInstance().getCityInfo() != null) {
                record.setCityCode(ApplicationOutsystems.getInstance().getCityInfo().getCityCode());
            }

            // 非运动公里数的记分 和同步 总里程有关
            try {
                // Any exception while summing or rounding the non-sport distance, such as a null
                // field in a row, leaves the non-sport mileage at 0.
                double nonSportDistance = Double.parseDouble(CommonConstant.valueFormat.format(calcNonSportDistance(tracks)));
                record.setNonSportMileage(nonSportDistance);
            } catch (Exception e) {
                record.setNonSportMileage(0D);
            }
            // 作弊分析
            // 总公里数低于3KM按非运动距离占总跑量的50%
            if (record.getMileage() <= 3000 && record.getMileage() >= 1000 && (record.getNonSportMileage()) / (record.getMileage()) >= 0.5) {
                record.setOverSpeed(1);
            }
            // 总公里数高于3KM按非运动距离占总跑量的20%
            else if (record.getMileage() > 3000 && (record.getNonSportMileage()) / (record.getMileage()) >= 0.2) {
                record.setOverSpeed(1);
            }
            // 正常判断，要么公里数低于1KM, 要么非运动距离所占比例未达到上限
            else {
                // Runs under 1000 m always end here and get 0.
                record.setOverSpeed(0);
            }
            dbUtils.updateRecordEntity(record);
        }
        return record;
    }

    /**
     * 根据给出的数据作判断有没有异常点，若两点间平均每秒走10米以上，则打上标记
     *
     * @param mPreTrackLocation
     * @param newLocation
     * @return
     */
    public int checkSpeedAnomaly(Location mPreTrackLocation, Location newLocation) {
        // Speed is meters over whole seconds, and the flag is set above 10 m/s: 250 m in 20 s is
        // 12.5 m/s, so the result is 1. If the fixes are less than a second apart, the divisor is
        // 0; a nonzero distance then gives Infinity and flag 1, and a zero distance gives NaN and
        // flag 0.
        double distances = haversineDistance(mPreTrackLocation.getLatitude(),
                mPreTrackLocation.getLongitude(), newLocation.getLatitude(),
                newLocation.getLongitude());
        long secends = (newLocation.getTime() - mPreTrackLocation.getTime()) / (long) 1000;
        double speed = distances / secends;
        int abnormalFlag = 0;
        if (speed > 10) {
            abnormalFlag = 1;// 有异常点
        }
        return abnormalFlag;
    }


    /**
     * 间隔pace 单位 毫秒， 距离 单位 米
     * 每公里配速
     *
     * @param distance
     * @param pace
     * @return
     */
    public static double calcPace(double distance, long pace) {
        // Returns 0 when either input is 0, so a missing time or distance never divides by zero.
        double value = 0D;
        if (pace != 0 && distance != 0) {
            value = pace / ((double) 60 * distance);
        }
        return value;
    }

    /**
     * 卡路里
     *
     * @param distance
     * @param mPreLocation
     * @param location
     * @return
     */
    public double calcKilocalories(double distance, Location mPreLocation, Location location) {

        // Without a previous fix this returns 0 and leaves lastCalories untouched.
        if (mPreLocation != null) {
            long duration = (location.getTime() - mPreLocation.getTime());
            // Converts the gap to minutes so distance / min is meters per minute and min / 60 is
            // hours. For example, 100 m in 30 s gives 200 m/min over about 0.00833 h, which at 70
            // kg is about 7.55.
            double min = duration / 60000d;
            double kilocalories = 0;
            if (min != 0) {
                kilocalories = estimateCalories(distance / min, min / 60, location.getAltitude() - mPreLocation.getAltitude(), distance);
            }

            // lastCalories holds only this segment's value; it is overwritten each call, not added
            // up.
            lastCalories = kilocalories;
            return lastCalories;
        }
        return 0;
    }

    /**
     * 相邻两点直接的直线距离
     *
     * @return return value meter
     */
    public double calcPointDistance(Location mPreLocation, Location location) {
        // A first point has no predecessor, so its distance is 0 meters.
        if(null == mPreLocation) {
            return 0d;
        }
        return haversineDistance(mPreLocation.getLatitude(), mPreLocation.getLongitude(), location.getLatitude(), location.getLongitude());
    }

    /**
     * 统计非运动里程数（后一点的 sportMode 为 1 的各段距离之和）
     *
     * @param trackListEntityByRecordId
     * @return
     */
    public double calcNonSportDistance(List<TrackEntity> trackListEntityByRecordId) {
        // A segment counts when its later point has sportMode 1; with zero or one row the loop
        // does not run and the result is 0.
        int size = trackListEntityByRecordId.size();

        double distance = 0;
        for (int i = 0; i < size - 1; i++) {
            if ((int) trackListEntityByRecordId.get(i + 1).getSportMode() == 1) {
                distance += haversineDistance(trackListEntityByRecordId.get(i).getLatitude(), trackListEntityByRecordId.get(i).getLongitude(), trackListEntityByRecordId.get(i + 1).getLatitude(), trackListEntityByRecordId.get(i + 1).getLongitude());// 将每段距离累加
            }
        }
        return distance;
    }


    /**
     * 最大每公里配速
     *
     * @param record
     * @param distance
     * @param tracks
     * @return
     */
    public double calcMaxPace(RecordEntity record, double distance, List<TrackEntity> tracks) {
        //先得到所有整公里
        double pace = 1000;
        // Whole-kilometer rows come from the database by record ID, not from the tracks argument.
        // pace starts at 1000 as a ceiling, and any lower or equal candidate replaces it, so the
        // result is the fastest, lowest minutes-per-km value.
        List<TrackEntity> trackEntitiesWholeKm = dbUtils.getWholeKmTrackEntitiesByRecordID(record.getRecordId());
        // The record must have a start time, since it is dereferenced even when no whole-kilometer
        // rows exist.
        long recordStartTime = record.getStartTime().getTime();
        int listSize = trackEntitiesWholeKm.size();
        if (listSize == 0) {// 没有整公里点，按整体配速计算
            if (record.getPace() == null) {
                // Without a stored pace, the overall pace is rebuilt from mileage and time cost
                // converted back to milliseconds.
                pace = calcPace(record.getMileage(), 1000 * record.getTimeCost());
            } else {
                pace = record.getPace();
            }
        } else {
            for (int i = 0; i < listSize; i++) {
                double tempInterval = 1000;
                // The first kilometer is timed from the record start; this branch wins even when
                // it is also the last row, so with a single marker the leftover distance is never
                // checked.
                if (i == 0) {
                    tempInterval =
                            calcPace(1000, trackEntitiesWholeKm.get(i).getTimeStamp().getTime() - recordStartTime);
                } else if (i != listSize - 1) {
                    tempInterval =
                            calcPace(1000, trackEntitiesWholeKm.get(i).getTimeStamp().getTime()
                                    - trackEntitiesWholeKm.get(i - 1).getTimeStamp().getTime());
                } else if (distance - listSize * 1000 > 90) {
                    double pace1 =
                            calcPace(1000, trackEntitiesWholeKm.get(i).getTimeStamp().getTime()
                                    - trackEntitiesWholeKm.get(i - 1).getTimeStamp().getTime());
                    double pace2 =
                            calcPace(distance - listSize * 1000,
                                    tracks.get(tracks.size() - 1).getTimeStamp().getTime()
                                            - trackEntitiesWholeKm.get(i).getTimeStamp().getTime());
                    if (pace1 >= pace2) {
                        tempInterval = pace1;
                    } else {
                        tempInterval = pace2;
                    }
                } else {
                    // 否则只按相邻两个整公里点之间的用时计算
                    tempInterval =
                            calcPace(1000, trackEntitiesWholeKm.get(i).getTimeStamp().getTime()
                                    - trackEntitiesWholeKm.get(i - 1).getTimeStamp().getTime());
                }
                if (tempInterval <= pace) {
                    pace = tempInterval;
                }
            }

        }
        return pace;
    }

    /**
     * ====================================================
     * <p/>
     * 计算两点间的球面距离，结果单位为米
     * <p/>
     * ====================================================
     *
     * @param lat1 纬度 1
     * @param lon1 经度 1
     * @param lat2 纬度 2
     * @param lon2 经度 2
     * @return 返回两点间的距离
     */
    public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        // Dividing by this constant turns the degree inputs into radians for Math.cos and
        // Math.sin.
        double tempLat1 = lat1 / 57.295780490442965;
        double tempLon1 = lon1 / 57.295780490442965;
        double tempLat2 = lat2 / 57.295780490442965;
        double tempLon2 = lon2 / 57.295780490442965;
        // Takes the dot product of the two points as unit vectors, then applies acos and scales by
        // a 6,366,000 m radius. Clamping to [-1, 1] keeps acos from returning NaN when rounding
        // pushes the product just past 1 for nearly equal points; identical points give 0.
        return 6366000 * Math.acos(Math.min(1d, Math.max(-1d, Math.cos(tempLat1) * Math.cos(tempLon1) * Math.cos(tempLat2) * Math.cos(tempLon2) + Math.cos(tempLat1) * Math.sin(tempLon1) * Math.cos(tempLat2) * Math.sin(tempLon2) + Math.sin(tempLat1) * Math.sin(tempLat2))));
    }

    /**
     * 计算卡路里 公式
     *
     * @param speed    每分钟距离
     * @param hour     单位 小时
     * @param altitude 单位 m
     * @param distance 距离
     * @return double
     */
    public static double estimateCalories(double speed, double hour, double altitude, double distance) {
        // 有距离时坡度取 0.01，否则为 0
        double angle = (distance == 0 ? 0 : 0.01);
        // Speed is in meters per minute and the result is scaled by weight and hours. The altitude
        // argument does not enter the formula; only the 0.01 angle depends on distance.
        return (angle * speed * 0.9 + (3.5 + 0.2 * speed)) / 3.5 * getUserWeight() * hour;
    }

    /**
     * Returns 70 when there is no user info or when parsing the stored weight throws, which
     * includes a null weight string.
     */
    private static double getUserWeight() {
        double weight = 70.0D;
        try {
            if (ApplicationOutsystems.getInstance().getUserInfo() != null) {
                weight = Double.parseDouble(ApplicationOutsystems.getInstance().getUserInfo().getWeight());
            } else {
                //如果一个用户没有输入体重数据 ， 就需要一个默认值  70.0
                weight = 70.0D;
            }
        } catch (Exception e) {
            // 体重解析失败时使用默认值
            weight = 70;
        }
        return weight;
    }


    /**
     * 格式化配速的数据
     *
     * @param value 以分钟为单位的配速
     *              显示的数值类型为00'00", 前两位分钟, 后两位秒.
     *              例如 5分26秒为: 05'26"
     * @return 格式化的配速值
     */
    public static String formatPace(double value) {
        // Multiplies by 100 and truncates, so the whole part gives minutes and the two hundredths
        // digits are scaled by 60/100 into seconds: 6.5 gives 650, which prints as 06'30".
        int pace = (int) (100 * value);

        StringBuilder stringBuilder = new StringBuilder();
        // Zero and negative paces, and NaN, which casts to 0, print as 00'00".
        if (pace <= 0) {
            stringBuilder.append("00").append("'").append("00").append("\"");
        } else {
            if (pace / 100 < 10) {
                stringBuilder.append("0").append(pace / 100).append("'");
            } else {
                stringBuilder.append(pace / 100).append("'");
            }

            if (pace % 100 * 60 / 100 < 10) {
                stringBuilder.append("0").append(pace % 100 * 60 / 100);
            } else {
                stringBuilder.append(pace % 100 * 60 / 100);
            }
            stringBuilder.append("\"");
        }
        return stringBuilder.toString();
    }


    /**
     * 格式化时间显示数据
     *
     * @param time 时间，单位秒
     * @return 格式化字符串将传入的秒数转化为00:00:00类型的时长，不足一小时时为00:00
     */
    public static String formatDuration(long time) {
        String duration = "";
        long temp0 = time / 3600;
        long temp = time - (3600 * temp0);
        long m = temp / 60;
        long s = temp - (60 * m);
        // The hour field appears only from 3600 s up: 3725 gives 01:02:05, while 125 gives 02:05;
        // hours of 100 or more print with all their digits.
        if (time > 3599) {
            if (temp0 < 10) {
                duration = "0" + temp0 + ":";
            } else {
                duration = temp0 + ":";
            }
        }
        if (m < 10) {
            duration = duration + "0" + m + ":";
        } else {
            duration = duration + m + ":";
        }
        if (s < 10) {
            duration = duration + "0" + s;
        } else {
            duration = duration + s;
        }
        return duration;
    }

    /**
     * 生成行走或运动记录ID
     * 前缀 + yyyyMMddHHmmss + 0~999 的随机数
     */
    public static String generateRecordId(String typePrefix, java.util.Date date) {
        String id = null;
        // The random suffix 0 to 999 is not zero-padded, so IDs vary in length by up to two
        // digits.
        Random random = new Random();
        // The pattern uses the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        try {
            id = typePrefix + format.format(date) + random.nextInt(1000);
        } catch (Exception e) {
            // If formatting throws, for example on a null date, it retries once with the current
            // time.
            id = generateRecordId(typePrefix, new java.util.Date(System.currentTimeMillis()));
        }
        return id;
    }

    /**
     * 传入的第一个参数是GPS纬度(lat)，第二个参数是 GPS 经度(lng)
     *
     * @param lat : GPS latitude
     * @param lng : GPS longitude
     */
    public static com.amap.api.maps2d.model.LatLng convertToAmapLatLng(double lat, double lng) {
        // Takes latitude first, marks the input as raw GPS and returns AMap's converted
        // coordinate.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        com.amap.api.maps2d.model.LatLng gpsLatLng = new com.amap.api.maps2d.model.LatLng(lat, lng);
        converter.coord(gpsLatLng);
        return converter.convert();
    }

    public static String formatHms(long seconds) {
        // intValue keeps only the low 32 bits of the long. Unlike formatDuration, the hour field
        // is always present: 3725 gives 01:02:05.
        int time = new Long(seconds).intValue();
        int hour = time / 3600;
        int leftSecondOfHour = time % 3600;

        int minute = leftSecondOfHour / 60;
        int second = leftSecondOfHour % 60;

        return twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second);
    }

    private static String twoDigits(int i) {
        // Pads only values below 10, so three-digit hours print in full.
        return i > 9 ? "" + i : "0" + i;
    }
}
