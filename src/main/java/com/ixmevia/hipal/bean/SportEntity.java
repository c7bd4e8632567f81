/*
 * Holds the state and totals of one workout as a serializable bean: distance, time, pace,
 * calories, steps, climb and descent, plus running values such as current speed, heart rate and
 * altitude. Every method except the two setExtremePoint overloads just reads or writes one field.
 * Those overloads widen a latitude and longitude bounding box one point at a time, and a minLat of
 * zero marks that no point has been taken yet. The timer, the last LocationEntity and the lists
 * are held by reference, so callers change them in place through the getters.
 */
package com.ixmevia.hipal.bean;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SportEntity implements Serializable {
	private static final long serialVersionUID = -2772639821075979477L;
	private double distance;       //距离
	/**
	 * Starts at 0; within this class only its getter and setter touch it.
	 */
	private int filterLocation = 0;
	private long cost_time;   //运动用时
	private int peiSu;    //配速
	private double burn;   //热量
	private long startTime;   //开始运动时间
	/**
	 * The four bounds start at 0 and are filled by setExtremePoint. Their unit depends on the
	 * overload that filled them: plain degrees from LatLng, degrees times 1e6 from Location.
	 */
	private double minLon;   //最小经度
	private double maxLon;   //最大经度
	private double minLat;   //最小纬度
	private double maxLat;   //最大纬度
	
	private long endTime;  //结束运动时间
	private int stepCount;    //步数
	private double curr_Altitude;     //当前海拔
	private double heightAsc;     //爬升高度
	private double heightDesc;   //下降高度
	private String imagePath;
	private double fastSpeed;
	private int maxPace;          //区间最快配速
	private double heartRate;      //当前心跳
	private double speed;      //当前速度
	private int sportState;   //上一个一公里跑步状态
	private double lastPointBurn;     //上一个点的总热量
	private int lastRecordDistance;   //上一次记录的总距离
	private LocationEntity lastLocationEntity;  //记录上一条周期内的所有点信息
	private int sportType;   //计步type
	private long lastKmTimeCost;   //上一公里的时间
	private int lastWholeMilePoint;   //上一个整公里的点
	private TimerEntity timerEntity;   //计时器
	private boolean sportStatus = false;   //暂停运动
	/**
	 * Both pace lists start empty and have no setters, so the same list objects last for the life
	 * of the entity and callers add to them through the getters.
	 */
	private List<Long> paceList = new ArrayList<Long>();		//配速列表
	private List<Long> paceList_wb = new ArrayList<Long>();		//完成情況
	/**
	 * A nested list of LocationEntity lists that starts empty. The setter replaces the whole
	 * reference, and the getter returns the stored list itself, not a copy.
	 */
	private  List<List<LocationEntity>> lat_lng_List =  new ArrayList<List<LocationEntity>>();
	
	public SportEntity() {
	}
	
	/**
	 * Fills only the summary totals. endTime, the bounds, the timer, the speed values and the rest
	 * stay at their defaults: 0, null, false or the empty lists.
	 */
	public SportEntity(double distance,long cost_time,int peiSu,double burn,long startTime,int stepCount,double heightAsc,double heightDesc) {
		this.distance = distance;
		this.cost_time = cost_time;
		this.peiSu = peiSu;
		this.burn = burn;
		this.startTime = startTime;
		this.stepCount = stepCount;
		this.heightAsc = heightAsc;
		this.heightDesc = heightDesc;
	}
	
	public boolean isSportStatus() {
		return sportStatus;
	}
	
	public List<Long> getPaceList_wb() {
		return paceList_wb;
	}
	
	public void setSportStatus(boolean sportStatus) {
		this.sportStatus = sportStatus;
	}
	
	public List<Long> getPaceList() {
		return paceList;
	}
	
	public TimerEntity getTimerEntity() {
		return timerEntity;
	}
	
	public int getLastWholeMilePoint() {
		return lastWholeMilePoint;
	}
	
	public void setLastWholeMilePoint(int lastWholeMilePoint) {
		this.lastWholeMilePoint = lastWholeMilePoint;
	}
	
	public void setTimerEntity(TimerEntity timerEntity) {
		this.timerEntity = timerEntity;
	}
	
	public int getMaxPace() {
		return maxPace;
	}
	
	public void setMaxPace(int maxPace) {
		this.maxPace = maxPace;
	}
	
	public long getLastKmTimeCost() {
		return lastKmTimeCost;
	}
	
	public void setLastKmTimeCost(long lastKmTimeCost) {
		this.lastKmTimeCost = lastKmTimeCost;
	}
	
	public int getSportState() {
		return sportState;
	}
	
	public void setSportState(int sportState) {
		this.sportState = sportState;
	}
	
	public double getHeightAsc() {
		return heightAsc;
	}

	public void setHeightAsc(double heightAsc) {
		this.heightAsc = heightAsc;
	}

	public double getHeightDesc() {
		return heightDesc;
	}

	public void setHeightDesc(double heightDesc) {
		this.heightDesc = heightDesc;
	}
	
	public LocationEntity getLastLocationEntity() {
		return lastLocationEntity;
	}
	
	public void setLastLocationEntity(LocationEntity lastLocationEntity) {
		this.lastLocationEntity = lastLocationEntity;
	}

	public int getSportType() {
		return sportType;
	}

	public void setSportType(int sportType) {
		this.sportType = sportType;
	}
	
	public int getLastRecordDistance() {
		return lastRecordDistance;
	}

	public void setLastRecordDistance(int lastRecordDistance) {
		this.lastRecordDistance = lastRecordDistance;
	}

	public double getLastPointBurn() {
		return lastPointBurn;
	}

	public void setLastPointBurn(double lastPointBurn) {
		this.lastPointBurn = lastPointBurn;
	}

	public double getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(double heartRate) {
		this.heartRate = heartRate;
	}
	
	public int getFilterLocation() {
		return filterLocation;
	}

	public void setFilterLocation(int filterLocation) {
		this.filterLocation = filterLocation;
	}

	public double getFastSpeed() {
		return fastSpeed;
	}
	
	public void setFastSpeed(double fastSpeed) {
		this.fastSpeed = fastSpeed;
	}
	
	public double getSpeed() {
		return speed;
	}
	
	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getPeiSu() {
		return peiSu;
	}

	public double getCurr_Altitude() {
		return curr_Altitude;
	}
	
	public List<List<LocationEntity>> getLat_lng_List() {
		return lat_lng_List;
	}
	
	public void setLat_lng_List(
			List<List<LocationEntity>> lat_lng_List) {
		this.lat_lng_List = lat_lng_List;
	}

	public void setPeiSu(int peiSu) {
		this.peiSu = peiSu;
	}
	
	public void setCurr_Altitude(double curr_Altitude) {
		this.curr_Altitude = curr_Altitude;
	}

	public int getStepCount() {
		return stepCount;
	}
	
	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public long getCost_time() {
		return cost_time;
	}

	public void setCost_time(long cost_time) {
		this.cost_time = cost_time;
	}

	public double getBurn() {
		return burn;
	}

	public void setBurn(double burn) {
		this.burn = burn;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	/**
	 * The int overloads of setMinLon, setMaxLon, setMinLat and setMaxLat widen the value to
	 * double. A call with an int argument picks them over the double versions and stores the same
	 * number.
	 */
	public void setMinLon(int minLon) {
		this.minLon = minLon;
	}
	
	public void setMaxLon(int maxLon) {
		this.maxLon = maxLon;
	}
	
	public void setMinLat(int minLat) {
		this.minLat = minLat;
	}
	
	public double getMinLon() {
		return minLon;
	}
	
	public void setMinLon(double minLon) {
		this.minLon = minLon;
	}

	public double getMaxLon() {
		return maxLon;
	}

	public void setMaxLon(double maxLon) {
		this.maxLon = maxLon;
	}

	public double getMinLat() {
		return minLat;
	}

	public void setMinLat(double minLat) {
		this.minLat = minLat;
	}

	public double getMaxLat() {
		return maxLat;
	}

	public void setMaxLat(double maxLat) {
		this.maxLat = maxLat;
	}
	
	public void setMaxLat(int maxLat) {
		this.maxLat = maxLat;
	}

	/**
	 * Widens the bounding box to include latLng in plain degrees. When minLat is 0 the box counts
	 * as empty, so all four bounds are set to this point. Otherwise each bound moves only if the
	 * point lies outside it. Example: a box of lat 30.0..30.2 and lon 120.0..120.3 with point
	 * (30.25, 119.9) becomes lat 30.0..30.25 and lon 119.9..120.3.
	 */
	public void setExtremePoint(LatLng latLng) {
		double lat = latLng.latitude;
		double lon = latLng.longitude;
		if(minLat == 0) {
			minLon = lon;
			minLat = lat;
			maxLat = lat;
			maxLon = lon;
		}else {
			if(lat < minLat) {
				minLat = lat;
			}
			
			if(lat > maxLat) {
				maxLat = lat;
			}
			
			if(lon < minLon) {
				minLon = lon;
			}
			
			if(lon > maxLon) {
				maxLon = lon;
			}
		}
		
	}
	
	/**
	 * Does the same widening as the LatLng overload, but first multiplies each coordinate by 1e6
	 * and truncates it to int, so the bounds hold micro-degrees. Example: latitude 31.2304567
	 * gives 31230456. The zero test on minLat is the same, and the comparisons run against
	 * whatever the fields already hold.
	 */
	public void setExtremePoint(Location location) {
		int lat = (int) (location.getLatitude()*1e6);
		int lon = (int) (location.getLongitude()*1e6);
		if(minLat == 0) {
			minLon = lon;
			minLat = lat;
			maxLat = lat;
			maxLon = lon;
		}else {
			if(lat < minLat) {
				minLat = lat;
			}
			
			if(lat > maxLat) {
				maxLat = lat;
			}
			
			if(lon < minLon) {
				minLon = lon;
			}
			
			if(lon > maxLon) {
				maxLon = lon;
			}
		}
	}
}
