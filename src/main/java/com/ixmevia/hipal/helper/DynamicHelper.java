/*
 * Converts numeric weather codes into display values: a wind label, a Chinese weather name, or a
 * day icon set on an ImageView. It also reports whether the current time is AM or PM. A single
 * shared instance is obtained through getInstance, and the methods keep no state between calls.
 * Each method takes the raw string code and maps it to its output. Codes that match no entry yield
 * an empty string, or leave the ImageView unchanged.
 */
package com.ixmevia.hipal.helper;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;

import java.util.Calendar;

//单例，只实例化一次
public class DynamicHelper {
	/**
	 * Created lazily on the first getInstance call and reused for the life of the process, since
	 * the constructor is private.
	 */
	private static DynamicHelper helper;

	private DynamicHelper() {
	}

	/**
	 * Returns the same instance on every call after the first, because the null check only
	 * succeeds once.
	 */
	public static DynamicHelper getInstance() {
		if (helper == null) {
			helper = new DynamicHelper();
		}
		return helper;
	}

	/**
	 * 在24小时和12小时进制直接转换，判断状态
	 * 
	 * @param context
	 **/
	public String getAMOrPM(Context context) {
		// Starting value, which is overwritten on both paths below.
		String amPmValues = "AM";
		// Reads the system 12/24-hour preference through the application's content resolver, not
		// through the passed context. The value may be null when the user never set it, and that
		// case takes the else branch.
		String strTimeFormat = android.provider.Settings.System.getString(
				MyApplication.getInstance().getContentResolver(),
				android.provider.Settings.System.TIME_12_24);

		// Only the exact string "24" counts as 24-hour mode. The rest of the method computes AM/PM
		// from Calendar.AM_PM the same way on both paths, so the setting changes only the log
		// text.
		if (strTimeFormat != null && strTimeFormat.equals("24")) {
			Log.i("Debug", "24小时制");
			amPmValues = Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
		} else {
			// Calendar.AM_PM is 0 for AM and 1 for PM in the default time zone, so 13:00 gives
			// "PM".
			Calendar rightNow = Calendar.getInstance();
			int j = rightNow.get(Calendar.AM_PM);
			if (j == Calendar.AM) {
				amPmValues = "AM";
			} else {
				amPmValues = "PM";
			}
			Log.i("Debug", "12小时制现在是：" + amPmValues);
		}
		return amPmValues;
	}

	// 风速
	public String getWind(String windInt) {
		String windStr = "";
		// Throws NumberFormatException for null, empty or non-numeric input such as "1a". Leading
		// zeros parse, so "02" becomes 2.
		int tag = Integer.parseInt(windInt);
		// Only 0 through 9 have labels. For example "2" maps to "4-5级". Any other integer, such as
		// 10 or -1, matches no case and returns "".
		switch (tag) {
		case 0:
			windStr = "微风";
			break;
		case 1:
			windStr = "3-4级";
			break;
		case 2:
			windStr = "4-5级";
			break;
		case 3:
			windStr = "5-6级";
			break;
		case 4:
			windStr = "6-7级";
			break;
		case 5:
			windStr = "7-8级";
			break;
		case 6:
			windStr = "8-9级";
			break;
		case 7:
			windStr = "9-10级";
			break;
		case 8:
			windStr = "10-11级";
			break;
		case 9:
			windStr = "11-12级";
			break;
		}
		return windStr;
	}

