/*
 * Static helpers for a sport-tracking feature. They format elapsed times and paces, measure the
 * distance between coordinates in three ways, and estimate calories for walking or running from
 * speed, duration and the logged-in user's weight. They also screen GPS fixes by implied speed and
 * jump size, and pick a drawable bitmap scaled to a calorie amount. isIllegalPoint first checks
 * the fix's reported speed, timestamps and coordinates, then delegates to
 * checkSpeedValideWithLocation, which measures the gap with getDistanceFromXtoY. getBurn
 * dispatches to formulas that share getWeight, and the dated getBurnImage returns a ratio and a
 * bitmap chosen by month and day.
 */
package com.ixmevia.hipal.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.LocationEntity;
import com.ixmevia.hipal.db.dao.SportDataDao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The class holds no fields, so every call is independent; only getLastSportTime is an instance
 * method and needs an object.
 */
public class SportUtils {

	/**
	 * Takes milliseconds and returns HH:MM:SS for anything under 100 hours; larger values fall
	 * through to "00:00:00". Example 34591000 ms gives hour 9, minutes 2191000/60000 = 36, seconds
	 * 31000/1000 = 31, so "09:36:31".
	 */
	public static String getTimeCount(long time) {
		String timecount = "00:00:00";// 09:36:31
		if (time < 3600000 * 100) {
			long hourc = time / (60 * 60 * 1000);
			String hour = "0" + hourc;
			// Prefixing "0" and keeping the last two characters zero-pads to two digits; this
			// works because hours stay below 100 and minutes and seconds below 60.
			hour = hour.substring(hour.length() - 2, hour.length());
			long minuec = (time - hourc * 3600000) / 60000;
			String minue = "0" + minuec;
			minue = minue.substring(minue.length() - 2, minue.length());
			long secc = (time - hourc * 3600000 - minuec * 60000) / 1000;
			String sec = "0" + secc;
			sec = sec.substring(sec.length() - 2, sec.length());

			timecount = hour + ":" + minue + ":" + sec;
		}
		return timecount;
	}

	/**
	 * 计算两点距离(单位：米)
	 */
	public static double getDistance(double beginLati, double beginLong,
			double endLati, double endLong) {
		// Location.distanceBetween writes the distance in meters into index 0 and the bearings
		// into the later slots, so only index 0 is returned.
		float[] resultArray = new float[3];
		Location.distanceBetween(beginLati, beginLong, endLati, endLong,
				resultArray);
		return resultArray[0];
	}

	/**
	 * 通过经纬度获取距离(单位：英里)
	 * 
	 * @param lat1
	 *            纬度1
	 * @param lon1
	 *            经度1
	 * @param lat2
	 *            纬度2
	 * @param lon2
	 *            经度2
	 * @return 距离：单位为英里
	 */
	public static double distance(double lat1, double lon1, double lat2,
			double lon2) {
		double theta = lon1 - lon2;
		// Spherical law of cosines: the sum is the cosine of the central angle between the points.
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		// acos gives the angle in radians; after converting to degrees, each degree is 60 nautical
		// miles, and 1.1515 turns nautical miles into statute miles.
		double miles = 60 * dist * 1.1515;
		return miles;
	}

	private static double deg2rad(double degree) {
		return degree / 180 * Math.PI;
	}

	private static double rad2deg(double radian) {
		return 180d * radian / Math.PI;
	}

	/**
	 * 计算两点距离
	 * 
	 * @param lat_a
	 *            纬度1
	 * @param lng_a
	 *            经度1
	 * @param lat_b
	 *            纬度2
	 * @param lng_b
	 *            经度2
	 * @return 距离
	 */
	public static double getDistanceFromXtoY(double lat_a, double lng_a,
			double lat_b, double lng_b) {
		// pk is degrees per radian, so dividing by it converts each coordinate to radians.
		double pk = 180 / 3.1415926;
		double a1 = lat_a / pk;
		double a2 = lng_a / pk;
		double b1 = lat_b / pk;
		double b2 = lng_b / pk;
		// t1 + t2 expands cos(a1)cos(b1)cos(a2 - b2), and adding t3 gives the cosine of the
		// central angle.
		double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
		double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
		double t3 = Math.sin(a1) * Math.sin(b1);
		// Clamping to [-1, 1] keeps rounding for identical or antipodal points from sending acos
		// outside its domain; identical points yield 0.
		double tt = Math.acos(Math.min(1d, Math.max(-1d, t1 + t2 + t3)));

		// The angle times an Earth radius of 6366000 m gives meters.
		return 6366000 * tt;
	}

