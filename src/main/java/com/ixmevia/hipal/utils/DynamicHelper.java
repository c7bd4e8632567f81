/*
 * Provides display helpers for a weather view: the current AM/PM marker, a Chinese description for
 * a two-digit weather code, and the matching drawable for an ImageView. The class has no instance
 * fields, so the single lazily created instance only saves allocations. Codes are compared as
 * exact strings, so "0" or " 00" match no case in either lookup, and both lookups must be extended
 * together when a code is added.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;

import java.util.Calendar;

public class DynamicHelper {
    /**
     * Created on the first getInstance call and reused after that for the life of the process.
     */
    private static DynamicHelper instance;

    /**
     * Private so instances come only from getInstance.
     */
    private DynamicHelper() {

    }

    public static DynamicHelper getInstance() {
        if (instance == null) {
            instance = new DynamicHelper();
        }
        return instance;
    }

    /**
     * Returns "AM" or "PM" for the current time, in either the 12-hour or the 24-hour setting. The
     * context argument is not read; the application's content resolver is used instead.
     */
    public String getAmPm(Context context) {
        String result="AM";
        // TIME_12_24 holds the clock setting as text; a null value falls to the 12-hour branch.
        // The setting only picks which log line is written, because both branches derive the
        // marker from Calendar.AM_PM.
        String timeFormat = Settings.System.getString(ApplicationOutsystems.getInstance().getContentResolver(), Settings.System.TIME_12_24);
        // A missing setting (null) counts as 12-hour.
        if(timeFormat != null && timeFormat.equals("24")){
            Log.i("Debug", "24小时制");
            // AM_PM is AM for hours 0 to 11 and PM for 12 to 23 in the default time zone; for
            // example 14:30 gives PM.
            result = Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        } else{
            // Same derivation, compared against 0 because Calendar.AM is 0; at 09:15 amPmValue is
            // 0 and the result is AM.
            int amPmValue= Calendar.getInstance().get(Calendar.AM_PM);
            if(amPmValue==0)
                result="AM";
            else
                result="PM";
            Log.i("Debug", "12小时制现在是："+result);
        }
        return result;
    }
    /**
     * Maps a weather code to its text by exact string match. Codes 00 to 31 form a contiguous run,
     * and 53 and 99 stand alone. Null or empty input and any code not in the list, such as "32",
     * return the empty string rather than null, so the result can be shown directly.
     */
    public String getWeatherDescription(String weatherCode){
        // Empty string is the value kept when no branch matches.
        String result="";
        // The literal-first equals calls would already tolerate null; this guard just skips the
        // chain for null or empty input.
        if(!TextUtils.isEmpty(weatherCode)){
            // Each branch assigns once and leaves the chain. A new code needs a branch here and a
            // matching branch in setWeatherIcon with a weather_day_ drawable of the same suffix.
            if("00".equals(weatherCode)){
                result="晴";
            }
            else if ("01".equals(weatherCode)){
                result="多云";
            }
            else if ("02".equals(weatherCode)){
                result="阴";
            }
            else if ("03".equals(weatherCode)){
                result="阵雨";
            }
            else if ("04".equals(weatherCode)){
                result="雷阵雨";
            }
            else if ("05".equals(weatherCode)){
                result="雷阵雨伴有冰雹";
            }
            else if ("06".equals(weatherCode)){
                result="雨夹雪";
            }
            else if ("07".equals(weatherCode)){
                result="小雨";
            }
            else if ("08".equals(weatherCode)){
                result="中雨";
            }
            else if ("09".equals(weatherCode)){
                result="大雨";
            }
            else if ("10".equals(weatherCode)){
                result="暴雨";
            }
            else if ("11".equals(weatherCode)){
                result="大暴雨";
            }
            else if ("12".equals(weatherCode)){
                result="特大暴雨";
            }
            else if ("13".equals(weatherCode)){
                result="阵雪";
            }
            else if ("14".equals(weatherCode)){
                result="小雪";
            }
            else if ("15".equals(weatherCode)){
                result="中雪";
            }
            else if ("16".equals(weatherCode)){
                result="大雪";
            }
            else if ("17".equals(weatherCode)){
                result="暴雪";
            }
            else if ("18".equals(weatherCode)){
                result="雾";
            }
            else if ("19".equals(weatherCode)){
                result="冻雨";
            }
            else if ("20".equals(weatherCode)){
                result="沙尘暴";
            }
            else if ("21".equals(weatherCode)){
                result="小到中雨";
            }
            else if ("22".equals(weatherCode)){
                result="中到大雨";
            }
            else if ("23".equals(weatherCode)){
                result="大到暴雨";
            }
            else if ("24".equals(weatherCode)){
                result="暴雨到大暴雨";
            }
            else if ("25".equals(weatherCode)){
                result="大暴雨到特大暴雨";
            }
            else if ("26".equals(weatherCode)){
                result="小到中雪";
            }
            else if ("27".equals(weatherCode)){
                result="中到大雪";
            }
            else if ("28".equals(weatherCode)){
                result="大到暴雪";
            }
            else if ("29".equals(weatherCode)){
                result="浮尘";
            }
            else if ("30".equals(weatherCode)){
                result="扬沙";
            }
            else if ("31".equals(weatherCode)){
                result="强沙尘暴";
            }
            else if ("53".equals(weatherCode)){
                result="霾";
            }
            else if ("99".equals(weatherCode)){
                // 99 yields non-empty text, unlike unlisted codes, so an empty result always means
                // the code was missing or unknown.
                result="无";
            }
        }
        return result;
    }

    /**
     * Sets the drawable for the same codes getWeatherDescription knows, using resources named
     * weather_day_ plus the code. Every path sets some image, so the view never keeps a previous
     * icon. Code 99 gets a separate placeholder. Null, empty or unlisted codes reuse the 00 image.
     * imageView must not be null.
     */
    public void setWeatherIcon(String weatherCode,ImageView imageView){
        // No empty check is needed: with the literal first, a null code fails every equals and
        // reaches the final else.
        if("00".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_00);
        }
        else if("01".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_01);
        }
        else if("02".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_02);
        }
        else if("03".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_03);
        }
        else if("04".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_04);
        }
        else if("05".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_05);
        }
        else if("06".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_06);
        }
        else if("07".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_07);
        }
        else if("08".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_08);
        }
        else if("09".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_09);
        }
        else if("10".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_10);
        }
        else if("11".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_11);
        }
        else if("12".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_12);
        }
        else if("13".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_13);
        }
        else if("14".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_14);
        }
        else if("15".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_15);
        }
        else if("16".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_16);
        }
        else if("17".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_17);
        }
        else if("18".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_18);
        }
        else if("19".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_19);
        }
        else if("20".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_20);
        }
        else if("21".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_21);
        }
        else if("22".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_22);
        }
        else if("23".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_23);
        }
        else if("24".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_24);
        }
        else if("25".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_25);
        }
        else if("26".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_26);
        }
        else if("27".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_27);
        }
        else if("28".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_28);
        }
        else if("29".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_29);
        }
        else if("30".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_30);
        }
        else if("31".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_31);
        }
        else if("53".equals(weatherCode)){
            imageView.setImageResource(R.drawable.weather_day_53);
        }
        else if("99".equals(weatherCode)){
            // 99 gets its own undefined image rather than the 00 fallback used for unlisted codes
            // below.
            imageView.setImageResource(R.drawable.weather_day_undefined);
        }
        else{
            // Reached for null, empty or unlisted codes; for example "32" shows the same icon as
            // "00".
            imageView.setImageResource(R.drawable.weather_day_00);
        }
    }

    /**
     * Alias of getWeatherDescription, with the same empty-string results for null, empty or
     * unlisted codes.
     */
    public String getWeatherText(String weatherCode) {
        return getWeatherDescription(weatherCode);
    }
}
