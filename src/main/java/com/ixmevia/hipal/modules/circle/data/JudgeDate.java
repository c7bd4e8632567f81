/*
 * Tells whether a string strictly matches a date pattern, with nothing left over.
 */
package com.ixmevia.hipal.modules.circle.data;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 判断文本是否为给定格式的日期
 */
public class JudgeDate {

	public static boolean isDate(String date, String pattern) {
		if (date == null || pattern == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(date);
			// The first parse throws on a mismatch; the second reports how far parsing got, so
			// trailing text after a valid date gives false.
			ParsePosition pos = new ParsePosition(0);
			format.parse(date, pos);
			return pos.getIndex() == date.length();
		} catch (ParseException e) {
			return false;
		}
	}
}
