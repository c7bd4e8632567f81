package com.ixmevia.hipal.modules.sport.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.LocationEntity;
import com.ixmevia.hipal.bean.SportEntity;
import com.ixmevia.hipal.bean.TrackListEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.manager.TTSPlayManager;
import com.ixmevia.hipal.modules.baidumap.BaiduMapHelper;
import com.ixmevia.hipal.modules.baidumap.BaiduMapUtils;
import com.ixmevia.hipal.modules.sport.sporting.GoogleSportingMainActivity;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.utils.MyLocationUtils;
import com.ixmevia.hipal.utils.PowerManagerUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.ixmevia.hipal.utils.SensorUtils;
import com.ixmevia.hipal.utils.SportUtils;

import java.util.List;

public class SportingShowData extends Fragment {
	
	/**
	 * Message code that the handler turns into a call to updateSportData.
	 */
	public static final int UPDATE_SPORT_DATA = 0x01;
	public static final int UPDATE_SPORT_RECORD = 0x02;

	private TextView sport_map_mileage_title;
	private TextView sport_distance_unit;
	private TextView sport_map_pace_title;
	private TextView sport_pace_unit;
	private TextView sport_map_burn_title;
	private TextView sport_burn_unit;
	private TextView sport_map_show_distance;
	private TextView sport_map_show_burn;
	private TextView sport_map_show_pace;
	
	/**
	 * Announcement interval in minutes, parsed from the time setting; 0 disables time-based
	 * announcements.
	 */
	private int ttsPlayWithTime;
	/**
	 * Announcement interval in metres: a whole-kilometre setting times 1000, 500 for "0.5", or 0
	 * when disabled.
	 */
	private int ttsPlayWithDistance;
	/**
	 * Minute and metre marks of the last announcement, always whole multiples of their interval so
	 * the next announcement falls on the following multiple.
	 */
	private int lastPlayTime = 0;
	private int lastPlayDistance = 0;
	/**
	 * Wall-clock millis at the end of the last updateRunData pass; it stays 0 until a pass
	 * completes, and the idle-burn branch is skipped while it is 0.
	 */
	private long lastRunExcuteTime;
	/**
	 * Elapsed sport time in ms at the previous kilometre split, so each split's cost is the
	 * difference from it.
	 */
	private long lastKmTime;
	/**
	 * Set when a new whole mile is reached and cleared by addLocation once a point carries the
	 * mark.
	 */
	private boolean isWholeMilePoint = false;
	/**
	 * lastHeight is the altitude of the previous fix; heightAsc and heightDesc hold only the
	 * latest step, while the totals live on mySport.
	 */
	private double lastHeight=0;
	private double currHeight=0;
	private double heightAsc=0;
	private double heightDesc=0;
	/**
	 * Set at a new whole kilometre and consumed by the next normal point added, which is flagged
	 * as a round point.
	 */
	private boolean isRoundPoint = false;
	/**
	 * True until the first data pass, which discards the pending fix instead of recording it.
	 */
	private boolean isFirstPoint = true;
	/**
	 * 10 for running, 20 for walking, set on each tick before the update path runs; -1 marks a
	 * point after a jump larger than 20 km.
	 */
	private int sportMode = 0;
	/**
	 * "google" routes data updates to updateRunData; any other value uses updateRunData_baidu.
	 */
	private String MapTag="";
	
