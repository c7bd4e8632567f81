package com.ixmevia.hipal.utils;

import android.text.TextUtils;

import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.entity.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Values worked out from the signed-in user's profile.
 */
public class UserUtils {

    /** Used when the user's age is not known. */
    private static final int DEFAULT_MAX_HEART_RATE = 180;

    /**
     * The user's maximum heart rate by the usual rule, 220 minus the age in years, from the
     * birthday ("yyyy-MM-dd") in the profile; 180 without a usable birthday.
     */
    public static int getMaxHeartRate() {
        UserInfo userInfo = ApplicationOutsystems.getInstance() == null ? null
                : ApplicationOutsystems.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getBirthday())) {
            return DEFAULT_MAX_HEART_RATE;
        }
        try {
            Date birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(userInfo.getBirthday());
            Calendar born = Calendar.getInstance();
            born.setTime(birthday);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return age > 0 ? 220 - age : DEFAULT_MAX_HEART_RATE;
        } catch (Exception e) {
            return DEFAULT_MAX_HEART_RATE;
        }
    }
}
