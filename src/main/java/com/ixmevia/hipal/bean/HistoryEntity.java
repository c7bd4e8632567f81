/*
 * Holds one history row: a date label, a distance total in mileageTotle and a time cost in
 * timeCost. Nothing here converts units; each value stays as it was set.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;

/**
 * 运动历史列表中一天（或一月）的汇总。
 */
public class HistoryEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;
	private double mileageTotle;
	private long timeCost;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getMileageTotle() {
		return mileageTotle;
	}

	public void setMileageTotle(double mileageTotle) {
		this.mileageTotle = mileageTotle;
	}

	public long getTimeCost() {
		return timeCost;
	}

	public void setTimeCost(long timeCost) {
		this.timeCost = timeCost;
	}
}