	/**
	 * 计算卡路里
	 * (MET) (3.5mL × kg-1 × min-1 = 1 MET)
	 * (METs) × 体重（kg）× 时间（h）= 消耗热量（kcal）
	 * speed：速度
	 * */
	public static double getBurn(int sportType, double speed, double hours,
			double heightDifferent, double distance) {
		// Only sport types 1 (walk) and 2 (run) have formulas; any other type yields 0.
		double result = 0;
		switch (sportType) {
		case 1:
			result = getWalkBurn(speed, hours, heightDifferent, distance);
			break;
		case 2:
			result = getRunBurn(speed, hours, heightDifferent, distance);
			break;
		}
		return result;
	}

	private static double getRunBurn(double speed, double hours,
			double heightDifferent, double distance) {
		double grade = 0;
		
		// Grade is a flat 0.01 whenever any distance was covered, so the slope term never scales
		// with the actual climb.
		if(distance==0){
			grade =0;
		}else{
			grade =0.01;
		}
		
		double weight = getWeight();
		// Worked example: speed 10, nonzero distance, weight 70, hours 0.5 gives METs (3.5 + 2 +
		// 0.09) / 3.5 ≈ 1.597, cost ≈ 111.8, burn ≈ 55.9 kcal.
		double METs = (3.5 + 0.2 * speed + speed * grade * 0.9) / 3.5;
		double cost = METs * weight;

		double burn = cost * hours;
		return burn;
	}

	private static double getWeight() {
		double weight = 70;// 默认体重
		try {
			// Any exception here, including a missing user or a non-numeric weight, leaves the 70
			// kg default in place.
			String weightStr = MyApplication.getInstance().getLoginUserInfo()
					.getWeight();
			weight = Double.parseDouble(weightStr);
		} catch (Exception e) {
		}
		return weight;
	}

	private static double getWalkBurn(double speed, double hours,
			double heightDifferent, double distance) {
		double grade = 0;
		if(distance==0){
			grade =0;
		}else{
			grade =0.01;
		}

		double weight = getWeight();
		// Walking uses half the speed coefficient and double the grade coefficient of running;
		// speed 5 with nonzero distance gives (3.5 + 0.5 + 0.09) / 3.5 ≈ 1.169 METs, about 81.8
		// kcal per hour at 70 kg.
		double METs = (3.5 + 0.1 * speed + speed * grade * 1.8) / 3.5;
		double cost = METs * weight;

		double burn = cost * hours;
		return burn;
	}

	/**
	 * 计算配速
	 * 
	 * @param result
	 * @return
	 */
	public static String getPeiSu(int result) {
		// Takes a pace in seconds and renders minutes'seconds". For example, 345 becomes 5'45" and
		// 65 becomes 1'05". Zero is special-cased to "0:0".
		String distance = "";
		if (result == 0) {
			distance = distance + '0' + ":" + '0';
		} else {
			distance = distance + result / 60 + "'";// 分
			if (result % 60 < 10) {
				distance = distance + "0" + result % 60 + "\"";// 秒
			} else {
				distance = distance + result % 60 + "\"";// 秒
			}
		}
		return distance;
	}

	/**
	 * 将用时转换为字符串
	 * 
	 * @param timeCost
	 * @return
	 */
	public static String getTimeCostString(long timeCost) {
		// Takes seconds. The hour part is shown only from 3600 up, so 3725 gives "01:02:05" and
		// 125 gives "02:05". Minutes never exceed 59 because hours are removed first.
		long timeCount = timeCost;
		String result = "";
		long hour = timeCost / 3600;
		timeCost = timeCost - hour * 3600;
		long minute = timeCost / 60;
		timeCost = timeCost - minute * 60;
		long second = timeCost;
		if (timeCount > 3599) {
			if (hour < 10) {
				result = result + '0' + hour + ":";
			} else {
				result = result + hour + ":";
			}
		}
		if (minute < 10) {
			result = result + '0' + minute + ":";
		} else {
			result = result + minute + ":";
		}
		if (second < 10) {
			result = result + '0' + second;
		} else {
			result = result + second;
		}
		return result;
	}
	