	// 显示夜晚天气
	public String getWeatherNight(String weatherNum) {
		String weatherStr = "";
		// Null and empty codes skip the lookup and return "". The order of the two checks does not
		// matter, because "".equals(null) is false.
		if (!"".equals(weatherNum) && weatherNum != null) {
			// Matching uses exact string equality, so codes must be two-digit and zero-padded: "7"
			// returns "", while "07" returns "小雨".
			if ("00".equals(weatherNum)) {
				weatherStr = "晴";
			} else if ("01".equals(weatherNum)) {
				weatherStr = "多云";
			} else if ("02".equals(weatherNum)) {
				weatherStr = "阴";
			} else if ("03".equals(weatherNum)) {
				weatherStr = "阵雨";
			} else if ("04".equals(weatherNum)) {
				weatherStr = "雷阵雨";
			} else if ("05".equals(weatherNum)) {
				weatherStr = "雷阵雨伴有冰雹";
			} else if ("06".equals(weatherNum)) {
				weatherStr = "雨夹雪";
			} else if ("07".equals(weatherNum)) {
				weatherStr = "小雨";
			} else if ("08".equals(weatherNum)) {
				weatherStr = "中雨";
			} else if ("09".equals(weatherNum)) {
				weatherStr = "大雨";
			} else if ("10".equals(weatherNum)) {
				weatherStr = "暴雨";
			} else if ("11".equals(weatherNum)) {
				weatherStr = "大暴雨";
			} else if ("12".equals(weatherNum)) {
				weatherStr = "特大暴雨";
			} else if ("13".equals(weatherNum)) {
				weatherStr = "阵雪";
			} else if ("14".equals(weatherNum)) {
				weatherStr = "小雪";
			} else if ("15".equals(weatherNum)) {
				weatherStr = "中雪";
			} else if ("16".equals(weatherNum)) {
				weatherStr = "大雪";
			} else if ("17".equals(weatherNum)) {
				weatherStr = "暴雪";
			} else if ("18".equals(weatherNum)) {
				weatherStr = "雾";
			} else if ("19".equals(weatherNum)) {
				weatherStr = "冻雨";
			} else if ("20".equals(weatherNum)) {
				weatherStr = "沙尘暴";
			} else if ("21".equals(weatherNum)) {
				weatherStr = "小到中雨";
			} else if ("22".equals(weatherNum)) {
				weatherStr = "中到大雨";
			} else if ("23".equals(weatherNum)) {
				weatherStr = "大到暴雨";
			} else if ("24".equals(weatherNum)) {
				weatherStr = "暴雨到大暴雨";
			} else if ("25".equals(weatherNum)) {
				weatherStr = "大暴雨到特大暴雨";
			} else if ("26".equals(weatherNum)) {
				weatherStr = "小到中雪";
			} else if ("27".equals(weatherNum)) {
				weatherStr = "中到大雪";
			} else if ("28".equals(weatherNum)) {
				weatherStr = "大到暴雪";
			} else if ("29".equals(weatherNum)) {
				weatherStr = "浮尘";
			} else if ("30".equals(weatherNum)) {
				weatherStr = "扬沙";
			} else if ("31".equals(weatherNum)) {
				weatherStr = "强沙尘暴";
			} else if ("53".equals(weatherNum)) {
				weatherStr = "霾";
			} else if ("99".equals(weatherNum)) {
				weatherStr = "无";
			}
		}
		// An empty result means the code was null, empty or unrecognised.
		return weatherStr;
	}

	// 根据天气类型标号来显示天气图标
	public void getWeatherIcon(String weatherNum, ImageView iv) {
		// Uses the same code set as getWeatherNight, but always picks the weather_day_* drawables.
		// A null or unknown code matches no branch and leaves the view's current image in place.
		if ("00".equals(weatherNum)) {

			iv.setImageResource(R.drawable.weather_day_00);
		} else if ("01".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_01);
		} else if ("02".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_02);
		} else if ("03".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_03);
		} else if ("04".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_04);
		} else if ("05".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_05);
		} else if ("06".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_06);
		} else if ("07".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_07);
		} else if ("08".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_08);
		} else if ("09".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_09);
		} else if ("10".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_10);
		} else if ("11".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_11);
		} else if ("12".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_12);
		} else if ("13".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_13);
		} else if ("14".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_14);
		} else if ("15".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_15);
		} else if ("16".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_16);
		} else if ("17".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_17);
		} else if ("18".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_18);
		} else if ("19".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_19);
		} else if ("20".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_20);
		} else if ("21".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_21);
		} else if ("22".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_22);
		} else if ("23".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_23);
		} else if ("24".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_24);
		} else if ("25".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_25);
		} else if ("26".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_26);
		} else if ("27".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_27);
		} else if ("28".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_28);
		} else if ("29".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_29);
		} else if ("30".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_30);
		} else if ("31".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_31);
		} else if ("53".equals(weatherNum)) {
			iv.setImageResource(R.drawable.weather_day_53);
		} else if ("99".equals(weatherNum)) {
			// Code 99 uses its own weather_day_undefined drawable rather than a numbered one.
			iv.setImageResource(R.drawable.weather_day_undefined);
		}
	}
}