	private GlobalSettings gSetting;
	private PowerManagerUtils pmu;
	private TTSPlayManager ttsp;
	private Vibrator vibrator;
	private RecordAndTrackUtils ratu;
	private RecordAndTrackDao DBDao;
	
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the fragment; all
	 * runnables and messages below run on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case UPDATE_SPORT_DATA:
						updateSportData();
						break;
				default:
					break;
			}
		}
	};
	
	
	/**
	 * Pause removes both loops so no ticks or data passes happen while paused; restart posts both
	 * again immediately.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver(){  
        @Override  
        public void onReceive(Context paramContext, Intent intent) {  
        	String action = intent.getAction();
           if(action.equalsIgnoreCase(Constants.SPORT_ONPAUSE))
           {
        	   handler.removeCallbacks(updateSportDataRunnable);
        	   handler.removeCallbacks(updateSportViewRunnable);
           }
           else if(action.equalsIgnoreCase(Constants.SPORT_ONRESTART))
           {
        	   handler.post(updateSportDataRunnable);
        	   handler.post(updateSportViewRunnable);
           }
        }
    };  
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent drops the root's layout params, so MATCH_PARENT params are
		// set explicitly to make the view fill its container.
		View view = View.inflate(getActivity(), R.layout.sporting_show_data, null);

		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		
		initView(view);
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gSetting = GlobalSettings.getInstance(getActivity());
		MapTag = MyApplication.getInstance().choiceMapTag;
		// The lock acquired here is released in onDestroy, keeping the device awake for the
		// fragment's lifetime.
		pmu = PowerManagerUtils.getInstance(getActivity());
		if(pmu != null){
			pmu.acquire();
		}
		// Starts step counting if it is not running yet, so the step count copied in each data
		// pass has a source.
		if(SensorUtils.getInstance().isRegist==false)
		{
			 SensorUtils.getInstance().beginStatistics();
		}
		ttsp = TTSPlayManager.getInstance(getActivity());
		vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		ratu = new RecordAndTrackUtils(getActivity());
		DBDao = new RecordAndTrackDao();
		// The time setting must be an integer string; parseInt throws NumberFormatException on
		// anything else.
		ttsPlayWithTime = Integer.parseInt(gSetting.getTTSPlayWithTime());
		ttsPlayWithDistance = getttsPlayWithDistance(gSetting.getTTSPlayWithDistance());
		// Seeds the last announcement marks from an ongoing session so already passed marks are
		// not repeated; e.g. 7.5 minutes with a 5-minute interval gives (int)(1.5)*5 = 5, and 2300
		// m with a 1000 m interval gives 2000.
		if(ttsPlayWithTime!=0&&Constants.mySport!=null)
		{
			double time = Constants.mySport.getCost_time()/(double)60000;
			lastPlayTime = (int) (time / ttsPlayWithTime) * ttsPlayWithTime;
		}
		if(ttsPlayWithDistance!=0&&Constants.mySport!=null)
		{
			lastPlayDistance = (int) (Constants.mySport.getDistance() / ttsPlayWithDistance) * ttsPlayWithDistance;
		}
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.SPORT_ONPAUSE);
        intentFilter.addAction(Constants.SPORT_ONRESTART);
        // Registered here and unregistered in onDestroy, so pause/restart broadcasts reach this
        // fragment for its whole lifetime.
        getActivity().registerReceiver(myReceiver, intentFilter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume", "sportingData onResume running");
		// Only the view loop follows the resume/pause cycle; the data loop keeps running in the
		// background until paused by broadcast or destroyed.
		handler.post(updateSportViewRunnable);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.e("onPause", "sportingData onPause running");
		handler.removeCallbacks(updateSportViewRunnable);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both loops are removed before the receiver goes away so no queued tick reaches a
		// destroyed fragment.
		handler.removeCallbacks(updateSportViewRunnable);
		handler.removeCallbacks(updateSportDataRunnable);
		getActivity().unregisterReceiver(myReceiver);
		if(pmu != null){
			pmu.release();
		}
	}
	
	/**
	 * 初始化页面
	 */
	private void initView(View view) {
		
		// Binds every label and value view, sets the titles and units, and shows "0" in each value
		// until the first refresh.
		sport_map_mileage_title = (TextView) view.findViewById(R.id.sport_map_mileage_title);
		sport_distance_unit = (TextView) view.findViewById(R.id.sport_distance_unit);
		sport_map_pace_title = (TextView) view.findViewById(R.id.sport_map_pace_title);
		sport_pace_unit = (TextView) view.findViewById(R.id.sport_pace_unit);
		sport_map_burn_title = (TextView) view.findViewById(R.id.sport_map_burn_title);
		sport_burn_unit = (TextView) view.findViewById(R.id.sport_burn_unit);
		sport_map_show_distance = (TextView) view.findViewById(R.id.sport_map_show_distance);
		sport_map_show_burn = (TextView) view.findViewById(R.id.sport_map_show_burn);
		sport_map_show_pace = (TextView) view.findViewById(R.id.sport_map_show_pace);
		sport_map_mileage_title.setText(R.string.sporting_title_mileage);
		sport_distance_unit.setText(R.string.sporting_unite_distance);
		sport_map_pace_title.setText(R.string.sporting_title_pace);
		sport_pace_unit.setText(R.string.sporting_unite_pace);
		sport_map_burn_title.setText(R.string.sporting_title_burn);
		sport_burn_unit.setText(R.string.sporting_unite_calorie);
		
		sport_map_show_distance.setText("0");
		sport_map_show_burn.setText("0");
		sport_map_show_pace.setText("0");
		
	}
	
	/***
	 * Handler 更新UI
	 */
	private void updateSportView()
	{
		// Distance is stored in metres and shown in kilometres, so 2345 m displays as df2's format
		// of 2.345; burn is truncated to an int.
		if(Constants.mySport!=null)
		{
			sport_map_show_distance.setText(Constants.df2.format(Constants.mySport.getDistance()/1000));
			sport_map_show_pace.setText(SportUtils.getPeiSu(Constants.mySport.getPeiSu()));
			sport_map_show_burn.setText((int)Constants.mySport.getBurn()+"");
		}
	}
	
	/**
	 * Reposts itself every 1000 ms; the work goes through handleMessage as UPDATE_SPORT_DATA
	 * instead of a direct call.
	 */
	Runnable updateSportDataRunnable = new Runnable() {
		public void run() {
			handler.sendEmptyMessage(UPDATE_SPORT_DATA);
			handler.postDelayed(this, 1000);
		}
	};


	/**
	 * Refreshes the TextViews and reposts itself every 1000 ms until removed.
	 */
	Runnable updateSportViewRunnable = new Runnable() {
		public void run() {
			updateSportView();
			handler.postDelayed(this, 1000);
		}
	};

	//每5分钟发送一次记录更新消息
	Runnable updateRecord = new Runnable() {
		public void run() {
			handler.sendEmptyMessage(UPDATE_SPORT_RECORD);
			handler.postDelayed(this, 300000);
		}
	};
	
	/***
	 * Handle 更新数据
	 */
	private void updateSportData()
	{
		if(Constants.mySport!=null)
		{
			// All split checks run under the shared record's monitor so distance and time are read
			// and written as one consistent step.
			synchronized(Constants.mySport)
			{
				double distance = Constants.mySport.getDistance();
				// Example: 2500 m gives 5 half-kilometres, 2 kilometres and 1 mile (2500/1609 =
				// 1.55); time is elapsed minutes.
				int wholePoint_wb = (int)(distance/500);//完整的半公里点
				int wholePoint = (int)(distance/1000);//完整的公里点
				int wholeMilePoint = (int)(distance/1609);//完整的英里点
				double time = Constants.mySport.getCost_time()/(double)60000;
				//每完整半公里判定
				if((wholePoint_wb-myTag)>=1)
				{
				   myTag = wholePoint_wb;//记录下完整次数
				   long currMillis=Constants.mySport.getCost_time();
				   long timeCost=(currMillis-lastKmTime_wb);
				   if(myTag%2!=0)
				   {
					   Constants.mySport.getPaceList_wb().add(timeCost);
				   }
				   lastKmTime_wb=currMillis;
				}	
				//每完整公里判定
				if((wholePoint-Constants.mySport.getLastRecordDistance())>=1)
				{
					isRoundPoint = true;
					long currKmMillis=Constants.mySport.getCost_time();
					long timeCost=(currKmMillis-lastKmTime);
					lastKmTime=currKmMillis;
					Constants.mySport.setLastKmTimeCost(timeCost);
					Constants.mySport.getPaceList().add(0,timeCost/1000);
					
					Constants.mySport.setLastRecordDistance(wholePoint);
					// Whole-kilometre distance intervals are checked only at kilometre splits;
					// audioPlay still applies its own threshold.
					if(ttsPlayWithDistance!=0&&ttsPlayWithDistance!=500) {	
						audioPlay(Constants.mySport,distance,time);
					}
				}
				//播报
				if(ttsPlayWithTime!=0||ttsPlayWithDistance==500) {	
					audioPlay(Constants.mySport,distance,time);
				}
			
				//每完整英里判定
				if((wholeMilePoint-Constants.mySport.getLastWholeMilePoint())>=1)
				{
					isWholeMilePoint = true;
					Constants.mySport.setLastWholeMilePoint(wholeMilePoint);
				}
		   }
		   // Type 1 is running and type 2 walking; any other type updates no track data on this
		   // tick.
		   switch(Constants.mySport.getSportType())
		   {
				case 1:
						sportMode = 10;
						if("google".equals(MapTag))
						{
							updateRunData();
						}
						else
						{
							updateRunData_baidu();
						}
						break;//跑步
				case 2:
						sportMode = 20;
						if("google".equals(MapTag))
						{
							updateRunData();
						}
						else
						{
							updateRunData_baidu();
						}
						break;//走路
		   }
		}
	}
	/**
	 * Whole half-kilometres already recorded, compared against the current count to detect a new
	 * one.
	 */
	private int myTag = 0;//已记录的完整半公里数，以免漏记或重复记录

	/**
	 * Elapsed sport time in ms at the previous half-kilometre mark, used for the segment's time.
	 */
	private long lastKmTime_wb = 0l;//上个半公里点时的累计用时，用于计算本段用时
	/**
	 * Parses the current distance setting from gSetting as whole kilometres and returns metres,
	 * e.g. "2" gives 2000; if parsing fails, the argument "0.5" gives 500 and anything else 0,
	 * which disables distance announcements.
	 */
	private int getttsPlayWithDistance(String ttsPlayWithDistance)
	{
		int distance = 0;
		try
		{
			distance = Integer.parseInt(gSetting.getTTSPlayWithDistance())*1000;
		}
		catch(Exception e)
		{
			if("0.5".equalsIgnoreCase(ttsPlayWithDistance))
			{
				distance = 500;
			}
		}
		return distance;
	}
	
	/**
	 * 跑步数据源更新，并写入mySport
	 */
	private void updateRunData() {
		
		// Holds the shared record's monitor for the whole pass; monitors are reentrant, so nested
		// synchronized blocks on it do not block.
		synchronized(Constants.mySport) {
			try {
			    // Dropping the pending fix makes the first recorded point come from a fix that
			    // arrives after this fragment started; the return also skips the lastRunExcuteTime
			    // stamp at the end.
			    if(isFirstPoint)
			    {
			    	if(GPSService.myLocation!=null)
			    	{
			    		synchronized(GPSService.myLocation)
			    		{
			    			GPSService.myLocation=null;
			    		}
			    	}
			    	isFirstPoint=false;
			    	return;
			    }
			    
			    
				double time = Constants.mySport.getCost_time()/(double)60000;
				Constants.mySport.setStepCount(SensorUtils.getInstance().getCount());
				//当前轨迹段的点列表
				List<LocationEntity> list = Constants.mySport
						.getLat_lng_List().get(Constants.mySport.getLat_lng_List().size()-1);
				
				if(GPSService.myLocation!=null) {
					synchronized(GPSService.myLocation) {
						
						Location wgs84 = GPSService.myLocation;
						LocationEntity currLocation = MyLocationUtils.getChinaLocation(wgs84);
						// Previous position from the stored last entity, or 0,0 when none exists
						// yet.
						double lastLat = 0;  //上一点纬度
						double lastLng = 0;  //上一点经度
						if(Constants.mySport.getLastLocationEntity()!=null) {
							lastLat = Constants.mySport.getLastLocationEntity().getLatLng().latitude;
							lastLng = Constants.mySport.getLastLocationEntity().getLatLng().longitude;
						}
						
						// First point of a segment: recorded with zero leg distance and used as
						// the baseline for altitude, extreme point and fastest speed.
						if(list.size() <= 0) {
							
							addLocation(list,currLocation,wgs84,0,sportMode);
							//将定位数据加入list中，同时存入数据库
							Constants.mySport.setExtremePoint(currLocation.getLatLng());
							Constants.mySport.setLastLocationEntity(currLocation);
							lastHeight = wgs84.getAltitude();
							
							//记录最快速度
							Constants.mySport.setFastSpeed(currLocation.getSpeed());
							//记录最快配速
							Constants.mySport.setMaxPace(Constants.mySport.getMaxPace());
						}
						else {
							LocationEntity lastLocationEntity = Constants.mySport.getLastLocationEntity();
							LatLng lastLocation = lastLocationEntity.getLatLng();
							//新点与上一点的距离
							double distance = SportUtils.getDistanceFromXtoY(lastLocation.latitude, lastLocation.longitude, currLocation.getLatLng().latitude, currLocation.getLatLng().longitude);
							
							//计算配速
							if(Constants.mySport.getDistance() == 0) {
								Constants.mySport.setPeiSu(0);
								Constants.mySport.setMaxPace(0);
							}else {
								
								Constants.mySport.setPeiSu(((int)(60000 / (Constants.mySport.getDistance()/time))));
							}
								   
							//两点距离过大属于异常情况
							if(distance>20000) {
								sportMode = -1;
								addLocation(list, currLocation, wgs84, distance,sportMode);
								Constants.mySport.setLastLocationEntity(currLocation);
								return;
							}
							// Only positive altitudes change the climb totals, e.g. 50 m then 53 m
							// adds 3 m ascent; lastHeight moves regardless.
							currHeight = wgs84.getAltitude();
							if(currHeight>0)
							{
								if(currHeight>lastHeight)
								{
									heightAsc=currHeight-lastHeight;
									Constants.mySport.setHeightAsc(Constants.mySport.getHeightAsc() + heightAsc);
								}
								else
								{
									heightDesc=lastHeight-currHeight;
									Constants.mySport.setHeightDesc(Constants.mySport.getHeightDesc() + heightDesc);
								}
							}
							lastHeight=currHeight;
							
							//记录最快配速
							double distance_time = (currLocation.getTime()-lastLocationEntity.getTime())/(long)1000;//单个点用时，单位秒
							int temp_speed = (int)(1000/(distance/distance_time));
							if(temp_speed>Constants.mySport.getMaxPace()) {
								Constants.mySport.setMaxPace(temp_speed);
							}
							
							//记录最快速度
							if(currLocation.getSpeed()>Constants.mySport.getFastSpeed())
							{
								Constants.mySport.setFastSpeed(currLocation.getSpeed());
							}
							
							// An unchanged position counts as standing still: no distance is
							// added, and burn is charged at zero speed for the wall-clock time
							// since the last pass.
							if(((lastLocation.latitude==currLocation.getLatLng().latitude)&&(lastLocation.longitude==currLocation.getLatLng().longitude))
									||((lastLat==currLocation.getLatLng().latitude)&&(lastLng==currLocation.getLatLng().longitude))) {
								
								double hours = (System.currentTimeMillis() - (lastRunExcuteTime)) / (double) (3600000);
								double burn = SportUtils.getBurn( Constants.mySport.getSportType(), 0, hours, 0, 0);
								Constants.mySport.setBurn(Constants.mySport.getBurn() + burn);
								
							}
							else {
								// A moving leg adds its distance and burns at the leg speed in
								// metres per minute, e.g. 60 m over 0.25 min gives 240 m/min and
								// 0.25/60 hours.
								Constants.mySport.setLastLocationEntity(currLocation);
								Constants.mySport.setDistance(Constants.mySport.getDistance() + distance);
								double burnTime = (currLocation.getTime()-lastLocationEntity.getTime())/(double)60000;
								double burnSpeed = 0;
								if(burnTime != 0) {
									burnSpeed = (distance)/burnTime;//获取本点与上点间速度
								}
								double hours =  burnTime/(60);
								double heightDifferent = currLocation.getAltitude() - lastLocationEntity.getAltitude();
								double burn = SportUtils.getBurn( Constants.mySport.getSportType(), burnSpeed, hours, heightDifferent,distance);
								Constants.mySport.setBurn(Constants.mySport.getBurn() + burn);
								addLocation(list,currLocation,wgs84,distance,sportMode);
								Constants.mySport.setExtremePoint(currLocation.getLatLng());
							}
						}
						
						//速度
						if((Constants.mySport.getDistance()==0)||((60*time)==0))//避免除数为零的报错
							Constants.mySport.setSpeed(0);
						else
						{
							double speed = Constants.mySport.getDistance()/(60*time)*3.6;
							Constants.mySport.setSpeed(speed);
						}
					}
				}
				else {
					// Without a fix, time since the previous pass is still charged as resting
					// burn.
					if(lastRunExcuteTime!=0) {
						double hours = (System.currentTimeMillis()-lastRunExcuteTime)/(double)(3600000);
						double burn = SportUtils.getBurn( Constants.mySport.getSportType(), 0, hours, 0, 0);
						Constants.mySport.setBurn(Constants.mySport.getBurn()+burn);
					}
				}
			}catch(Exception e) {
				System.out.println("error1:"+e.toString());
			}
		}
		// Reached only when the pass did not return early; the next pass measures idle time from
		// here.
		lastRunExcuteTime = System.currentTimeMillis();
	}
	
	/**
	 * 设置运动时间
	 */
	private void setSportTimeCost() {
		
		this.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				((GoogleSportingMainActivity) getActivity()).getTimerEntity().setTime();
				Constants.mySport.setCost_time(((GoogleSportingMainActivity) getActivity()).getTimerEntity().getTimeCount());
			}
		});
	}
	
	private void audioPlay(SportEntity mySport,double distance,double time) {
		
		// Settings are re-read on each call so changes made during a session take effect at once.
		if(mySport!=null&&gSetting.isTTSPlayOnOrOff()) {
			
			try{
				ttsPlayWithTime = Integer.parseInt(gSetting.getTTSPlayWithTime());
				ttsPlayWithDistance = getttsPlayWithDistance(gSetting.getTTSPlayWithDistance());

				if(ttsPlayWithTime != 0){//按时间播报
					// Example: interval 5, time 10.2 and lastPlayTime 5 give 5.2 >= 5, so it
					// announces and rounds the mark down to 10.
					if((time-lastPlayTime)>=ttsPlayWithTime&&time >= ttsPlayWithTime) {				
						lastPlayTime = (int)(time / ttsPlayWithTime) * ttsPlayWithTime;//记录下完整时间数
						if(vibrator!=null){
							vibrator.vibrate(300);
						}
						ttsp.playSportDataSound(mySport);					
					}
				}
				if(ttsPlayWithDistance != 0) {
					// Example: interval 500, distance 1020 and lastPlayDistance 500 give 520 >=
					// 500, so it announces and sets the mark to 1000 from the record's distance.
					if((distance-lastPlayDistance)>=ttsPlayWithDistance&&distance >= ttsPlayWithDistance) {						
						lastPlayDistance = (int) (Constants.mySport.getDistance() / ttsPlayWithDistance)
								* ttsPlayWithDistance;
						if(vibrator!=null){
							vibrator.vibrate(300);
						}						
						ttsp.playSportDataSound(Constants.mySport);
					}				
				}
			}catch(Exception e) {
				System.out.println("error10: "+e.toString());
			}
		}
	}
	
	/***
	 * 增加定位点
	 * @param list2
	 * @param myLocation
	 * @param wsgLocation
	 * @param pointDist
	 * @param sportMode
	 */
	private void addLocation(List<LocationEntity> list2,LocationEntity myLocation,Location wsgLocation,double pointDist,int sportMode){
		// At 10000 points a rotating cursor, stored on mySport across calls, removes one interior
		// point per add: 1, then 2, and so on, wrapping to 1 at the last index so the first and
		// last points stay.
		int size = list2.size();
		int filterLocation = Constants.mySport.getFilterLocation();
		//如果超过设定大小，轮流去掉中间的一个点
		if(size >= 10000) {
			filterLocation++;
			if(filterLocation >= list2.size()-1) {
				filterLocation = 1;
			}
			//保持第一点和最后一点不被去掉
			if((filterLocation == 0)||(filterLocation == (list2.size()-1) )) {
				filterLocation = filterLocation+1;
			} 
			list2.remove(filterLocation);
			Constants.mySport.setFilterLocation(filterLocation);
		}

		boolean isRoundPointAndWholeMilePoint = false;
		synchronized(getActivity()){
			int isRP = 0;
			// Points in mode -1 skip the list and leave the kilometre and mile flags pending for
			// the next normal point.
			if(sportMode != -1)
			{
				// Round-point code 1 marks a kilometre and 2 a mile; when both fall on one point
				// it is stored as 1 first, then added again as 2 below.
				if(isRoundPoint)//判断是否为完整公里点
				{
					if(isWholeMilePoint){
						isRP = 1;
						isRoundPointAndWholeMilePoint = true;
						isRoundPoint = false;
						isWholeMilePoint = false;
					}
					else{
						isRP = 1;
						isRoundPoint = false;
					}
				}
				else if(isWholeMilePoint){
					isRP = 2;
					isWholeMilePoint = false;
				}
				myLocation.setRoundPoint(isRP);
				// Snapshots the current sensor x/y/z readings onto the point.
				myLocation.setX(SensorUtils.x);
				myLocation.setY(SensorUtils.y);
				myLocation.setZ(SensorUtils.z);
				list2.add(myLocation);
			}
			// Rows are stored only while a record id is set; otherwise the point lives only in
			// memory.
			if(Constants.rid.length()>0){
				TrackListEntity trackData = ratu.getTrackData(myLocation,wsgLocation,pointDist,sportMode);
				DBDao.addTrack(Constants.rid, trackData);
				// The same entity object is appended a second time, so both list slots then
				// reference one object whose flag reads 2, and a second row with the mile flag is
				// stored.
				if(isRoundPointAndWholeMilePoint){
					myLocation.setRoundPoint(2);
					list2.add(myLocation);
					trackData.setIsIntegerKM(myLocation.getRoundPoint());
					DBDao.addTrack(Constants.rid, trackData);
				}
			}
		}
	}
	
	/***
	 * 增加定位点 百度
	 * @param list2
	 * @param myLocation
	 * @param geoPoint
	 * @param time
	 * @param altitude
	 * @param wsgLocation
	 * @param pointDist
	 * @param sportMode
	 */
	private void addLocation_baidu(List<LocationEntity> list2,LocationEntity myLocation,com.baidu.mapapi.model.LatLng geoPoint,long time,double altitude,Location wsgLocation,double pointDist,int sportMode){
		// Same thinning as addLocation; this path sets only the kilometre flag and also stores the
		// Baidu point, altitude and time on the entity.
		int size = list2.size();
		int filterLocation = Constants.mySport.getFilterLocation();
		//如果超过设定大小，轮流去掉中间的一个点
		if(size >= 10000) {
			filterLocation++;
			if(filterLocation >= list2.size()-1) {
				filterLocation = 1;
			}
			//保持第一点和最后一点不被去掉
			if((filterLocation == 0)||(filterLocation == (list2.size()-1) )) {
				filterLocation = filterLocation+1;
			} 
			list2.remove(filterLocation);
			Constants.mySport.setFilterLocation(filterLocation);
		}

		synchronized(getActivity()){
			int isRP = 0;
			if(sportMode != -1)
			{
				if(isRoundPoint)//判断是否为完整公里点
				{
					isRP = 1;
					isRoundPoint = false;
				}
				myLocation.setRoundPoint(isRP);
				myLocation.setGeoPoint(geoPoint);
				myLocation.setAltitude(altitude);
				myLocation.setTime(time);
				myLocation.setX(SensorUtils.x);
				myLocation.setY(SensorUtils.y);
				myLocation.setZ(SensorUtils.z);
				list2.add(myLocation);
			}
			if(Constants.rid.length()>0){
				TrackListEntity trackData = ratu.getTrackData(myLocation,wsgLocation,pointDist,sportMode);
				DBDao.addTrack(Constants.rid, trackData);
			}
		}
	}
	
	/**
	 * 跑步数据源更新（百度地图），并写入mySport
	 */
	private void updateRunData_baidu() {
		
		// Same flow as updateRunData, but the entity is built directly from the raw fix and the
		// Baidu coordinate is kept for stationary checks.
		synchronized(Constants.mySport) {
			try {
			    if(isFirstPoint)
			    {
			    	if(GPSService.myLocation!=null)
			    	{
			    		synchronized(GPSService.myLocation)
			    		{
			    			GPSService.myLocation=null;
			    		}
			    	}
			    	isFirstPoint=false;
			    	return;
			    }
			    
			    
				double time = Constants.mySport.getCost_time()/(double)60000;
				Constants.mySport.setStepCount(SensorUtils.getInstance().getCount());
				//当前轨迹段的点列表
				List<LocationEntity> list = Constants.mySport
						.getLat_lng_List().get(Constants.mySport.getLat_lng_List().size()-1);
				
				if(GPSService.myLocation!=null) {
					synchronized(GPSService.myLocation) {
						
						Location wgs84 = GPSService.myLocation;
						LocationEntity locationEntity = new LocationEntity();
						locationEntity.setLastLocation(wgs84);
						locationEntity.setLatLng(new LatLng(wgs84.getLatitude(), wgs84.getLongitude()));
						locationEntity.setAltitude(wgs84.getAltitude());
						locationEntity.setSpeed(wgs84.getSpeed());
						locationEntity.setTime(wgs84.getTime());
						double lastLat = 0;  //上一点纬度
						double lastLng = 0;  //上一点经度
						if(Constants.mySport.getLastLocationEntity()!=null) {
							lastLat = Constants.mySport.getLastLocationEntity().getLatLng().latitude;
							lastLng = Constants.mySport.getLastLocationEntity().getLatLng().longitude;
						}
						// The instance call's return is unused; the conversion itself is a static
						// call on the raw fix.
						BaiduMapHelper.getBaiduMapHelperInstance();
						com.baidu.mapapi.model.LatLng geoPoint = BaiduMapHelper.fromWgs84ToBaidu(wgs84);
						if(list.size() <= 0) {
							
							addLocation_baidu(list,locationEntity,geoPoint,wgs84.getTime(),wgs84.getAltitude(),wgs84,0,sportMode);
							//将定位数据加入list中，同时存入数据库
							Constants.mySport.setExtremePoint(wgs84);
							Constants.mySport.setLastLocationEntity(locationEntity);
							lastHeight = wgs84.getAltitude();
							//记录最快速度
							Constants.mySport.setFastSpeed(wgs84.getSpeed());
							//记录最快配速
							Constants.mySport.setMaxPace(Constants.mySport.getMaxPace());
						}
						else {
							
							// Unlike the Google path, the previous point is the last point of the
							// current segment, not the record's stored last entity.
							LocationEntity lastLocationEntity = list.get(list.size()-1);
							com.baidu.mapapi.model.LatLng lastLocation = lastLocationEntity.getGeoPoint();
							//新点与上一点的距离
							double distance = 0;
							// Leg distance is measured on the raw latitude and longitude, not on
							// the Baidu coordinates.
							if((lastLocationEntity!=null)&&(wgs84!=null)) {
								distance = SportUtils.getDistanceFromXtoY(lastLocationEntity.getLatLng().latitude, lastLocationEntity.getLatLng().longitude, wgs84.getLatitude(), wgs84.getLongitude());
							}
							
							//计算配速
							if(Constants.mySport.getDistance() == 0) {
								Constants.mySport.setPeiSu(0);
								Constants.mySport.setMaxPace(0);
							}else {
								Constants.mySport.setPeiSu((int)(60000 / (Constants.mySport.getDistance()/(time))));
							}
								   
							//两点距离过大属于异常情况
							if(distance>20000) {
								sportMode = -1;
								addLocation_baidu(list, locationEntity,geoPoint,wgs84.getTime(),wgs84.getAltitude(), wgs84, distance,sportMode);
								Constants.mySport.setLastLocationEntity(locationEntity);
								return;
							}
							currHeight = wgs84.getAltitude();
							if(currHeight>0)
							{
								if(currHeight>lastHeight)
								{
									heightAsc=currHeight-lastHeight;
									Constants.mySport.setHeightAsc(Constants.mySport.getHeightAsc() + heightAsc);
								}
								else
								{
									heightDesc=lastHeight-currHeight;
									Constants.mySport.setHeightDesc(Constants.mySport.getHeightDesc() + heightDesc);
								}
							}
							lastHeight=currHeight;
							
							//记录最快配速
							double distance_time = (wgs84.getTime()-lastLocationEntity.getTime())/(long)1000;//单个点用时，单位秒
							int temp_speed = (int)(1000/(distance/distance_time));
							if(temp_speed>Constants.mySport.getMaxPace()) {
								Constants.mySport.setMaxPace(temp_speed);
							}
							
							//记录最快速度
							if(wgs84.getSpeed()>Constants.mySport.getFastSpeed())
							{
								Constants.mySport.setFastSpeed(wgs84.getSpeed());
							}
							
							// Stationary when the Baidu point matches the segment's last point or
							// the raw position matches the stored last entity.
							if(((lastLocation.latitude==geoPoint.latitude)&&(lastLocation.longitude==geoPoint.longitude))
									||((lastLat==wgs84.getLatitude())&&(lastLng==wgs84.getLongitude())))
							{
								
								double hours = (System.currentTimeMillis() - (lastRunExcuteTime)) / (double) (3600000);
								double burn = SportUtils.getBurn( Constants.mySport.getSportType(), 0, hours, 0, 0);
								Constants.mySport.setBurn(Constants.mySport.getBurn()+burn);
								
							}
							else {
								Constants.mySport.setLastLocationEntity(locationEntity);
								Constants.mySport.setDistance(Constants.mySport.getDistance() + distance);
								double burnTime = (wgs84.getTime()-lastLocationEntity.getTime())/(double)60000;
								double burnSpeed = 0;
								if(burnTime != 0) {
									burnSpeed = (distance)/burnTime;//获取本点与上点间速度
								}
								double hours =  burnTime/(60);
								double heightDifferent = wgs84.getAltitude()-lastLocationEntity.getAltitude();
								double burn = SportUtils.getBurn( Constants.mySport.getSportType(), burnSpeed, hours, heightDifferent,distance);
								Constants.mySport.setBurn(Constants.mySport.getBurn()+burn);
								addLocation_baidu(list,locationEntity,geoPoint,wgs84.getTime(),wgs84.getAltitude(),wgs84,distance,sportMode);
								Constants.mySport.setExtremePoint(wgs84);
							}
						}
						
						//速度
						if(Constants.mySport.getDistance()==0)
						{
							Constants.mySport.setSpeed(0.0);
						}
						else
						{
							double speed = Constants.mySport.getDistance()/(60*time)*3.6;
							Constants.mySport.setSpeed(speed);
						}
					}
				}
				else {
					if(lastRunExcuteTime!=0) {
						double hours = (System.currentTimeMillis()-lastRunExcuteTime)/(double)(3600000);
						// The idle burn on this path comes from BaiduMapUtils rather than
						// SportUtils.
						double burn = BaiduMapUtils.getBurn( Constants.mySport.getSportType(), 0, hours, 0, 0);
						Constants.mySport.setBurn(Constants.mySport.getBurn()+burn);
					}
				}
			}catch(Exception e) {
				System.out.println("error1:"+e.toString());
			}
		}
		lastRunExcuteTime = System.currentTimeMillis();
	}

	
}