	/**
	 *返回 true 表示非法点，否则表示合法点 ;
	 * 选择用两点间的已知的用户位置变化时间求的速度来验证速度值，如果不对则弃用该点
	 */
	public static boolean checkSpeedValideWithLocation(LatLng currLatLng,
			LatLng lastLatLng, double currTime, double lastTime, int sportType) {

		boolean isValidePoint = false;

		double currLat = currLatLng.latitude;
		double currLon = currLatLng.longitude;
		double lastLat = lastLatLng.latitude;
		double lastLon = lastLatLng.longitude;

		// Limits are in m/s and compared with curSpeed; types other than 1 to 4 keep 10.0.
		double maxSpeed = 10.0;
		switch (sportType) {
		case 1:
			maxSpeed = 1000;// 步行
			break;
		case 2:
			maxSpeed = 1500;// 跑步
			break;
		case 3:
			maxSpeed = 1000;// 骑行
			break;

		case 4:// 开车
			maxSpeed = 2500;
			break;
		}
		double distance = getDistanceFromXtoY(lastLat, lastLon, currLat,
				currLon);
		// Timestamps are in milliseconds, so the difference is divided by 1000 to get seconds.
		double time = (currTime - lastTime) / 1000;// 单位 ：秒
		double curSpeed = distance / time;// 单位：m/s

		// 过滤掉时间差为0，位移为0的点 (根据实际情况来判断)
		if (time <= 0 || distance == 0 || curSpeed > maxSpeed
				|| distance > (60 * 1)) {// 根据maxSpeed过滤掉不合法的点（速度过大）
			// A fix is rejected if time did not advance, nothing moved, the speed exceeds the cap,
			// or the jump exceeds 60 m at any speed. For example, 70 m in 10 s is rejected by the
			// 60 m rule even though 7 m/s is under every cap.
			isValidePoint = true;
		}
		return isValidePoint;
	}

	/**
	 * 判断是否为非法点，根据速度和两点之间的距离进行判断
	 * 
	 * @param currLocation
	 * @param lastLocation
	 * @param sportType
	 * @return true表示非法的点，否则表示合法点
	 */
	public static boolean isIllegalPoint(LocationEntity currLocation,
			LocationEntity lastLocation, int sportType) {
		// The result is true for an illegal point and starts pessimistic.
		boolean invalidPoint = true;

		LatLng currLatLng = currLocation.getLatLng();
		LatLng lastLatLng = lastLocation.getLatLng();
		boolean isIgnote = false;
		// 先判断速度和两源点是否一样
		if (!(currLocation.getSpeed() <= 0.0)
				&& (currLocation.getTime() - lastLocation.getTime()) != 0) {
			// The point goes on to the speed check only if its reported speed is positive, its
			// timestamp differs from the last one and its coordinates differ. Because the test is
			// written as a negated <=, a NaN speed counts as positive.
			if (!(lastLatLng.latitude == currLatLng.latitude && lastLatLng.longitude == currLatLng.longitude)) {
				isIgnote = true;
			}
		}

		if (isIgnote) {
			// 再判断已知的速度是否合理
			invalidPoint = checkSpeedValideWithLocation(currLatLng, lastLatLng,
					currLocation.getTime(), lastLocation.getTime(), sportType);
		} else {
			invalidPoint = true;
		}
		return invalidPoint;
	}

	/**
	 * 获取最后一次运动的日期
	 * @throws Exception 
	 */
	@SuppressLint("SimpleDateFormat")
	public Date getLastSportTime(String uid) throws Exception {
		// The DAO returns a date string whose first ten characters must be yyyy-MM-dd. A shorter
		// string or an unparseable one throws, and the throws clause passes the error to the
		// caller.
		SportDataDao sportDao = new SportDataDao();
		String lastSportTimeStr = sportDao.getLastSportTime(uid);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date lastSportTime = df.parse(lastSportTimeStr.substring(0, 10));
		return lastSportTime;
	}
	
