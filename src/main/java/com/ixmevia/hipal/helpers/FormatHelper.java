/*
 * Static string checks and hashing for account forms. It provides regex validators built on
 * matchesPattern, a password length check that shows a toast when the length is out of range, and
 * an MD5 hex digest.
 */
package com.ixmevia.hipal.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.utils.ToastUtils;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatHelper {
	/**
	 * 验证Email字符串 
	 */
	public static boolean isEmail(String email) {
		return matchesPattern(email, "^([\\.a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$");
	}
	
	/**
	 * 验证11位手机号
	 */
	public static boolean isPhoneNumber(String phone) {
		return matchesPattern(phone, "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
	}
	
	/**
	 * 验证任意长度数字
	 */
	public static boolean isDigitsOnly(String num) {
		return matchesPattern(num, "^[0-9]+$");
	}
	
	/**
	 * Null or empty input gives false, and so does a pattern that fails to compile. matches
	 * requires the whole string to fit the pattern.
	 */
	public static boolean matchesPattern(String source, String pattern) {
		boolean result = false;
		if (!TextUtils.isEmpty(source))
		{
			try
			{
				Pattern p = Pattern.compile(pattern);
				Matcher match = p.matcher(source);
				result = match.matches();
			}
			catch (Exception ex)
			{
			}
		}
		return result;
	}
	
	public static boolean isValidUsername(String username) {
		// Five to 21 characters with no space; other whitespace, such as tabs, is not excluded.
		return matchesPattern(username, "^[^ ]{5,21}$");
	}
	
	public static boolean isPasswordLengthValid(Context context, String password) {
		boolean valid = false;
		int length = password == null ? 0 : password.length();
		// Null returns false without a toast; only a non-null value outside 6 to 20 characters
		// shows one.
		if (null == password) {
			valid = false;
		} else if (length >= 6 && length <= 20) {
			valid = true;
		} else {
			ToastUtils.show(context, context.getResources().getString(R.string.password_standed));
		}
		return valid;
	}
	
	/**
	 * MD5加密
	 */
	public static String md5(String content)
	{
		// A null content throws inside try, so the method returns an empty string instead of a
		// digest.
		byte[] input = null;
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			input = md5.digest(content.getBytes("UTF-8"));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		if (input == null) return "";
		StringBuilder sb = new StringBuilder(input.length * 2);
		for (byte b : input) {
			// toHexString drops leading zeros, so byte 0x0a would give "a". The padding keeps
			// every byte at two digits and the whole result at 32.
			if ((b & 0xff) < 0x10) sb.append("0");
			sb.append(Integer.toHexString(b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * The password as the server takes it: its MD5, as the other account screens send it.
	 */
	public static String encodePassword(String password) {
		return md5(password);
	}
}
