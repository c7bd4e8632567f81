/*
 * Gathers display and fitness helpers for scaling and caching bitmaps, formatting pace and elapsed
 * time, estimating calories, and converting between GPS and Baidu coordinates. getBurn picks the
 * walking or running formula, and both formulas read the user's weight through getWeight, which
 * falls back to 70. The static helpers keep no state. Each instance keeps an activity, a map view
 * and a DataListener, and its Handler forwards every message it receives to that listener.
 */
package com.ixmevia.hipal.modules.baidumap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.constants.Constants;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;

public class BaiduMapUtils {

	private Activity activity;
	private MapView mapView;
	
	/**
	 * 把bmp缩放到指定的大小
	 * @param bmp
	 * @param maxwidth
	 * @param maxheight
	 * @return
	 */
	public static Bitmap getScaleBitmap(Bitmap bmp,float maxwidth,float maxheight){
		int oldWidth = bmp.getWidth();
		int oldHeight = bmp.getHeight();
		
		// Taking the smaller ratio keeps the aspect and fits both bounds: a 200x100 bitmap with
		// bounds of 100 and 100 gets scale 0.5 and becomes 100x50. Smaller images are enlarged in
		// the same way.
		float scale = Math.min(maxwidth/oldWidth, maxheight/oldHeight);
		
		Matrix matrix = new Matrix();
		matrix.postScale(scale,scale); //长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bmp,0,0,oldWidth,oldHeight,matrix,false);
		return resizeBmp;
	}
	
	private DataListener dataListener;


	
	/**
	 * Decodes the file and stores the result in the shared map cache under its path, wrapped in a
	 * SoftReference so the garbage collector may reclaim it under memory pressure. Any exception
	 * is printed, and nothing is stored.
	 */
	public static void addBitmapToCache(String filepath){
		Bitmap bitmapPic;
		
		try {
			bitmapPic = BitmapFactory.decodeFile(filepath);
			SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmapPic);
			Constants.mapCache.put(filepath, softBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaiduMapUtils(Activity activity,MapView mapView,DataListener dataListener){
		this.activity = activity;
		this.mapView = mapView;
		this.dataListener = dataListener;
	}
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs this object; dataListener is read only when each message arrives.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			dataListener.resultBack(msg);
		};
	};
	
	public interface DataListener{
		void resultBack(Message msg);
	}
	
	/**
	 * 配速
	 * 
	 * @param speed
	 *            秒
	 * @return
	 */
	public static String getPeiSu(int speed) {
		String minutesCode = ":";
		String resultString = "";
		// Zero gives "0:0" rather than the minutes-and-seconds form used for other values.
		if (speed == 0) {
			resultString = new StringBuilder(resultString).append(0 + minutesCode + 0).toString();
		} else {
			// Whole minutes are followed by a prime, then the seconds, padded to two digits, by a
			// double prime: 305 gives 5'05" and 630 gives 10'30".
			resultString = new StringBuilder(resultString).append((speed) / 60).append("'").toString();
			if (speed % 60 < 10) {
				resultString = new StringBuilder(resultString).append("0").append(speed % 60).append("\"").toString();
			} else {
				resultString = new StringBuilder(resultString).append(speed % 60).append("\"").toString();
			}
		}
		return resultString;

	}
	/**
	 * 返回累计时间
	 * 
	 * @param time 毫秒
	 * @return
	 */
	public static String getTimeCount(long time) {
		String s;
		// Totals of 100 hours or more cannot fit in two-digit hours, so they are shown as all
		// zeros.
		if(time >= 100 * 3600 * 1000) {
			s = "00:00:00";
			return s;
		}
		
		long hourc = time / (3600 * 1000);
		String hour = "0" + hourc;
		// Prefixing "0" and keeping the last two characters pads each field to two digits; 3725000
		// gives 01:02:05.
		hour = hour.substring(hour.length() - 2, hour.length());
		
		long minuec = (time - hourc * 3600 * 1000) / (1000 * 60);
		String minue = "0" + minuec;
		minue = minue.substring(minue.length() - 2, minue.length());
		
		long secc = (time - hourc * 3600 * 1000 - minuec * 1000 * 60) / 1000;
		String sec = "0" + secc;
		sec = sec.substring(sec.length() - 2, sec.length());

		s = hour + ":" + minue + ":" + sec;
		
		return s;

	}
	/**
	 * 燃烧卡路里
	 * 
	 * @param sportType
	 * @param speed
	 * @param hours
	 * @param heightDifferent
	 * @param distance
	 * @return
	 */
	public static double getBurn(int sportType, double speed, double hours, double heightDifferent, double distance) {
		double result = 0;
		// Only types 1 (walking) and 2 (running) have a formula; any other type yields 0.
		switch (sportType) {
		case 1:
			result = getWalkBurn(speed, hours, heightDifferent, distance);
			break;
		case 2:
			result = getRunBurn(speed, hours, heightDifferent, distance);
			break;
		default:
			break;
		}

		return result;
	}