	/**
	 * 获取运动水果图片
	 */
	public static Bitmap getBurnImage(double burn,Context context){
		Bitmap result = null;
		// The cast truncates toward zero, so 1.9 becomes 1 and maps to the first image, as do
		// negative values. The thresholds ascend, so 30 lands on sporting_fruit_4. Values above
		// 605 match no branch and return null.
		int myBurn = (int) burn;
		if(myBurn <=1){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_1);
		}else if(myBurn <=10){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_2);
		}else if(myBurn <=25){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_3);
		}else if(myBurn <=40){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_4);
		}else if (myBurn <=50) {
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_5);
		} 
		else if (myBurn <=95) {
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_6);
		} else if(myBurn <=107){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_7);
		}else if(myBurn <=150){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_8);
		}else if(myBurn <=210){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_9);
		}else if (myBurn <=220) {
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_10);
		} else if(myBurn <=263){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_11);
		}else if(myBurn <=320){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_12);
		}else if(myBurn <=416){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_13);
		}else if(myBurn <=479){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_14);
		}else if (myBurn <=540) {
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_15);
		} else if(myBurn <=550){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_16);
		}else if(myBurn <=605){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_17);
		}
		
		return result;
	}
	
	public static List<Object> getBurnImage(double burn,Context context,Date date){
		List<Object> result = new ArrayList<Object>();
		
		// Only month and day are kept, formatted in the default locale; the returned list holds
		// the ratio as a Double at index 0 and the bitmap at index 1.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		String dataStr = sdf.format(date);
		getBurnImageForData(burn, context, dataStr, result);
		
		return result;
	}
	
	private static void getBurnImageForData(double burn,Context context,String dataStr,List<Object> result){
		Bitmap bitMap = null;
		// totle is the burn divided by a per-image divisor. If the date falls in no listed window,
		// it stays 0 and the bitmap stays null.
		double totle = 0.0d;
		try {
			int myBurn = (int) burn;
			String[] split = dataStr.split("-");
			int month = Integer.parseInt(split[0]);
			int day = Integer.parseInt(split[1]);
			
			// A burn of zero or less skips the date lookup and returns ratio 1 with the first
			// image.
			if (burn > 0) {
				
				switch (month) {
				case 12:
					//茶杯
					if(day ==24){
						totle = burn / 95;
						bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_6);
					}else if ((day >=20) && (day <=27)) {
						// Parity is tested first, so every even burn takes the first branch. The
						// multiple-of-3 branch is reached only for odd multiples such as 9, while
						// odd values like 7 fall to the third.
						if (myBurn%2 == 0) {
							//书
							totle = burn / 325;
							bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_22);
						}else if(myBurn %3 ==0){
							//蜡烛
							totle = burn / 420;
							bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_19);
						}else{
							//菊花
							totle = burn / 900;
							bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_23);
						}
					}
					break;
				case 11:
					//黄瓜
					if(day == 1){
						totle = burn / 894;
						bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_20);
					}else {
						//麦穗
						if ((day >= 24) && (day <= 27)) {
							totle = burn / 639;
							bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_18);
						}
					}
					break;
				case 10:
					//云
					if ((day >=16) && (day <=22)) {
						totle = burn / 360;
						bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_25);
					}else if(day >=27 && day <=31){
						//黄瓜
						totle = burn / 894;
						bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_20);
					}
					break;
				case 9:
					//樱桃
					if ((day >=22) && (day <=24)) {
						totle = burn / 410;
						bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_13);
					}
					break;
				case 6:
					//龙葵
					if ((day >=15) && (day <=23)) {
						totle = burn / 500;
						bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_26);
					}
					break;
				case 3:
					//书
					if ((day >=1) && (day <=7)) {
						totle = burn / 325;
						bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_22);
					}
					break;
				case 2:
			//情人节
			if (day ==14) {
				totle = burn / 550;
				bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_16);
			}else if ((day >=15) && (day <=24)) {
				// Between the 15th and 24th, the truncated burn picks the image by thresholds 420
				// and 693, and each branch uses its own threshold as the divisor.
				if (myBurn <=420) {
					//蜡烛
					totle = burn / 420;
					bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_19);
				}else if (myBurn <=693) {
					//铃铛
					totle = burn / 693;
					bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_21);
				}else{
					//高脚杯
					totle = burn / 900;
					bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_24);
				}
			}
			break;
				default:
					break;
				}
			}else{
				totle = 1;
				bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_1);
			}
		} catch (Exception e) {
			totle = 1;
			bitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sporting_fruit_1);
		}
		// The caller's list is cleared so it always ends with exactly two entries, even if it was
		// reused; totle is autoboxed to Double.
		result.clear();
		result.add(totle);
		result.add(bitMap);
	}
	
}
