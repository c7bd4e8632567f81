/*
 * Shows a summary of one sport record: a start line, distance, duration, pace and calories, plus a
 * split of distance across the walk, run, cycle and vehicle fields with kilometres and
 * percentages. onCreate copies the record and the four per-mode distances from the arguments.
 * onCreateView inflates the layout and runs initView, setView and initListener in that order,
 * because setView and the listeners use views that initView looks up. initView also stores start
 * time, distance, duration and sport type on the MyApplication instance. Clicks either flip the
 * data ViewFlipper or switch between the split panel and the map panel.
 */
package com.ixmevia.hipal.modules.sport.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.utils.SportUtils;

import java.util.Locale;

public class SportSummaryMapFragment extends Fragment implements View.OnClickListener{
    //百度基础地图
    private LinearLayout layout_baidu_map;              //百度基础地图布局
    private LinearLayout sport_summary_distinguish_layout;  //步数、跑步、运动车显示布局
    private LinearLayout sport_summary_distinguish_btn; //返回布局按钮
    
    private LinearLayout sport_summary_map_layout;  //地图布局
    private LinearLayout sport_summary_sport_run_layout;    //跑步
    private LinearLayout sport_summary_sport_walk_layout;   //步数
    private LinearLayout sport_summary_sport_cycle_layout;  //运动车
    private LinearLayout sport_summary_sport_vehicle_layout;    //机动车
    private TextView sport_summary_map_start_time_text; //开始时间
    private TextView sport_summary_map_mileage_text;    //里程
    private TextView sport_summary_map_timecost_text;   //运动时间
    private TextView sport_summary_map_pace_text;   //配速
    private TextView sport_summary_map_burn_text;   //卡路里
    private LinearLayout sport_summary_map_mileage_distinguish_bg;  //百分比区域布局按钮
    private TextView sport_summary_sport_run_tv;    //百分比区域-跑步
    private TextView sport_summary_sport_walk_tv;   //百分比区域-步数
    private TextView sport_summary_sport_cycle_tv;  //百分比区域-运动车
    private TextView sport_summary_sport_vehicle_tv;    //百分比区域-机动车
    
    /**
     * Holds the pages that the percentage area toggles between; showDataOrDistinguish records the
     * current one so onClick knows whether to go back or forward.
     */
    private ViewFlipper sport_summary_map_data_layout;   //运动数据切换布局
    private TextView sport_distinguish_run_tv;  //跑步-显示里程
    private TextView sport_distinguish_walk_tv; //步数-显示里程
    private TextView sport_distinguish_cycle_tv;    //运动车-显示里程
    private TextView sport_distinguish_vehicle_tv;  //机动车-显示里程
    
    //运动记录
    private RecordEntity recordEntity;  //传入的运动记录实体
    
    //各运动里程总和统计
    private double SPORT_WALK = 0;  //步数-里程
    private double SPORT_RUN = 0;   //跑步-里程
    private double SPORT_CYCLE = 0; //运动车-里程
    private double VEHICLE = 0;     //机动车-里程
    
    /**
     * Flipped on every toggle click: while true the next click calls showPrevious, while false it
     * calls showNext.
     */
    private boolean showDataOrDistinguish = true; //默认为里程，true：里程详情显示，false：里程详情隐藏

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments bundle; it is read without a null check, so a fragment created
        // without setArguments throws here.
        Bundle args = getArguments();   //获取传入的值
        recordEntity = (RecordEntity) args.getSerializable("recordEntity"); //运动记录
        // Distances are in metres, since setView divides each by 1000 for the kilometre label. A
        // key missing from the bundle yields 0.0, which setView treats as "no such mode".
        SPORT_WALK = args.getDouble("SPORT_WALK");                          //步数-里程
        SPORT_RUN = args.getDouble("SPORT_RUN");                            //跑步-里程
        SPORT_CYCLE = args.getDouble("SPORT_CYCLE");                        //运动车-里程
        VEHICLE = args.getDouble("VEHICLE");                                //机动车-里程
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params are not applied; they are set
        // to fill the parent just below.
        View contentView = View.inflate(getActivity(), R.layout.sport_summary_map, null);
    
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        contentView.setLayoutParams(layoutParams);
    
        // initView must come first: setView writes to the sport_distinguish text views and
        // initListener uses the two button layouts, all looked up there.
        initView(contentView);  //初始化控件
        setView();  //显示数据处理
        initListener(); //初始化监听
    
