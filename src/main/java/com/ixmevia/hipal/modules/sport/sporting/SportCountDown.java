/*
 * Runs a countdown before a sport session starts, then creates the session and opens the map
 * screen. countDownRunnable ticks once a second: while timeCount is above zero it sends the
 * current value to handler, which draws it with an animation, then decrements and reschedules
 * itself. At zero it stores a new SportEntity in Constants.mySport and starts the Baidu or Google
 * sporting activity chosen by MyApplication's choiceMapTag, then finishes. The start button jumps
 * the count to zero, the add button adds ten seconds, and the back key is withheld from default
 * handling.
 */
package com.ixmevia.hipal.modules.sport.sporting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.LocationEntity;
import com.ixmevia.hipal.bean.SportEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.baidumap.BaiduSportingMainActivity;

import java.util.ArrayList;
import java.util.List;

public class SportCountDown extends BaseActivity implements View.OnClickListener {
	private Button sport_count_down_add;
	private LinearLayout sport_count_down_start;
	private TextView sport_count_down_timer;
	/**
	 * Seconds still to show; the runnable reads and decrements it, and both buttons change it.
	 */
	private int timeCount = 3;
	private static final int SPORT_COUNT_DOWN_TIMER = 1;
	private Object lock = new Object();
	private int mySportType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_count_down);
		//获取运动的类型
		mySportType = getIntent().getIntExtra("sportType", 2);
		initView();
		initListener();
		if(timeCount > 0){
			handler.post(countDownRunnable);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sport_count_down_start:
			synchronized (lock) {
				// Zeroing the count and reposting makes the next run take the launch branch at
				// once; removing the pending callback first keeps a delayed run from firing as
				// well.
				timeCount = 0;
				handler.removeCallbacks(countDownRunnable);
				handler.post(countDownRunnable);
			}
			break;
		case R.id.sport_count_down_add:
			// Cancelling the pending tick before adding ten restarts the cadence from now, e.g.
			// just after "2" is shown timeCount is 1, a tap makes it 11, and "11" appears
			// immediately.
			handler.removeCallbacks(countDownRunnable);
			synchronized (lock) {
				timeCount += 10;
			}
			handler.post(countDownRunnable);
			UMengManager.getInstance().umengActionEventCount(UMengManager.umengEventSportTimeOver, this);
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SPORT_COUNT_DOWN_TIMER:
				String content = msg.arg1 +"";
				// Text size shrinks with digit count, so "3" is drawn at 170, "13" at 150, four
				// digits at 90 and longer values at 70.
				switch (content.length()) {
                case 1:
                    sport_count_down_timer.setTextSize(170f);
                    break;
                case 2:
                    sport_count_down_timer.setTextSize(150f);
                    break;
                case 3:
                    sport_count_down_timer.setTextSize(120f);
                    break;
                case 4:
                    sport_count_down_timer.setTextSize(90f);
                    break;
                default:
                    sport_count_down_timer.setTextSize(70f);
                    break;
				}
				sport_count_down_timer.setText(content);
				// All three animations start together and keep their own interpolators because the
				// set is built with false; the scale runs 1000 ms to match one tick and, with no
				// pivot given, grows from the view's top-left corner.
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				alphaAnimation.setDuration(300);
				AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.8f);
				alphaAnimation2.setDuration(700);
				ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f,
						0.8f, 1f);
				scaleAnimation.setDuration(1000);
				AnimationSet animationSet = new AnimationSet(false);
				animationSet.addAnimation(alphaAnimation);
				animationSet.addAnimation(alphaAnimation2);
				animationSet.addAnimation(scaleAnimation);
				sport_count_down_timer.startAnimation(animationSet);
				break;

			default:
				break;
			}

		};
	};
	/**
	 * 决定开始运动，跳转下界面
	 */
	private Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			if (timeCount == 0) {
				handler.removeCallbacks(this);
				String choiceMapTag = MyApplication.getInstance().choiceMapTag;
				// An empty map tag, or one that is neither "baidu" nor "google", launches nothing,
				// and the runnable is not rescheduled.
				if(!"".equals(choiceMapTag)){
					if("baidu".equals(choiceMapTag)){
						long baiduSportStartTime = System.currentTimeMillis();//获取开始的时间
						// The entity gets the captured start time; its other constructor values
						// are zeros.
						SportEntity baiduSportEntity = new SportEntity(0.0, 0L, 0, 0.0, baiduSportStartTime, 0, 0.0, 0.0);
						List<LocationEntity> endLat_lngs = new ArrayList<LocationEntity>();
						baiduSportEntity.setSportType(mySportType);
						Constants.mySport = baiduSportEntity;
						// An empty LocationEntity list is appended to the new entity's
						// lat_lng_List after it is stored in Constants.mySport.
						Constants.mySport.getLat_lng_List().add(endLat_lngs);
						Intent intent = new Intent(SportCountDown.this,BaiduSportingMainActivity.class);
						// Start time and type also travel as extras, alongside the shared
						// Constants.mySport.
						intent.putExtra("sportStartTime", baiduSportStartTime);
						intent.putExtra("sportType", baiduSportEntity.getSportType());  
						startActivity(intent);
						SportCountDown.this.finish();
					}else  if("google".equals(choiceMapTag)){
						long googleSportStartTime = System.currentTimeMillis();//获取开始的时间
						SportEntity googleSportEntity = new SportEntity(0.0, 0L, 0, 0.0, googleSportStartTime, 0, 0.0, 0.0);
						List<LocationEntity> endLat_lngs = new ArrayList<LocationEntity>();
						googleSportEntity.setSportType(mySportType);
						Constants.mySport = googleSportEntity;
						Constants.mySport.getLat_lng_List().add(endLat_lngs);
						Intent intent = new Intent(SportCountDown.this,GoogleSportingMainActivity.class);
						intent.putExtra("sportStartTime", googleSportStartTime);
						intent.putExtra("sportType", googleSportEntity.getSportType());  
						startActivity(intent);
						SportCountDown.this.finish();
					}
				}
			} else {
				Message message = Message.obtain();
				message.what = SPORT_COUNT_DOWN_TIMER;
				// The message carries the value before the decrement, so 3, 2 and 1 are displayed
				// and the fourth run launches.
				message.arg1 = timeCount;
				handler.sendMessage(message);
				synchronized (lock) {
					timeCount--;
				}
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void initView() {
		sport_count_down_add = (Button) findViewById(R.id.sport_count_down_add);
		sport_count_down_timer = (TextView) findViewById(R.id.sport_count_down_timer);
		sport_count_down_start = (LinearLayout) findViewById(R.id.sport_count_down_start);
	}

	@Override
	public void initListener() {
		sport_count_down_add.setOnClickListener(this);
		sport_count_down_start.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(countDownRunnable);
		// Clearing both the runnable and queued display messages stops any launch or redraw after
		// the activity is gone.
		handler.removeMessages(SPORT_COUNT_DOWN_TIMER);
		super.onDestroy();
	}

	@Override
	public void resultBack(Object[] objects) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning false here without calling super.onKeyDown bypasses Activity's default
			// back-key handling during the countdown.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
