/*
 * ordinal() gives 0 for the current month, and 1 and 2 for the two earlier months.
 */
package com.ixmevia.hipal.common.enums;

/**
 * 圈子排行榜的月份：本月、上月、前月
 */
public enum MonthRankEnum {
	MONTH, ONE_MONTHS_AGO, TWO_MONTHS_AGO
}
