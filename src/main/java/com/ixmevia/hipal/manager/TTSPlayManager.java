/*
 * Builds ordered lists of sound clip names for spoken workout prompts and hands each list to the
 * shared SoundPlayUitls player. The public play methods either queue one fixed cue (start, pause,
 * continue, screen-off reminder) or assemble a full report from a SportEntity, with each section
 * gated by a GlobalSettings toggle. Distances, durations, paces and calories are turned into digit
 * and unit clip names by helper routines, with one spelling for English and another, place-word
 * based, for every other voice language. One lazily created instance holds the player, the
 * settings, two date formatters and a flag that alternates in-progress pace reports; the last
 * reminder date is kept in the default SharedPreferences.
 */
package com.ixmevia.hipal.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixmevia.hipal.bean.SportEntity;
import com.ixmevia.hipal.common.SoundFileName;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.utils.SportUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Single shared instance from getInstance; the Context given on the first call is kept for
 * preference access and for creating the player and settings instances.
 */
public class TTSPlayManager {
	/**
	 * Flipped on each in-progress pace report while the report interval is 500 m, so the pace
	 * phrase alternates between the last-km time and the doubled last half-km split; it is reset
	 * to false for any other interval.
	 */
	private boolean mySwithc = false;
	/**
	 * Replaced by a fresh list in each short-cue method before being passed to the player;
	 * playSportDataSound builds its own local list instead.
	 */
	private List<String> files;
	private Context context;
	/**
	 * Created by the first getInstance call and returned unchanged afterwards.
	 */
	private static TTSPlayManager tTSPlayManager = null;
	private SoundPlayUitls soundPlayUitls;
	private GlobalSettings gSetting;
	/**
	 * Day-only format used for the stored reminder date; dateFormat2 yields the hour of day as 00
	 * to 23 for choosing the start greeting.
	 */
	private DateFormat dateFormat;
	private DateFormat dateFormat2;
	/**
	 * Preference key under which the reminder date string is stored.
	 */
	public static String LAST_PLAY_DATE = "last_play_date";

	private TTSPlayManager(Context context) {
		this.context = context;
		soundPlayUitls = SoundPlayUitls.getInstance(context);
		gSetting = GlobalSettings.getInstance(context);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat2 = new SimpleDateFormat("HH");
	}

	public void stopPlay() {
		soundPlayUitls.stopPlay();
	}

	/**
	 * Later calls return the existing instance and do not use their context argument.
	 */
	public static TTSPlayManager getInstance(Context context) {
		if (tTSPlayManager == null) {
			tTSPlayManager = new TTSPlayManager(context);
		}
		return tTSPlayManager;
	}
	
	/**
	 * 开始运动播放语音
	 */
	public void playStartSportSound() {// 开始运动播放的语音
		// A new list per call rather than clearing the old one, so a list already handed to the
		// player is not altered here.
		files = new ArrayList();
		// Always adds exactly one clip name, falling back to the default greeting when needed.
		getStartSportSoundFileList(files);
		soundPlayUitls.playSound(files);
	}
	
	/**
	 * 获取开始运动语音文件列表
	 */
	private void getStartSportSoundFileList(List<String> f){
		try {
			File file = null;
			// Hour of day from 0 to 23, taken from the HH pattern.
			int hour = Integer.parseInt(dateFormat2.format(new Date(System.currentTimeMillis())));
			// Hours 1 to 3 and 10 to 16 use voice_begin_sport, hours 4 to 9 use
			// voice_begin_sport2, and hour 0 plus 17 to 23 use voice_begin_sport3; for example at
			// 08:30 the hour is 8 and the second greeting is chosen.
			if (hour < 17 && hour != 0) {
				if (hour >= 10 && hour < 17) {
					file = new File(gSetting.getPlayVoicePath() + "/", SoundFileName.voice_begin_sport + ".mp3");
				} else if (hour >= 4 && hour < 10) {
					file = new File(gSetting.getPlayVoicePath() + "/", SoundFileName.voice_begin_sport2 + ".mp3");
				} else if (hour >= 1) {
					file = new File(gSetting.getPlayVoicePath() + "/", SoundFileName.voice_begin_sport + ".mp3");
				}
			}else{
				file = new File(gSetting.getPlayVoicePath() + "/", SoundFileName.voice_begin_sport3 + ".mp3");
			}
			// The chosen clip is queued only if its mp3 exists in the configured voice directory;
			// its name is recovered by cutting the file name at the first dot, so "name.mp3"
			// becomes "name".
			if( file != null && file.exists()){
				f.add(file.getName().split("\\.")[0]);
			}else{
				f.add(SoundFileName.voice_begin_sport);
			}
		} catch (Exception e) {
			// Any failure, such as a parse or file error, still yields the default start greeting
			// so the list is never empty.
			f.add(SoundFileName.voice_begin_sport);
		}
	}

	/**
	 * 暂停运动播放语音
	 */
	public void playPauseSound() {
		files = new ArrayList();
		// A single clip; the pause, continue and reminder cues differ only in which clip name they
		// queue.
		files.add(SoundFileName.voice_pause);
		soundPlayUitls.playSound(files);
	}

