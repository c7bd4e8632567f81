/*
 * Turns one record's track points into a per-kilometre pace table and a fastest and slowest pace,
 * and fills static altitude, speed and calorie-burn lists along the way. On first attach, onAttach
 * reads the points, start time, sport type and mileage in kilometres from the arguments and runs
 * initData once. onCreateView later shows the results through SportSummarySpeedAdapter and two
 * text views. initData collects the points flagged as whole-kilometre marks, may append the last
 * point as a partial final kilometre, and then turns marker timestamps into elapsed time, pace and
 * km/h per row. The public static fields are shared by every instance and are replaced or cleared
 * by each initData run.
 */
package com.ixmevia.hipal.modules.sport.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.adapter.SportSummarySpeedAdapter;
import com.ixmevia.hipal.bean.TrackListEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.utils.SportUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportSummaryMileageFragment extends Fragment {
    /**
     * True when the last track point was appended to isInteger as a partial final kilometre. The
     * pace loop then scales that last entry instead of treating it as a full kilometre.
     */
    public static boolean isAdd = false; //是否添加了最后不足一公里的尾段
    
    //配速ListView数据
    public static List<Map<String, String>> trakcListString; //配速数据
    /**
     * One entry per track point, aligned by index with speeds. Whole-kilometre points hold
     * -100000.0 instead of their altitude.
     */
    public static List<Double> altitudes; //海拔数据
    public static List<Double> speeds; //速度数据
    /**
     * Calorie totals, one per accumulated time chunk rather than one per point.
     */
    public static List<Double> burns; //卡路里数据
    
    private TextView sport_summary_slowest_text; //慢配速显示
    private TextView sport_summary_fastest_text; //快配速显示
    private ListView sport_summary_sport_result_list; //配速列表
    private String sportStartTime; //运动开始时间
    private int sportType;
    
    private TrackListEntity trackList; //坐标点
    private double mileage; //公里数
    private List<TrackListEntity> isInteger; //整数的公里位置坐标
    
    /**
     * Milliseconds per kilometre, one per table row. It is sorted ascending at the end of
     * initData, so index 0 is the fastest and the last entry the slowest.
     */
    private List<Long> pases = new ArrayList<Long>(); //每公里配速集合
    /**
     * Stops onAttach from rereading arguments and rerunning initData when the same instance
     * attaches again; a rerun would append every pace to pases a second time.
     */
    private boolean isFirstInitData = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        if(isFirstInitData){
            isInteger = new ArrayList<TrackListEntity>();
            
            //传递的数据
            Bundle bundle = getArguments();
            trackList = (TrackListEntity) bundle.getSerializable("trackListTemp"); //坐标点
            sportStartTime = bundle.getString("startTime"); //运动开始时间
            sportType = bundle.getInt("sportType"); //运动类型
            // Mileage arrives as a string in kilometres. A missing or non-numeric value makes
            // parseDouble throw.
            mileage = Double.parseDouble(bundle.getString("mileage")); //运动公里数
            
            //初始化数据
            initData();
            
            isFirstInitData = false;
        }
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
        
        // Without track points the static lists keep their earlier contents and isInteger stays
        // empty, so the pace step below clears the table.
        if (trackList != null) {
            //坐标点
            List<TrackListEntity> trackListContent = trackList.getTrackListEntity();
            
            altitudes = new ArrayList<Double>();
            speeds = new ArrayList<Double>();
            burns = new ArrayList<Double>();
            double lastAltitude = 0.0;
            double lastLat = 0.0;
            double lastLng = 0.0;
            long lastTime = 0;
            double totleBurn = 0.0;
            long timeCost = 0;
            
            SimpleDateFormat simpleDateFormatIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = 0; i < trackListContent.size(); i++) {
                //整公里点的海拔以-100000.0标记
                TrackListEntity te = trackListContent.get(i);
                if (te.getIsIntegerKM() == 1){
                    altitudes.add(-100000.0);
                }else {
                    altitudes.add(te.getAltitude());
                }
                
                speeds.add(trackListContent.get(i).getSpeed());
                //计算运动数据（配速）
                if (1 == trackListContent.get(i).getIsIntegerKM()) {
                    isInteger.add(trackListContent.get(i));
                }
                //计算运动数据（卡路里）
                try{
                    // The first point only seeds the previous position, altitude and time. Every
                    // later point is measured against the one before it.
                    if (i == 0) {
                        lastLat = trackListContent.get(i).getLatitude();
                        lastLng = trackListContent.get(i).getLongitude();
                        lastAltitude = trackListContent.get(i).getAltitude();
                        lastTime = trackListContent.get(i).getTimeStamp().getTime();
                    } else {
                        // An exception anywhere in this block, such as a point without a
                        // timestamp, abandons only the current point, because the empty catch lets
                        // the loop continue.
                        double currLat = trackListContent.get(i).getLatitude();
                        double currLng = trackListContent.get(i).getLongitude();
                        
                        double distance = SportUtils.getDistanceFromXtoY(lastLat, lastLng,
                                currLat, currLng);
                        
                        lastLat = currLat;
                        lastLng = currLng;
                        
                        long currTime = trackListContent.get(i).getTimeStamp().getTime();
                        
                        // Elapsed minutes between the two points. distance / burnTime is then a
                        // per-minute speed, and burnTime / 60 is the hours passed to getBurn.
                        // Equal timestamps give zero time and a speed of 0 rather than a division
                        // by zero.
                        double burnTime = (currTime - lastTime) / 60000.0;
                        
                        timeCost += currTime - lastTime;
                        
                        lastTime = currTime;
                        
                        double burnSpeed = 0;
                        if (burnTime != 0) {
                            burnSpeed = distance / burnTime;
                        }
                        double currAltitude = trackListContent.get(i).getAltitude();
                        
                        // Positive when the current point is lower than the previous one.
                        double AltitudeCha = lastAltitude - currAltitude;// 前一点的海拔-后一点的海拔
                        
                        //卡路里
                        totleBurn = totleBurn + SportUtils.getBurn(sportType, burnSpeed, burnTime / 60,
                                AltitudeCha, distance);
                        lastAltitude = currAltitude;
                        
                        // Burn is grouped into chunks. Once the accumulated milliseconds reach
                        // Constants.BURN_TIME and some burn has built up, the chunk is stored and
                        // both totals restart. The last point always flushes whatever remains,
                        // even zero.
                        if ( timeCost >= Constants.BURN_TIME && totleBurn > 0) {
                            burns.add(totleBurn);
                            totleBurn = 0;
                            timeCost = 0;
                        } else if(i == trackListContent.size()-1) {
                            burns.add(totleBurn);
                            totleBurn = 0;
                            timeCost = 0;
                        }
                        
                    }
                }catch (Exception e){
                }
                
            }
            
            //清空配速数据
            if(mileage <= 0.09 && trakcListString != null){
                // A record of 0.09 km or less drops the static table left from an earlier record.
                trakcListString.clear();
            }
            
            /**
             * 成绩公里数和实际里程数不相等时就需要添加最后一点
             * */
            if (mileage - isInteger.size() > 0.09) {
                //添加最后一千米的尾部信息
                if (trackListContent != null && trackListContent.size() > 0) {
                    // Example: mileage 5.5 with 5 markers leaves 0.5, which exceeds 0.09, so the
                    // last point becomes a sixth row for the partial kilometre. A remainder of
                    // 0.09 km or less adds no row.
                    isInteger.add(trackListContent.get(trackListContent.size() - 1));
                }
                isAdd = true;
                
            } else {
                isAdd = false;
            }
        }
        
        try {
            // The start time must match this pattern. A ParseException skips the whole table and
            // leaves pases empty.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(sportStartTime);
            
            /**
             * 最后再设置每公里花费的时间
             * */
            long startTimeLong = date.getTime();
            // Timestamp the current kilometre is measured from: the start time at first, then each
            // whole-kilometre marker in turn.
            long lastTimeCost = startTimeLong;//下一公里需要减去的前面的一截
            if (isInteger != null && isInteger.size() > 0) {
                // A fresh list replaces the static table so rows from an earlier record are not
                // kept.
                trakcListString = new ArrayList<Map<String, String>>();
                for (int i = 0; i < isInteger.size(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    //(isInteger.get(i).getTimeStamp().getTime() - startTimeLong)为开始到结束需要花费的总时间
                    map.put(
                            "timeCost",
                            SportUtils.getTimeCostString((isInteger.get(i).getTimeStamp().getTime() - startTimeLong)
                                    / 1000));
                    // isAdd says whether the tail was appended, so this matches only the appended
                    // point; isInteger.size() - 1 is then the original marker count.
                    if (i == isInteger.size() - 1 && isAdd) {
                        //算出尾数花费的时间作为最后1/N的秒数
                        long paceCost = isInteger.get(i).getTimeStamp().getTime()
                                - lastTimeCost;
                        // Tail scaling example: 6 entries (5 markers plus the tail) and mileage
                        // 5.5 give mileageTemp 0.5. A tail taking 150000 ms then yields a pace of
                        // 300000 ms, which is 300 s per kilometre.
                        double mileageTemp = mileage - (isInteger.size() - 1);
                        long pace = (long)(paceCost / mileageTemp);
                        map.put("pace", SportUtils.getTimeCostString(pace / 1000));
                        //记录配速
                        pases.add(pace);
                        //计算速度（米/秒→公里/小时）
                        double tempSpeed = 1000d/(pace / 1000) * 3.6d;
                        // pace / 1000 is whole seconds by long division, so 300000 ms gives 1000 /
                        // 300 * 3.6 = 12.0 km/h. A pace under one second divides by zero and
                        // yields Infinity.
                        String speed = Constants.df2.format(tempSpeed);
                        //添加显示速度数据
                        map.put("speed", speed);
                    } else {
                        long paceCost = isInteger.get(i).getTimeStamp().getTime()
                                - lastTimeCost;
                        // A full kilometre's pace is simply the time since the previous marker or
                        // the start. It is shown in seconds here and kept in milliseconds in
                        // pases.
                        map.put("pace", SportUtils.getTimeCostString(paceCost / 1000));
                        //计算当前这一公里的结束时间，并把它作为下一公里需要减去的时间
                        lastTimeCost = isInteger.get(i).getTimeStamp().getTime();
                        
                        //记录配速
                        pases.add(paceCost);
                        //计算速度（米/秒→公里/小时）
                        double tempSpeed = 1000d/(paceCost / 1000) * 3.6d;
                        String speed = Constants.df2.format(tempSpeed);
                        //添加显示速度数据
                        map.put("speed", speed);
                    }
                    trakcListString.add(map);
                }
                
            } else {
                // With no markers, any table from an earlier record is cleared rather than shown
                // again.
                if(trakcListString != null)
                    trakcListString.clear();
            }
            //按快慢配速从小到大排序
            Collections.sort(pases);
        } catch (ParseException e) {
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so fill-parent layout params are set explicitly below.
        View contentView = View.inflate(getActivity(), R.layout.sport_summary_mileage, null);
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        contentView.setLayoutParams(layoutParams);
        
        initView(contentView); //初始化控件
        
        return contentView;
    }
    
    private void initView(View contentView) {
        sport_summary_slowest_text = (TextView)contentView
                .findViewById(R.id.sport_summary_slowest_text); //最慢配速
        sport_summary_fastest_text = (TextView)contentView
                .findViewById(R.id.sport_summary_fastest_text); //最快配速
        sport_summary_sport_result_list = (ListView)contentView
                .findViewById(R.id.sport_summary_sport_result_list); //配速列表

        //初始化配速列表
        SportSummarySpeedAdapter speedAdapter = new SportSummarySpeedAdapter(getActivity(),
                trakcListString, mileage);
        // The adapter receives the static table, which stays null until some initData run has
        // built one.
        sport_summary_sport_result_list.setAdapter(speedAdapter);
        
        // Because pases is sorted ascending, the first entry is the fastest kilometre and the last
        // the slowest. With no rows, both texts show 00:00.
        if (pases != null && pases.size() > 0) {
            //最快配速（从小到大排序）
            sport_summary_fastest_text.setText(SportUtils.getTimeCostString(pases.get(0) / 1000));
            //最慢配速（从小到大排序）
            sport_summary_slowest_text.setText(SportUtils.getTimeCostString(pases
                    .get(pases.size() - 1) / 1000));
        } else {
            sport_summary_fastest_text.setText("00:00");
            sport_summary_slowest_text.setText("00:00");
        }
        
    }
    
    /**
     * These lifecycle overrides only call through to Fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