        return contentView;
    }
    
    private void setView(){
        // Each percentage is that mode's share of this sum.
        double countMileage = SPORT_WALK + SPORT_RUN +SPORT_CYCLE + VEHICLE;    //计算各项目总里程数
        
        int walkTemp = 0;
        int runTemp = 0;
        int cycleTemp = 0;
        int vehicleTemp = 0;
        // With a zero total nothing is divided and all four shares stay 0. The labels keep their
        // layout text, and the correction below finds no nonzero share to adjust.
        if(countMileage > 0){
            //步数
            if(SPORT_WALK != 0){
                // parseInt needs df0 to print a bare integer. Each share is rounded on its own,
                // which is why the four need not sum to 100.
                walkTemp = Integer.parseInt(Constants.df0.format(SPORT_WALK/countMileage*100));   //计算百分比
                sport_distinguish_walk_tv.setText(Constants.df2.format(SPORT_WALK/1000) + "公里  " + walkTemp +"%");
            }
            //跑步
            if(SPORT_RUN != 0){
                runTemp = Integer.parseInt(Constants.df0.format(SPORT_RUN/countMileage*100));   //计算百分比
                sport_distinguish_run_tv.setText(Constants.df2.format(SPORT_RUN/1000) + "公里  " + runTemp +"%");
            }
            //运动车
            if(SPORT_CYCLE != 0){
                cycleTemp = Integer.parseInt(Constants.df0.format(SPORT_CYCLE/countMileage*100));   //计算百分比
                sport_distinguish_cycle_tv.setText(Constants.df2.format(SPORT_CYCLE/1000) + "公里  " + cycleTemp +"%");
            }
            //机动车
            if(VEHICLE != 0){
                vehicleTemp = Integer.parseInt(Constants.df0.format(VEHICLE/countMileage*100));   //计算百分比
                sport_distinguish_vehicle_tv.setText(Constants.df2.format(VEHICLE/1000) + "公里  " + vehicleTemp +"%");
            }
            
        }
        
        //比例相加，可能不等于100，差值补到其中一项
        int count = walkTemp + runTemp + cycleTemp + vehicleTemp;
        // Surplus example: shares 34, 33 and 34 sum to 101, so temp is 1. The first of vehicle,
        // cycle, run and walk whose share is strictly above 1 loses it, and its label is
        // rewritten. If no share exceeds the surplus, nothing changes.
        if(count > 100){
            int temp = count - 100;
            if(vehicleTemp > temp){
                vehicleTemp = vehicleTemp - temp;
                sport_distinguish_vehicle_tv.setText(Constants.df2.format(VEHICLE/1000) + "公里  " + vehicleTemp +"%");
            }
            else if(cycleTemp > temp){
                cycleTemp = cycleTemp - temp;
                sport_distinguish_cycle_tv.setText(Constants.df2.format(SPORT_CYCLE/1000) + "公里  " + cycleTemp +"%");
            }
            else if(runTemp > temp){
                runTemp = runTemp - temp;
                sport_distinguish_run_tv.setText(Constants.df2.format(SPORT_RUN/1000) + "公里  " + runTemp +"%");
            }
            else if(walkTemp > temp){
                walkTemp = walkTemp - temp;
                sport_distinguish_walk_tv.setText(Constants.df2.format(SPORT_WALK/1000) + "公里  " + walkTemp +"%");
            }
        }
        else if(count < 100){
            int temp = 100 - count;
            if(vehicleTemp > 0){
                vehicleTemp = vehicleTemp + temp;
                sport_distinguish_vehicle_tv.setText(Constants.df2.format(VEHICLE/1000) + "公里  " + vehicleTemp +"%");
            }
            else if(cycleTemp > 0){
                cycleTemp = cycleTemp + temp;
                sport_distinguish_cycle_tv.setText(Constants.df2.format(SPORT_CYCLE/1000) + "公里  " + cycleTemp +"%");
            }
            else if(runTemp > 0){
                runTemp = runTemp + temp;
                sport_distinguish_run_tv.setText(Constants.df2.format(SPORT_RUN/1000) + "公里  " + runTemp +"%");
            }
            else if(walkTemp > 0){
                walkTemp = walkTemp + temp;
                sport_distinguish_walk_tv.setText(Constants.df2.format(SPORT_WALK/1000) + "公里  " + walkTemp +"%");
            }
        }
        
    }
    
    
    /**
     * Only the percentage area and the back button are given this fragment as listener.
     */
    private void initListener() {
        sport_summary_map_mileage_distinguish_bg.setOnClickListener(this);  //百分比区域布局按钮
        sport_summary_distinguish_btn.setOnClickListener(this); //返回布局按钮
    }

    /**
     * Looks up every view in the inflated layout. When a record was passed in, it also fills the
     * headline figures and pushes distance, duration, start time and sport type onto
     * MyApplication; the last two are set inside getStartTimeString.
     */
    private void initView(View contentView) {
        sport_summary_map_start_time_text = (TextView) contentView.findViewById(R.id.sport_summary_map_start_time_text);    //开始时间
        sport_summary_map_mileage_text = (TextView) contentView.findViewById(R.id.sport_summary_map_mileage_text);          //里程
        sport_summary_map_timecost_text = (TextView) contentView.findViewById(R.id.sport_summary_map_timecost_text);        //运动时间
        sport_summary_map_pace_text = (TextView) contentView.findViewById(R.id.sport_summary_map_pace_text);                //配速
        sport_summary_map_burn_text = (TextView) contentView.findViewById(R.id.sport_summary_map_burn_text);                //卡路里
        sport_summary_map_mileage_distinguish_bg = (LinearLayout)contentView.findViewById(R.id.sport_summary_map_mileage_distinguish_bg);   //百分比区域布局按钮
        
        
        sport_summary_distinguish_layout = (LinearLayout)contentView.findViewById(R.id.sport_summary_distinguish_layout);       //步数、跑步、运动车显示布局
        
        sport_summary_map_layout = (LinearLayout)contentView.findViewById(R.id.sport_summary_map_layout);                       //地图布局
        sport_summary_distinguish_btn = (LinearLayout)contentView.findViewById(R.id.sport_summary_distinguish_btn);             //返回布局按钮
        sport_summary_sport_run_layout = (LinearLayout)contentView.findViewById(R.id.sport_summary_sport_run_layout);
        sport_summary_sport_walk_layout = (LinearLayout)contentView.findViewById(R.id.sport_summary_sport_walk_layout);
        sport_summary_sport_cycle_layout = (LinearLayout)contentView.findViewById(R.id.sport_summary_sport_cycle_layout);
        sport_summary_sport_vehicle_layout = (LinearLayout)contentView.findViewById(R.id.sport_summary_sport_vehicle_layout);
        layout_baidu_map = (LinearLayout)contentView.findViewById(R.id.layout_baidu_map);          //百度基础地图布局
        
        sport_summary_sport_run_tv = (TextView)contentView.findViewById(R.id.sport_summary_sport_run_tv);           //百分比区域-跑步
        sport_summary_sport_walk_tv = (TextView)contentView.findViewById(R.id.sport_summary_sport_walk_tv);         //百分比区域-步数
        sport_summary_sport_cycle_tv = (TextView)contentView.findViewById(R.id.sport_summary_sport_cycle_tv);       //百分比区域-运动车
        sport_summary_sport_vehicle_tv = (TextView)contentView.findViewById(R.id.sport_summary_sport_vehicle_tv);   //百分比区域-机动车
        
        sport_summary_map_data_layout = (ViewFlipper)contentView.findViewById(R.id.sport_summary_map_data_layout);  
        sport_distinguish_run_tv = (TextView)contentView.findViewById(R.id.sport_distinguish_run_tv);               //跑步-显示里程
        sport_distinguish_walk_tv = (TextView)contentView.findViewById(R.id.sport_distinguish_walk_tv);             //步数-显示里程
        sport_distinguish_cycle_tv = (TextView)contentView.findViewById(R.id.sport_distinguish_cycle_tv);           //运动车-显示里程
        sport_distinguish_vehicle_tv = (TextView)contentView.findViewById(R.id.sport_distinguish_vehicle_tv);       //机动车-显示里程
        
        //显示值
        if (recordEntity != null) {
            String result = getStartTimeString();   //获取开始时间
            sport_summary_map_start_time_text.setText(result);
            
            // Record mileage is in metres: 5230 becomes 5.23 through the division by 1000.0 before
            // df2 formats it. The same value is shown in the mileage text below.
            MyApplication.getInstance().setKilometre(Constants.df2.format(recordEntity.getMileage() / 1000.0));
            MyApplication.getInstance().setCost_time(SportUtils.getTimeCostString(recordEntity.getTimeCost()));
            
            sport_summary_map_mileage_text.setText(Constants.df2.format(recordEntity.getMileage() / 1000.0));
            sport_summary_map_timecost_text.setText(SportUtils.getTimeCostString(recordEntity.getTimeCost()));
            // Average pace is cast to int before SportUtils formats it, so any fraction is
            // dropped.
            sport_summary_map_pace_text.setText(SportUtils.getPeiSu((int) recordEntity.getAvgPace()));
            // Calories are truncated too, so 152.8 is shown as 152.
            sport_summary_map_burn_text.setText((int)recordEntity.getCalorie() + "");
            
            //上传状态为1或3时百分比区域按钮可用，否则不可用
            if(recordEntity.getIsUploaded() == 3 || recordEntity.getIsUploaded() == 1){
                sport_summary_map_mileage_distinguish_bg.setEnabled(true);
            }
            else{
                sport_summary_map_mileage_distinguish_bg.setEnabled(false);
            }
        }
    }
    
    /**
     * 获取开始时间
     */
    private String getStartTimeString(){
        
        // HH is the 0–23 hour of the day, so a start just after midnight prints as 00.
        String startTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", recordEntity.getStartTime())
                .toString();
        
        // The template resource uses '?' for the start time and '_' for the sport type.
        // String.replace swaps every occurrence of each.
        String result = getResources().getString(
                R.string.sport_summary_map_sport_description).replace(
                "?", startTime);
        
        // Stays empty for any sport type outside 1 to 4. MyApplication then receives an empty
        // type, and the English result ends in a trailing space.
        String enResult = "";
        MyApplication.getInstance().setStartTime(startTime);
        // Types 1, 2, 3 and 4 insert the walk, run, climb and cycle strings. Any other value
        // replaces the placeholder with a space.
        switch (recordEntity.getSportType()) {
            case 1:
                result = result.replace("_",
                        getResources().getString(R.string.sport_type_walk));
                enResult = getResources().getString(R.string.sport_type_walk);
                break;
    
            case 2:
                result = result.replace("_",
                        getResources().getString(R.string.sport_type_run));
                enResult = getResources().getString(R.string.sport_type_run);
                break;
    
            case 3:
                result = result.replace("_",
                        getResources().getString(R.string.sport_type_climb));
                enResult = getResources().getString(R.string.sport_type_climb);
                break;
                
            case 4:
                result = result.replace("_",
                        getResources().getString(R.string.sport_type_cycle));
                enResult = getResources().getString(R.string.sport_type_cycle);
                break;
    
            default:
                result = result.replace("_", " ");
                break;
        }
        MyApplication.getInstance().setSports_type(enResult);
        // For an English locale the template is discarded, and the result is just the start time,
        // a space and the type string.
        if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            result = startTime + " " + enResult;
        }
        
        return result;
    }

    /**
     * These lifecycle overrides only call through to Fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Unlisted ids fall to the default case and do
        // nothing.
        switch (v.getId()) {
            case R.id.sport_summary_map_mileage_distinguish_bg:
                //切换运动数据布局
                if(showDataOrDistinguish){  //当前为显示里程，切换到上一页
                    // Both directions load the same push-from-bottom animations; only showPrevious
                    // versus showNext differs.
                    sport_summary_map_data_layout.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
                    sport_summary_map_data_layout.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));
                    sport_summary_map_data_layout.showPrevious();
                }
                else {                   //当前为无里程，切换到下一页
                    sport_summary_map_data_layout.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
                    sport_summary_map_data_layout.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));
                    sport_summary_map_data_layout.showNext();
                }
                
                showDataOrDistinguish = !showDataOrDistinguish;     //改变显示动作
                
                break;
            // Shows the split panel and hides the map panel. The back button case below reverses
            // this.
            case R.id.sport_summary_map_mileage_distinguish_btn:
                //百分比布局,百度地图
                sport_summary_distinguish_layout.setVisibility(View.VISIBLE);   //显示百分比布局
                sport_summary_map_layout.setVisibility(View.GONE);      //隐藏百度地图
                break;
            case R.id.sport_summary_distinguish_btn:
                //返回按钮
                sport_summary_distinguish_layout.setVisibility(View.GONE);      //隐藏百分比布局
                sport_summary_map_layout.setVisibility(View.VISIBLE);           //显示百度地图
                break;
    
            default:
                break;
        }
    }
}