	/**
	 * 继续运动播放语音
	 */
	public void playContinueSound() {
		files = new ArrayList();
		files.add(SoundFileName.voice_continue);
		soundPlayUitls.playSound(files);
	}

	/**
	 * 屏幕关闭运动播放语音
	 */
	public void playReminderSound() {
		files = new ArrayList();
		files.add(SoundFileName.voice_screen_off_reminder);
		soundPlayUitls.playSound(files);
	}

	/**
	 * 播放步频体征语音
	 */
	public void playStepFrequencySound() {// 步频体征播放的语音
		// Delegates completely to the player, which decides the step-frequency clips itself.
		soundPlayUitls.playStepFrequencySound();
	}

	/**
	 * 获取最后播放提醒语音的日期,默认为空字符串
	 * @return
	 */
	public String getLastPlayReminderSoundDate() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns the empty string when nothing was stored yet; otherwise the yyyy-MM-dd text
		// written by setLastPlayReminderSoundDate.
		String result = sp.getString(LAST_PLAY_DATE, "");
		return result;
	}

	/**
	 * 设置最后播放提醒语音的日期
	 * @param date
	 */
	public void setLastPlayReminderSoundDate(Date date) {
		// A null date is ignored and the stored value is left as is; only the day is kept, so the
		// time of day is dropped.
		if (date != null) {			
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			String dateStr = dateFormat.format(date);
			sp.edit().putString(LAST_PLAY_DATE, dateStr).commit();
		}
	}

	/**
	 * 播放运动数据语音
	 * @param mySport
	 */
	public void playSportDataSound(SportEntity mySport) {
		// Nothing plays when TTS is switched off or no sport is given. Sections are appended in a
		// fixed order: finish intro, distance, duration, pace, calories, then an optional
		// encouragement clip.
		if (gSetting.isTTSPlayOnOrOff() && mySport != null) {
			List<String> soundFileNameList = new ArrayList<String>();
			if (mySport.getSportState() == Constants.SPORT_END) {// 运动已结束
				soundFileNameList.add(SoundFileName.voice_you_have_completed);
				// When the voice path contains that marker, an extra total-distance phrase follows
				// the finish intro.
				if(gSetting.getPlayVoicePath().contains("Child_katie")){//儿童音
					soundFileNameList.add(SoundFileName.voice_total_distance);
				}
			}

			if (gSetting.isMileagePlayOnOrOff()) {// 播放里程
				// During the activity the distance is introduced by its own phrase; at the end the
				// finish intro above takes its place.
				if (mySport.getSportState() != Constants.SPORT_END) {
					soundFileNameList.add(SoundFileName.voice_distance);
				}
				soundFileNameList.add(SoundFileName.voice_null_200_Millisecond);
				// Distance is stored in metres and converted to km before Constants.df2 formats
				// it, e.g. 5230 m becomes 5.23 before formatting, and the resulting string is then
				// spelled digit by digit or by place words.
				soundFileNameList.addAll(getSoundFileNameListByLanguage(
						Constants.df2.format(mySport.getDistance() / 1000.00),
						gSetting.getPlayVoiceLanguage()));
				soundFileNameList.add(SoundFileName.voice_unit_km);
				soundFileNameList.add(SoundFileName.voice_null_200_Millisecond);
			}

			if (gSetting.isTimeCostPlayOnOrOff()) {// 播放运动时长
				soundFileNameList.add(SoundFileName.voice_duration);
				soundFileNameList
						.add(SoundFileName.voice_null_200_Millisecond);
				// Cost time is passed as a millisecond string; getTimeList expects an integer
				// string apart from the 0.0 and 0.00 forms it handles before parsing.
				soundFileNameList.addAll(getTimeList(mySport.getCost_time()
						+ ""));
				soundFileNameList
						.add(SoundFileName.voice_null_200_Millisecond);
			}

			if (gSetting.isPacePlayOnOrOff()) {// 播放配速
				// At the end the average pace from getPeiSu is spoken; during the activity a
				// last-km figure is spoken instead.
				if (mySport.getSportState() == Constants.SPORT_END) {
					soundFileNameList.add(SoundFileName.voice_average_pace);
					soundFileNameList
							.add(SoundFileName.voice_null_200_Millisecond);
					setPace(mySport, soundFileNameList);
					soundFileNameList.add(SoundFileName.voice_per_kilometer);
					soundFileNameList
							.add(SoundFileName.voice_null_200_Millisecond);
				} else {
					// With a 0.5 km interval the first report flips the flag from false to true
					// and speaks the doubled half split, the next flips it back and speaks the
					// last-km time, and so on; other intervals always speak the last-km time.
					if(getttsPlayWithDistance(gSetting.getTTSPlayWithDistance()) == 500){
						if(mySwithc){
							mySwithc = false;
						}else{
							mySwithc = true;
						}
					}else{
						mySwithc = false;
					}
					if (!mySwithc) {
						soundFileNameList
								.add(SoundFileName.voice_pace_in_last_km);
						soundFileNameList
								.add(SoundFileName.voice_null_200_Millisecond);
						// Last-km time in milliseconds, spelled as hours, minutes and seconds.
						soundFileNameList.addAll(getTimeList(mySport
								.getLastKmTimeCost()
								+ ""));
						soundFileNameList
								.add(SoundFileName.voice_per_kilometer);
						soundFileNameList
								.add(SoundFileName.voice_null_200_Millisecond);
					} else {
						soundFileNameList
								.add(SoundFileName.voice_pace_in_last_km);
						soundFileNameList
								.add(SoundFileName.voice_null_200_Millisecond);
						// The latest half-km split is doubled to give a per-km figure, e.g. 150000
						// ms becomes 300000 ms and is spoken as five minutes; this expects
						// paceList_wb to hold at least one entry.
						soundFileNameList
								.addAll(getTimeList(mySport.getPaceList_wb()
										.get(mySport.getPaceList_wb().size() - 1)
										.longValue()
										* 2
										+ ""));
						soundFileNameList
								.add(SoundFileName.voice_per_kilometer);
						soundFileNameList
								.add(SoundFileName.voice_null_200_Millisecond);
					}
				}
			}

			if (gSetting.isCaloriePlayOnOrOff()) {// 播放热量消耗
				soundFileNameList.add(SoundFileName.voice_burned);
				soundFileNameList
						.add(SoundFileName.voice_null_200_Millisecond);
				// Calories are truncated to an int; zero or a negative value is spoken as the
				// single 0 clip.
				if (mySport.getBurn() > 0) {
					soundFileNameList.addAll(getBrunList((int) mySport.getBurn()
							+ ""));
				} else {
					soundFileNameList.add(SoundFileName.voice_number_0);
				}
				soundFileNameList.add(SoundFileName.voice_unit_kcal);
				soundFileNameList
						.add(SoundFileName.voice_null_200_Millisecond);
			}

				// At the end the finish clip is chosen; otherwise the band is 10000 m and up, 5000
				// to 9999 m, or 100 to 4999 m, with no clip below 100 m. Within a band, whether
				// the current millisecond count is even picks between two variants.
				try {
					double distance = mySport.getDistance();
					File file = null;
					if(mySport.getSportState() == Constants.SPORT_END){
						file = new File(gSetting.getPlayVoicePath() + "/", SoundFileName.voice_activity_finish_too_great + ".mp3");
					}else{
						if (distance >= 10000) {
							if (System.currentTimeMillis() % 2 == 0) {
								file = new File(gSetting.getPlayVoicePath() + "/", SoundFileName.voice_activity_encourage_10_km_above + ".mp3");
							} else{
								file = new File(gSetting.getPlayVoicePath() + "/", SoundFileName.voice_activity_encourage_10_km_above2 + ".mp3");
							}
						} else if (distance >= 5000 && distance < 10000) {
							if (System.currentTimeMillis() % 2 == 0) {
								file = new File(gSetting.getPlayVoicePath() + "/", SoundFileName.voice_activity_encourage_10_km_below + ".mp3");
							} else{
								file = new File(gSetting.getPlayVoicePath() + "/", SoundFileName.voice_activity_encourage_10_km_below2 + ".mp3");
							}
						} else if (distance >= 100 && distance < 5000) {
							if (System.currentTimeMillis() % 2 == 0) {
								file = new File(gSetting.getPlayVoicePath() + "/", SoundFileName.voice_activity_encourage_5_km_below + ".mp3");
							} else{
								file = new File(gSetting.getPlayVoicePath() + "/", SoundFileName.voice_activity_encourage_5_km_below2 + ".mp3");
							}
						}
					}
					// A missing clip file is skipped, and an exception is only logged, so the
					// report built so far still plays.
					if(file != null && file.exists()){
						soundFileNameList.add(file.getName().split("\\.")[0]);
					}
				} catch (Exception e) {
					Log.i("leo", "TTSPlayManager_error_1:" + e.toString());
				}

			soundPlayUitls.playSound(soundFileNameList);
		}
	}

	/**
	 * The setting is read again and parsed as whole kilometres times 1000, e.g. "1" gives 1000. If
	 * it is not an integer, only an argument of "0.5" gives 500; any other value leaves 0.
	 */
	private int getttsPlayWithDistance(String ttsPlayWithDistance){
		int distance = 0;
		try {
			distance = Integer.parseInt(gSetting.getTTSPlayWithDistance())*1000;
		} catch (Exception e) {
			if("0.5".equalsIgnoreCase(ttsPlayWithDistance)){
				distance = 500;
			}
		}
		return distance;
	}

	/** 配速 */
	private void setPace(SportEntity mySport, List<String> soundFileNameList) {
		// A positive pace goes through SportUtils.getPeiSu and getPaceTimeList; zero or below is
		// spoken as 0 minute.
		if(mySport.getPeiSu()> 0){
			soundFileNameList.addAll(getPaceTimeList(SportUtils.getPeiSu(mySport.getPeiSu())));
		}else{
			soundFileNameList.add(SoundFileName.voice_number_0);
			soundFileNameList.add(SoundFileName.voice_minute);
		}
	}
	
	/**
	 * 获取配速时间集合
	 * @param str
	 * @return
	 */
	private List<String> getPaceTimeList(String str){
		// Expects minutes before the first apostrophe and seconds between it and the final
		// character, which is dropped; e.g. 05'08" gives minute "5" and seconds "8" once the
		// leading zeros are stripped. A part equal to zero is not spoken, so a zero pace string
		// yields an empty list.
		List<String> paceList = new ArrayList<String>();
		if(str != null && str.length() > 0){
			String minute = str.substring(0,str.indexOf("'"));
			String seconds = str.substring(str.indexOf("'")+1,str.length()-1);
			
			if(minute.length() > 1 && minute.substring(0, 1).equals("0")){//去掉首位的0
				minute = minute.substring(1);
			}
			if(seconds.length() > 1 && seconds.substring(0, 1).equals("0")){//去掉首位的0
				seconds = seconds.substring(1);
			}
			
			if(!"0".equals(minute) && !"00".equals(minute)){//为0的部分不播报
				paceList.addAll(getSoundFileNameListByLanguage(minute, gSetting.getPlayVoiceLanguage()));
				// English picks the singular unit only for exactly 1; other languages always use
				// the singular clip.
				if("en".equalsIgnoreCase(gSetting.getPlayVoiceLanguage())){
					if("1".equals(minute)){
						paceList.add(SoundFileName.voice_minute);
					}else{
						paceList.add(SoundFileName.voice_minutes);
					}
				}else{
					paceList.add(SoundFileName.voice_minute);
				}
			}
			if(!"0".equals(seconds) && !"00".equals(seconds)){
				paceList.addAll(getSoundFileNameListByLanguage(seconds, gSetting.getPlayVoiceLanguage()));
				if("en".equalsIgnoreCase(gSetting.getPlayVoiceLanguage())){
					if("1".equals(seconds)){
						paceList.add(SoundFileName.voice_second);
					}else{
						paceList.add(SoundFileName.voice_seconds);
					}
				}else{
					paceList.add(SoundFileName.voice_second);
				}
			}
		}
		return paceList;
	}

	/**
	 * 支持多语
	 * @param str
	 * @param playVoiceLanguage
	 * @return
	 */
	private List<String> getSoundFileNameListByLanguage(String str, String playVoiceLanguage){
		// Only "en", compared case-insensitively, selects English spelling; any other value falls
		// through to the place-word spelling.
		List<String> soundList = new ArrayList<String>();
		if("en".equalsIgnoreCase(playVoiceLanguage)){
			soundList = getSoundFileNameListEN(str);
		}else{
			soundList = getSoundFileNameListCN(str);
		}
		return soundList;
	}

	/**
	 * 获取TTS语音数字集合
	 * 支持最大十万位数
	 * 支持差一位的小数（如10.0）
	 * @param str
	 * @return
	 */
	private List<String> getSoundFileNameListCN(String str) {
		// Digit clips are the digit characters themselves, "0" to "9". The integer part is spelled
		// for 1 to 6 digits with place-word clips, and a longer integer part adds nothing before
		// the fraction. The strings 0, 0.0 and 0.00 give the single 0 clip.
		List<String> voiceList = new ArrayList<String>();
		if(!"0".equalsIgnoreCase(str) && !"0.0".equalsIgnoreCase(str) && !"0.00".equalsIgnoreCase(str)){
			String voiceString = str;
			String ponitFront = "";//小数点前部分数值
			String ponitBehind = "";//小数点后部分数值
			boolean isPonit = false;//是否有小数点
			
			// Splits at the first dot; e.g. "12.35" gives front "12" and behind "35".
			if(voiceString.contains(".")){//如果有小数点，就单独拿取小数点后面的部分
				isPonit = true;
				ponitFront = voiceString.substring(0,voiceString.indexOf("."));
				ponitBehind = voiceString.substring(voiceString.indexOf(".")+1,voiceString.length());
			}else{
				ponitFront = str;
			}
			
			int ponitFrontSize = ponitFront.length();
			int ponitBehindSize = ponitBehind.length();
			int ten = 0;//十位
			int ten3 = 0;//十位（Size=3）
			int ten4 = 0;//十位（Size=4）
			int ten5 = 0;//十位（Size=5）
			int ten6 = 0;//十位（Size=6）
			int hundred3 = 0;//百位（Size=3）
			int hundred4 = 0;//百位（Size=4）
			int hundred5 = 0;//百位（Size=5）
			int hundred6 = 0;//百位（Size=6）
			int thousands4 = 0;//千位（Size=4）
			int thousands5 = 0;//千位（Size=5）
			int thousands6 = 0;//千位（Size=6）
			int million5 = 0;//万位（Size=5）
			int million6 = 0;//万位（Size=6）
			int huandredThousand6 = 0;//十万位（Size=6）
			
			int one = 0;
			switch (ponitFrontSize) {
			case 1:
				// A single digit is queued as its own clip, including "0" for inputs such as
				// "0.25".
				voiceList.add(ponitFront);
				break;
			case 2:
				ten = Integer.parseInt(ponitFront.substring(0, 1));
				one = Integer.parseInt(ponitFront.substring(1, 2));
				// A leading 1 in a two-digit number is not spoken: "15" gives [10, 5], "25" gives
				// [2, 10, 5] and "20" gives [2, 10].
				if(ten != 1){
					voiceList.add(new StringBuilder(String.valueOf(ten)).toString());//十位
				}
				voiceList.add(SoundFileName.voice_number_10);
				if(one != 0){
					voiceList.add(new StringBuilder(String.valueOf(one)).toString());//个位
				}
				break;
			case 3:
				hundred3 = Integer.parseInt(ponitFront.substring(0, 1));
				ten3 = Integer.parseInt(ponitFront.substring(1, 2));
				one = Integer.parseInt(ponitFront.substring(2, 3));
				voiceList.add(new StringBuilder(String.valueOf(hundred3)).toString());//百位
				voiceList.add(SoundFileName.voice_number_hundred);
				// "120" gives [1, hundred, 2, 10], while "105" inserts a zero clip: [1, hundred,
				// 0, 5].
				if(ten3 != 0){
					voiceList.add(new StringBuilder(String.valueOf(ten3)).toString());//十位
					voiceList.add(SoundFileName.voice_number_10);
					if(one != 0){
						voiceList.add(new StringBuilder(String.valueOf(one)).toString());//个位
					}
				}else{
					if(one != 0){
						voiceList.add(SoundFileName.voice_number_0);
						voiceList.add(new StringBuilder(String.valueOf(one)).toString());//个位
					}
				}
				break;
			case 4:
				thousands4 = Integer.parseInt(ponitFront.substring(0, 1));//千位
				hundred4 = Integer.parseInt(ponitFront.substring(1, 2));
				ten4 = Integer.parseInt(ponitFront.substring(2, 3));
				one = Integer.parseInt(ponitFront.substring(3, 4));
				voiceList.add(new StringBuilder(String.valueOf(thousands4)).toString());//千位
				voiceList.add(SoundFileName.voice_number_1000);
				// For 1005 the hundreds are zero, so one zero clip is spoken: [1, 1000, 0, 5];
				// 1050 gives [1, 1000, 0, 5, 10].
				if(hundred4 != 0 || ten4 != 0 || one != 0){
					if(hundred4 != 0){
						voiceList.add(new StringBuilder(String.valueOf(hundred4)).toString());//百位
						voiceList.add(SoundFileName.voice_number_hundred);
						if(ten4 != 0){
							voiceList.add(new StringBuilder(String.valueOf(ten4)).toString());//十位
							voiceList.add(SoundFileName.voice_number_10);
							if(one != 0){
								voiceList.add(new StringBuilder(String.valueOf(one)).toString());//个位
							}
						}else{
							if(one != 0){
								voiceList.add(SoundFileName.voice_number_0);
								if(one != 0){
									voiceList.add(new StringBuilder(String.valueOf(one)).toString());//个位
								}
							}
						}
					}else{
						voiceList.add(SoundFileName.voice_number_0);
						if(ten4 != 0){
							voiceList.add(new StringBuilder(String.valueOf(ten4)).toString());//十位
							voiceList.add(SoundFileName.voice_number_10);
							if(one != 0){
								voiceList.add(new StringBuilder(String.valueOf(one)).toString());//个位
							}
						}else{
							if(one != 0){
								voiceList.add(new StringBuilder(String.valueOf(one)).toString());//个位
							}
						}
					}
				}else{
					// An exact thousand returns at once, so a fraction is never spoken; e.g.
					// "2000.5" gives only [2, 1000].
					return voiceList;//整千时不再播报小数部分
				}
				break;
			case 5:
				million5 = Integer.parseInt(ponitFront.substring(0, 1));//万位
				thousands5 = Integer.parseInt(ponitFront.substring(1, 2));//千位
				hundred5 = Integer.parseInt(ponitFront.substring(2, 3));
				ten5 = Integer.parseInt(ponitFront.substring(3, 4));
				one = Integer.parseInt(ponitFront.substring(4, 5));
				voiceList.add(new StringBuilder(String.valueOf(million5)).toString());//万位
				voiceList.add(SoundFileName.voice_number_10000);
				// Zero clips fill skipped places between non-zero digits; e.g. "10305" gives [1,
				// 10000, 0, 3, hundred, 0, 5], and "10000" gives only [1, 10000].
				if(thousands5 != 0){
					voiceList.add(new StringBuilder(String.valueOf(thousands5)).toString());//千位
					voiceList.add(SoundFileName.voice_number_1000);
				}else{
					if(hundred5 !=0 || ten5 != 0 || one != 0){
						voiceList.add(SoundFileName.voice_number_0);
					}
				}
				if(hundred5 != 0){
					voiceList.add(new StringBuilder(String.valueOf(hundred5)).toString());//百位
					voiceList.add(SoundFileName.voice_number_hundred);
				}else{
					if(ten5 != 0 && thousands5 != 0){
						voiceList.add(SoundFileName.voice_number_0);
					}
				}
				if(ten5 != 0){
					voiceList.add(new StringBuilder(String.valueOf(ten5)).toString());//十位
					voiceList.add(SoundFileName.voice_number_10);
				}else{
					if(hundred5 != 0 && one != 0){
						voiceList.add(SoundFileName.voice_number_0);
					}
				}
				if(one != 0){
					voiceList.add(new StringBuilder(String.valueOf(one)).toString());//个位
				}
				break;
			case 6:
				huandredThousand6 = Integer.parseInt(ponitFront.substring(0, 1));//十万位
				million6 = Integer.parseInt(ponitFront.substring(1, 2));//万位
				thousands6 = Integer.parseInt(ponitFront.substring(2, 3));//千位
				hundred6 = Integer.parseInt(ponitFront.substring(3, 4));
				ten6 = Integer.parseInt(ponitFront.substring(4, 5));
				one = Integer.parseInt(ponitFront.substring(5, 6));
				// Six digits are spoken as tens of ten-thousands: "123456" gives [1, 10, 2, 10000,
				// 3, 1000, 4, hundred, 5, 10, 6]; a zero second digit drops its digit clip but
				// keeps the 10000 clip.
				voiceList.add(new StringBuilder(String.valueOf(huandredThousand6)).toString());//十万位
				voiceList.add(SoundFileName.voice_number_10);
				if(million6 != 0){
					voiceList.add(new StringBuilder(String.valueOf(million6)).toString());//万位
				}
				voiceList.add(SoundFileName.voice_number_10000);
				if(thousands6 != 0){
					voiceList.add(new StringBuilder(String.valueOf(thousands6)).toString());//千位
					voiceList.add(SoundFileName.voice_number_1000);
				}else{
					if(hundred6 !=0 || ten6 != 0 || one != 0){
						voiceList.add(SoundFileName.voice_number_0);
					}
				}
				if(hundred6 != 0){
					voiceList.add(new StringBuilder(String.valueOf(hundred6)).toString());//百位
					voiceList.add(SoundFileName.voice_number_hundred);
				}else{
					if(ten6 != 0 && thousands6 != 0){
						voiceList.add(SoundFileName.voice_number_0);
					}
				}
				if(ten6 != 0){
					voiceList.add(new StringBuilder(String.valueOf(ten6)).toString());//十位
					voiceList.add(SoundFileName.voice_number_10);
				}else{
					if(hundred6 != 0 && one != 0){
						voiceList.add(SoundFileName.voice_number_0);
					}
				}
				if(one != 0){
					voiceList.add(new StringBuilder(String.valueOf(one)).toString());//个位
				}
				break;
			default:
				break;
			}
			// A fraction of 0 or 00 is not spoken, so "5.00" sounds the same as "5".
			if(isPonit && (!ponitBehind.equals("0") && !ponitBehind.equals("00"))){
				voiceList.addAll(getPonitBehindList(ponitBehind,ponitBehindSize));
			}
		}else{
			voiceList.add(SoundFileName.voice_number_0);
		}
		return voiceList;
	}
	
	/**
	 * 获取点后面的数值集合
	 */
	private List<String> getPonitBehindList(String ponitBehind,int ponitBehindSize){
		// The point clip is added for any non-empty fraction; only one or two fraction digits are
		// then spelled, and three or more give the point alone.
		List<String> voiceList = new ArrayList<String>();
		if(ponitBehindSize > 0){
			voiceList.add(SoundFileName.voice_point);
		}
		switch (ponitBehindSize) {
		case 1:
			String one1 = ponitBehind.substring(0, 1);
			if(!"0".equals(one1)){
				voiceList.add(one1);
			}
			break;
		case 2:
			String one = ponitBehind.substring(0, 1);
			String two = ponitBehind.substring(1, 2);
			// "05" keeps both digits [0, 5], "50" keeps only [5], and "00" adds no digits after
			// the point.
			if("0".equals(one)){
				if(!"0".equals(two)){
					voiceList.add(one);
					voiceList.add(two);
				}
			}else{
				if("0".equals(two)){
					voiceList.add(one);
				}else{
					voiceList.add(one);
					voiceList.add(two);
				}
			}
			break;

		default:
			break;
		}
		return voiceList;
	}

	/**
	 * 获取时间集合
	 * @param str  时间字符串 单位是毫秒
	 * @return
	 */
	private List<String> getTimeList(String str){
		// The input is milliseconds; a zero string speaks "0 minute". Any other value is divided
		// down to whole seconds, dropping the remainder, so a value from 1 to 999 yields an empty
		// list.
		List<String> timeFileList = new ArrayList<String>();
		if("0".equalsIgnoreCase(str) || "0.0".equalsIgnoreCase(str) || "0.00".equalsIgnoreCase(str)){
			timeFileList.add(SoundFileName.voice_number_0);
			timeFileList.add(SoundFileName.voice_minute);
		}else{
			long timeLong = Long.parseLong(str) / 1000;
			String timeStr = getTimeCostString(timeLong);
			// getTimeCostString always yields three unpadded parts, so checking against "0" is
			// enough to skip an empty hour, minute or second.
			String[] timeFile = timeStr.split(":");
			if(timeFile != null && timeFile.length > 0){
				if(!"0".equals(timeFile[0])){//时
					timeFileList.addAll(getSoundFileNameListByLanguage(timeFile[0], gSetting.getPlayVoiceLanguage()));
					if("en".equalsIgnoreCase(gSetting.getPlayVoiceLanguage())){
						if("1".equals(timeFile[0])){
							timeFileList.add(SoundFileName.voice_hour);
						}else{
							timeFileList.add(SoundFileName.voice_hours);
						}
					}else{
						timeFileList.add(SoundFileName.voice_hour);
					}
				}
				// E.g. 3725000 ms becomes 3725 s, "1:2:5", and is spoken as 1 hour, 2 minutes, 5
				// seconds; 60000 ms becomes "0:1:0" and is spoken only as 1 minute.
				if(!"0".equals(timeFile[1])){//分
					timeFileList.addAll(getSoundFileNameListByLanguage(timeFile[1], gSetting.getPlayVoiceLanguage()));
					if("en".equalsIgnoreCase(gSetting.getPlayVoiceLanguage())){
						if("1".equals(timeFile[1])){
							timeFileList.add(SoundFileName.voice_minute);
						}else{
							timeFileList.add(SoundFileName.voice_minutes);
						}
					}else{
						timeFileList.add(SoundFileName.voice_minute);
					}
				}
				if(!"0".equals(timeFile[2])){//秒
					timeFileList.addAll(getSoundFileNameListByLanguage(timeFile[2], gSetting.getPlayVoiceLanguage()));
					if("en".equalsIgnoreCase(gSetting.getPlayVoiceLanguage())){
						if("1".equals(timeFile[2])){
							timeFileList.add(SoundFileName.voice_second);
						}else{
							timeFileList.add(SoundFileName.voice_seconds);
						}
					}else{
						timeFileList.add(SoundFileName.voice_second);
					}
				}
			}
		}
		return timeFileList;
	}

	/**
	 * 将秒数转换为"时:分:秒"格式的字符串
	 * @param timeCost 单位是秒
	 * @return
	 */
	private String getTimeCostString(long timeCost){
		// Worked example: 3725 s gives hour 1 and rest 125, then minute 2 and second 5, so "1:2:5"
		// with no zero padding.
		long hour = timeCost / 3600;
		long rest = timeCost - 3600 * hour;
		long minute = rest / 60;
		long second = rest - minute * 60;
		return hour + ":" + minute + ":" + second;
	}

	/**
	 * 获取热量集合
	 * @param str
	 * @return
	 */
	private List<String> getBrunList(String str){
		List<String> brunFileList = new ArrayList<String>();
		// An empty string gives an empty list; otherwise the integer calorie text is spelled in
		// the voice language.
		if(str.length() > 0){
			brunFileList.addAll(getSoundFileNameListByLanguage(str, gSetting.getPlayVoiceLanguage()));
		}
		return brunFileList;
	}
	
	/**
	 * 支持英文语音数字集合
	 * @param str
	 * @return
	 */
	private List<String> getSoundFileNameListEN(String str) {
		List<String> relust = new ArrayList<String>();
		// The text is parsed as a double; values below 1 are read as zero, point, digits, e.g.
		// "0.25" gives [0, point, 2, 5].
		double number = Double.parseDouble(str);
		if(number == 0){
			relust.add(SoundFileName.voice_number_0);
		}else if(number < 1){
			relust = processDecimal(number, true);
		}else{
			// For 5.23 the integer 5 is spoken, then point, 2, 3; a whole value such as 12.0 has
			// no fraction and speaks only 12.
			double decimal = getDecimal(number);
			if(decimal == 0){//不存在小数点
				en_processInt((int)number,relust);
			}else{//存在小数点
				en_processInt((int)number,relust);
				relust.addAll(processDecimal(decimal, false));
			}
		}
		return relust;
	}
	
	/**
	 * 处理小数点后面的
	 * @param decimal
	 * @return
	 */
	private List<String> processDecimal(double decimal,boolean isNeedZero){
		List<String> list = new ArrayList<String>();
		// Every character after the dot in the double's string form becomes one digit clip, in
		// order.
		String decimalString = new StringBuilder(String.valueOf(decimal)).toString();
		String ponitBehind = "";//小数点后面的部分
		ponitBehind = decimalString.substring(decimalString.indexOf(".")+1,decimalString.length());
		if(isNeedZero){
			list.add(SoundFileName.voice_number_0);
		}
		list.add(SoundFileName.voice_point);
		for (int i = 0; i < ponitBehind.length(); i++) {
			String result = ponitBehind.substring(i, i+1);
			if(result != null){
				list.add(result);
			}
		}
		return list;
	}
	
	/**
	 * 获取小数点后面的数值
	 * @param number
	 * @return
	 */
	private double getDecimal (double number){
		int number_int = (int) number;
		String s = "" + number;
		// Subtracting via BigDecimal built from the decimal strings gives 5.23 minus 5 as exactly
		// 0.23, instead of the binary remainder a plain double subtraction would produce.
		BigDecimal bigDecimal = new BigDecimal(s);
		BigDecimal bigDecimal2 = new BigDecimal(new StringBuilder(String.valueOf(number_int)).toString());
		BigDecimal resultBigDecimal = bigDecimal.subtract(bigDecimal2);
		return resultBigDecimal.doubleValue();
	}
	
	/**
	 * 处理整数部分
	 * @param number
	 * @param enList
	 */
	private void en_processInt(int number,List<String> enList){
		// Recursive spelling: the thousands count is spelled, then the 1000 clip, then any
		// remainder; e.g. 2345 gives [2, 1000, 3, hundred, 40, 5]. Zero adds nothing, so round
		// values end on their place word.
		if(number>=1000){//Thousand
			int tempNumber = number/1000;
			en_processInt(tempNumber,enList);
			enList.add(SoundFileName.voice_number_1000);
			int i = number%1000;
			if(i > 0){
				en_processInt(i,enList);
			}
		}else if(number>=100){//Hundred
			int tempNumber = number/100;
			en_processInt(tempNumber,enList);
			enList.add(SoundFileName.voice_number_hundred);
			int i = number%100;
			if(i > 0){
				en_processInt(i,enList);
			}
		}else if(number >= 20){
			// For 20 to 99 the tens clip is chosen by range, then the ones digit is spelled by
			// recursion, which adds nothing when it is 0; e.g. 47 gives [40, 7].
			if(number < 30){//2
				enList.add(SoundFileName.voice_number_20);
			}else if(number < 40){//3
				enList.add(SoundFileName.voice_number_30);
			}else if(number < 50){//4
				enList.add(SoundFileName.voice_number_40);
			}else if(number < 60){//5
				enList.add(SoundFileName.voice_number_50);
			}else if(number < 70){//6
				enList.add(SoundFileName.voice_number_60);
			}else if(number < 80){//7
				enList.add(SoundFileName.voice_number_70);
			}else if(number < 90){//8
				enList.add(SoundFileName.voice_number_80);
			}else{//9
				enList.add(SoundFileName.voice_number_90);
			}
			int tempNumber = number % 10;
			en_processInt(tempNumber,enList);
		}else if(number > 0){
			// Values 1 to 19 each map to a single clip; 10 uses the same ten clip as the
			// place-word spelling.
			switch (number) {
			case 1:
				enList.add(SoundFileName.voice_number_1);
				break;
			case 2:
				enList.add(SoundFileName.voice_number_2);
				break;
			case 3:
				enList.add(SoundFileName.voice_number_3);
				break;
			case 4:
				enList.add(SoundFileName.voice_number_4);
				break;
			case 5:
				enList.add(SoundFileName.voice_number_5);
				break;
			case 6:
				enList.add(SoundFileName.voice_number_6);
				break;
			case 7:
				enList.add(SoundFileName.voice_number_7);
				break;
			case 8:
				enList.add(SoundFileName.voice_number_8);
				break;
			case 9:
				enList.add(SoundFileName.voice_number_9);
				break;
			case 10:
				enList.add(SoundFileName.voice_number_10);
				break;
			case 11:
				enList.add(SoundFileName.voice_number_11);
				break;
			case 12:
				enList.add(SoundFileName.voice_number_12);
				break;
			case 13:
				enList.add(SoundFileName.voice_number_13);
				break;
			case 14:
				enList.add(SoundFileName.voice_number_14);
				break;
			case 15:
				enList.add(SoundFileName.voice_number_15);
				break;
			case 16:
				enList.add(SoundFileName.voice_number_16);
				break;
			case 17:
				enList.add(SoundFileName.voice_number_17);
				break;
			case 18:
				enList.add(SoundFileName.voice_number_18);
				break;
			case 19:
				enList.add(SoundFileName.voice_number_19);
				break;
			case 20:
				enList.add(SoundFileName.voice_number_20);
				break;
			case 30:
				enList.add(SoundFileName.voice_number_30);
				break;
			case 40:
				enList.add(SoundFileName.voice_number_40);
				break;
			case 50:
				enList.add(SoundFileName.voice_number_50);
				break;
			case 60:
				enList.add(SoundFileName.voice_number_60);
			case 70:
				enList.add(SoundFileName.voice_number_70);
			case 80:
				enList.add(SoundFileName.voice_number_80);
			case 90:
				enList.add(SoundFileName.voice_number_90);
				break;
			default:
				break;
			}
		}
	}
}
