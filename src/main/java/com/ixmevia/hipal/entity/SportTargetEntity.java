/*
 * Holds one sport plan: its period, total and per-day mileage, plus a status and a reached flag
 * that have setters for local updates.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 运动目标（计划）。Gson (date format yyyy-MM-dd HH:mm:ss) fills it from users/getAllSportsPlan.
 */
public class SportTargetEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int planId;
	private Date startTime;
	private Date endTime;
	private double totalMileage;
	/**
	 * Stored as sent; nothing here derives it from totalMileage and the date range.
	 */
	private double mileagePerDay;
	private int status;
	/**
	 * reached is set independently of status; keeping the two consistent is up to the caller.
	 */
	private boolean reached;

	public int getId() {
		return id;
	}

	public int getPlanId() {
		return planId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public double getTotalMileage() {
		return totalMileage;
	}

	public double getMileagePerDay() {
		return mileagePerDay;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isReached() {
		return reached;
	}

	public void setReached(boolean reached) {
		this.reached = reached;
	}
}