	private static double getRunBurn(double speed, double hours, double heightDifferent, double distance) {
		double grade;
		// The grade is a fixed 0.01 whenever any distance was covered, and 0 otherwise.
		if (distance == 0) {
			grade = 0;
		} else {
			grade = 0.01;
		}

		double weight = getWeight();
		
		// The result is METs times weight times hours. With speed 10, weight 70 and half an hour,
		// METs is 5.59 / 3.5, about 1.597, which gives about 55.9.
		double METs = (3.5 + 0.2*speed + speed*grade*0.9) / 3.5;
		double cost =  METs * weight;
		return cost * hours;
	}
	
	private static double getWeight() {
		double defaultWeight = 70;
		// Any failure, such as no logged-in user or a weight that does not parse, keeps the
		// default of 70.
		try {
			String weightStr = MyApplication.getInstance().getLoginUserInfo().getWeight();
			defaultWeight = Double.parseDouble(weightStr);
		} catch (Exception e) {
		}
		return defaultWeight;
	}

	private static double getWalkBurn(double speed, double hours, double heightDifferent, double distance) {
		double grade;
		if (distance == 0) {
			grade = 0;
		} else {
			grade = 0.01;
		}
		
		double weight = getWeight();
		
		// Same shape as the running formula but with coefficients 0.1 and 1.8. With speed 5,
		// weight 70 and one hour, METs is 4.09 / 3.5, about 1.169, which gives about 81.8.
		double METs = (3.5 + 0.1*speed + speed*grade*1.8) / 3.5;
		double cost = METs * weight;
		
		String s = "speed:" + speed + ",hours:" + hours + ",distance:" + distance + "卡路里:" + cost*hours;
		
		return (cost * hours);
	}
	
	/**
	 * Performs the same GPS-to-Baidu conversion as BaiduMapHelper.fromWgs84ToBaidu.
	 */
	public static LatLng convertGPSToBaidu(LatLng sourceLatLng) {
		CoordinateConverter converter  = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();

		return desLatLng;
	}
	
	/**
	 * 把百度坐标近似反算为GPS坐标（保留6位小数）
	 * @param sourceLatLng
	 * @return
	 */
	public static LatLng convertBaiduToGPS(LatLng sourceLatLng){
		CoordinateConverter converter  = new CoordinateConverter();
		// The Baidu point itself is run through the forward GPS conversion to estimate the local
		// offset, on the assumption that the offset changes little over so short a distance.
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();

		// Subtracting that offset once from the source gives the estimate: a source latitude of
		// 40.000000 that converts to 40.001000 yields 39.999000.
		double latitude = 2*sourceLatLng.latitude - desLatLng.latitude;
		double longitude = 2*sourceLatLng.longitude - desLatLng.longitude;

		BigDecimal bdLatitude = new BigDecimal(latitude);
		// Both values are rounded half up to six decimal places before the point is built.
		bdLatitude = bdLatitude.setScale(6, BigDecimal.ROUND_HALF_UP);
		BigDecimal bdLongitude = new BigDecimal(longitude);
		bdLongitude = bdLongitude.setScale(6, BigDecimal.ROUND_HALF_UP);

		return new LatLng(bdLatitude.doubleValue(), bdLongitude.doubleValue());
	}
}
