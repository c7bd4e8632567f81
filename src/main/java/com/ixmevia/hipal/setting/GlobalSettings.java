/*
 * Keeps the app's sport and voice-broadcast settings in the default SharedPreferences, behind a
 * singleton created on first use. Most getters read their key from preferences on every call and
 * fall back to a built-in default. Most setters copy the value into a field and commit it
 * synchronously. The voice index, path and language, and the step frequency, use keys prefixed
 * with the logged-in user's id, so they expect a user to be logged in. The voice getters write the
 * value they read back, which stores a computed default. Those defaults come from the voice list
 * loaded in the constructor, filtered by the device language.
 */
package com.ixmevia.hipal.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.bean.SoundEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.manager.MediaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 全局的配置类
 *
 */
public class GlobalSettings {

	/**
	 * Default shared preferences of the context given to the first getInstance call; every
	 * persisted setting is stored here.
	 */
	private SharedPreferences sp;
	private Context context;
	private static String MUSIC_KEY = "music_swithc_key";
	private static String LAST_SPORT_TYPE = "last_sport_type";
	private static String TTSPLAY_SWITCH_KEY = "ttsplay_switch_key";
	private static String PACE_PALY_SWITCH_KEY = "pace_play_switch_key";
	private static String TIME_COST_PLAY_SWITCH_KEY = "time_cost_play_switch_key";
	private static String MILEAGE_PLAY_SWITCH_KEY = "mileage_play_switch_key";
	private static String CALORIE_SWITCH_KEY = "calorie_play_switch_key";
	private static String TTSPLAY_WITH_DISTANCE_SWITHC_KEY = "ttsplay_with_distance_switch_key";
	private static String TTSPLAY_WITH_TIME_SWITHC_KEY= "ttsplay_with_time_switch_key";
	/**
	 * The voice key strings are appended to a user id, e.g. user id "42" gives
	 * "42_voice_file_path_key"; initDefaultValue reads the keys without a prefix.
	 */
	private static String VOICE_FILE_PATH_KEY = "_voice_file_path_key";
	private static String VOICE_FILE_PATH = "_voice_file_path";
	/**
	 * Null until the first getInstance call, and reset to null by clear.
	 */
	private static GlobalSettings globalSettings =  null;
	private static String VOICE_FILE_LANGUAGE_KEY = " _voice_file_Language_key";
	private static String CURRENT_LATLNG = "current_latlng";
	/**
	 * Entity chosen by the most recent default lookup; each of the three default methods
	 * overwrites it.
	 */
	private  SoundEntity soundEntity;
	private MediaUtils mediaUtils;
	/**
	 * Voice files queried once in the constructor; the default lookups filter this list.
	 */
	private List<SoundEntity> soundEntityList;
	private static String STEP_FREQUENCY_KEY = "step_frequency_key";
	private static String APP_VERSION_KEY = "app_version";

	/**
	 * Stored as one string under a global key; an empty string comes back when nothing was stored.
	 */
	public String getCurrLatLng() {
		return sp.getString(CURRENT_LATLNG, "");
	}

	public void setCurrLatLng(String currLatLng) {
		this.currLatLng = currLatLng;
		// commit writes synchronously before returning, and its success flag is ignored, as in the
		// other setters.
		sp.edit().putString(CURRENT_LATLNG, currLatLng).commit();
	}

	private String currLatLng;

	private int lastSportType;

	/**
	 * Held only in memory, never persisted, so it is 0 again whenever the singleton is rebuilt.
	 */
	private int TTSPlayType;
	
	//音乐开关 默认为播放 false 表示不播放  true 表示打开播放
	private boolean musicOnOrOff;
	
	//语音播报开关 ture 打开 false 关闭
	private boolean TTSPlayOnOrOff;
	
	//配速播放开关
	private boolean pacePlayOnOrOff;
	
	//时间开关
	private boolean timeCostPlayOnOrOff;
	
	//千米开关 
	private boolean mileagePlayOnOrOff;
	
	//卡路里播放开关
	private boolean caloriePlayOnOrOff;
	
	//语音播报每隔多少公里进行播放
	private String TTSPlayWithDistance;
	
	//语音播报每隔多少分钟进行播放
	private String TTSPlayWithTime;
	
	//语音包类型
	private int playVoiceIndex;

	//语音包地址路径
	private String playVoicePath;
	
	//语言环境
	private String playVoiceLanguage;

	/**
	 * Private so that instances come only from getInstance; the voice list is queried once here
	 * and reused until clear drops the singleton.
	 */
	private GlobalSettings(Context context) {
		super();
		this.context = context;
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		mediaUtils = MediaUtils.getInstance(context);
		soundEntityList = mediaUtils.queryVoiceFileList();
	}
	
	/**
	 * Loads each setting into its field using the unprefixed keys and the defaults shown; an
	 * exception part-way leaves the remaining fields at their Java defaults.
	 */
	private void initDefaultValue() {
		try {
			musicOnOrOff = sp.getBoolean(MUSIC_KEY, true);
			lastSportType = sp.getInt(LAST_SPORT_TYPE, 2);
			TTSPlayOnOrOff = sp.getBoolean(TTSPLAY_SWITCH_KEY, true);
			pacePlayOnOrOff = sp.getBoolean(PACE_PALY_SWITCH_KEY, true);
			timeCostPlayOnOrOff = sp.getBoolean(TIME_COST_PLAY_SWITCH_KEY, true);
			mileagePlayOnOrOff = sp.getBoolean(MILEAGE_PLAY_SWITCH_KEY, true);
			caloriePlayOnOrOff = sp.getBoolean(CALORIE_SWITCH_KEY, true);
			TTSPlayWithTime = sp.getString(TTSPLAY_WITH_TIME_SWITHC_KEY, "10");
			TTSPlayWithDistance = sp.getString(TTSPLAY_WITH_DISTANCE_SWITHC_KEY, "1");
			playVoiceIndex = sp.getInt(VOICE_FILE_PATH_KEY, 1);
			playVoicePath = sp.getString(VOICE_FILE_PATH, Constants.SOUND_PATH+"/"+"Female_Michelle");
			playVoiceLanguage = sp.getString(VOICE_FILE_LANGUAGE_KEY,"CN");
		}catch(Exception e) {
			
		}
	}

	/**
	 * Creates the instance on the first call; later calls ignore their context argument and return
	 * the same object.
	 */
	public static GlobalSettings getInstance(Context context) {

		if (globalSettings == null) {
			globalSettings = new GlobalSettings(context);
		}
		return globalSettings;
	}

	public int getLastSportType() {
		// Sport type 2 is returned when none was stored.
		return sp.getInt(LAST_SPORT_TYPE, 2);
	}

	public void setLastSportType(int lastSportType) {
		this.lastSportType = lastSportType;
		sp.edit().putInt(LAST_SPORT_TYPE, lastSportType).commit();
	}

	public boolean isMusicOnOrOff() {
		return sp.getBoolean(MUSIC_KEY, true);
	}

	public void setMusicOnOrOff(boolean musicOnOrOff) {
		this.musicOnOrOff = musicOnOrOff;
		sp.edit().putBoolean(MUSIC_KEY,musicOnOrOff).commit();
	}

	public boolean isTTSPlayOnOrOff() {
		return sp.getBoolean(TTSPLAY_SWITCH_KEY, true);
	}

	public void setTTSPlayOnOrOff(boolean tTSPlayOnOrOff) {
		TTSPlayOnOrOff = tTSPlayOnOrOff;
		sp.edit().putBoolean(TTSPLAY_SWITCH_KEY, tTSPlayOnOrOff).commit();
	}

	public boolean isPacePlayOnOrOff() {
		return sp.getBoolean(PACE_PALY_SWITCH_KEY, true);
	}

	public void setPacePlayOnOrOff(boolean pacePlayOnOrOff) {
		this.pacePlayOnOrOff = pacePlayOnOrOff;
		sp.edit().putBoolean(PACE_PALY_SWITCH_KEY, pacePlayOnOrOff).commit();
	}

	public boolean isTimeCostPlayOnOrOff() {
		return sp.getBoolean(TIME_COST_PLAY_SWITCH_KEY, true);
	}

	public void setTimeCostPlayOnOrOff(boolean timeCostPlayOnOrOff) {
		this.timeCostPlayOnOrOff = timeCostPlayOnOrOff;
		sp.edit().putBoolean(TIME_COST_PLAY_SWITCH_KEY, timeCostPlayOnOrOff).commit();
	}

	public boolean isMileagePlayOnOrOff() {
		return sp.getBoolean(MILEAGE_PLAY_SWITCH_KEY, true);
	}

	public void setMileagePlayOnOrOff(boolean mileagePlayOnOrOff) {
		this.mileagePlayOnOrOff = mileagePlayOnOrOff;
		sp.edit().putBoolean(MILEAGE_PLAY_SWITCH_KEY, mileagePlayOnOrOff).commit();
	}
	
	public int getTTSPlayType() {
		return TTSPlayType;
	}

	public void setTTSPlayType(int tTSPlayType) {
		TTSPlayType = tTSPlayType;
	}

	public String getTTSPlayWithDistance() {
		return sp.getString(TTSPLAY_WITH_DISTANCE_SWITHC_KEY, "1");
	}

	public void setTTSPlayWithDistance(String tTSPlayWithDistance) {
		TTSPlayWithDistance = tTSPlayWithDistance;
		sp.edit().putString(TTSPLAY_WITH_DISTANCE_SWITHC_KEY, tTSPlayWithDistance).commit();
	}

	public String getTTSPlayWithTime() {
		return sp.getString(TTSPLAY_WITH_TIME_SWITHC_KEY, "0");
	}

	public void setTTSPlayWithTime(String tTSPlayWithTime) {
		TTSPlayWithTime = tTSPlayWithTime;
		sp.edit().putString(TTSPLAY_WITH_TIME_SWITHC_KEY, tTSPlayWithTime).commit();
	}

	public boolean isCaloriePlayOnOrOff() {
		return sp.getBoolean(CALORIE_SWITCH_KEY, false);
	}

	public void setCaloriePlayOnOrOff(boolean caloriePlayOnOrOff) {
		this.caloriePlayOnOrOff = caloriePlayOnOrOff;
		sp.edit().putBoolean(CALORIE_SWITCH_KEY, caloriePlayOnOrOff).commit();
	}

	public int getPlayVoiceIndex() {
	
		// The default index is computed on every call, even when a value is stored, because Java
		// evaluates the argument first; the value read is then written back so it is stored for
		// this user.
		int index = sp.getInt(MyApplication.getInstance().getLoginUserInfo().getUserId()+
					VOICE_FILE_PATH_KEY,getDefaultPlayVoiceIndex());
		setPlayVoiceIndex(index);
		return index;
	}

	public void setPlayVoiceIndex(int playVoiceIndex) {
		this.playVoiceIndex = playVoiceIndex;
		sp.edit().putInt(MyApplication.getInstance().getLoginUserInfo().getUserId()
					+VOICE_FILE_PATH_KEY, playVoiceIndex).commit();
	}

	public String getPlayVoicePath() {
		UserInfo user = MyApplication.getInstance().getLoginUserInfo();
		String voicePath="";
		// With no user or an empty user id the path is "" and nothing is read or written.
		if(user == null || "".equalsIgnoreCase(user.getUserId())) {
			voicePath = "";
		}else {
			voicePath = sp.getString(MyApplication.getInstance().getLoginUserInfo().getUserId()
					+VOICE_FILE_PATH, getDefaultPlayVoicePath());
			// Only a non-empty path is written back, so an empty default is not stored.
			if(!("".equals(voicePath) || voicePath == null)) {
				setPlayVoicePath(voicePath);
			}
		}
		return voicePath;
	}

	public void setPlayVoicePath(String playVoicePath) {
		this.playVoicePath = playVoicePath;
		sp.edit().putString(MyApplication.getInstance().getLoginUserInfo().getUserId()
					+VOICE_FILE_PATH, playVoicePath).commit();
	}
	
	public String getPlayVoiceLanguage() {
		// Same pattern as the index: the default is computed eagerly, and the result is stored for
		// the current user.
		String language = sp.getString(MyApplication.getInstance().getLoginUserInfo().getUserId()+
				VOICE_FILE_LANGUAGE_KEY, getDefaultPlayVoiceLanguage());
		setPlayVoiceLanguage(language);
		return language;
	}
	public void setPlayVoiceLanguage(String playVoiceLanguage) {
		this.playVoiceLanguage = playVoiceLanguage;
		sp.edit().putString(MyApplication.getInstance().getLoginUserInfo().getUserId()+
				VOICE_FILE_LANGUAGE_KEY, playVoiceLanguage).commit();
	}
	
	/**
	 * The path and language defaults read from the same entity choice; after a failed lookup they
	 * read fields of an empty SoundEntity.
	 */
	private String getDefaultPlayVoicePath() {
		soundEntity = getSoundEntity();
		String result = soundEntity.getVoiceFileDocumentPath();
		return result;
	}

	private String getDefaultPlayVoiceLanguage() {
		soundEntity = getSoundEntity();
		String result = soundEntity.getVoiceLanguage();
		return result;
	}

	private int getDefaultPlayVoiceIndex() {
		soundEntity = getSoundEntity();
		// The index is the entity id minus one, e.g. id 3 gives 2. The value 1 is used when no
		// entity is found, including the empty entity (id 0) a failed lookup gives.
		return  (soundEntity == null || soundEntity.getId() < 1 ? 1 : soundEntity.getId() - 1);
	}
	
	
	private SoundEntity getSoundEntity() {

		MyApplication.getInstance().getLoginUserInfo().getGender();

		// Locale.getLanguage returns a lowercase ISO code, so only an English device locale takes
		// the first branch.
		String language = Locale.getDefault().getLanguage();

		SoundEntity result;

		// The gender argument is the one to exclude, because the filter below keeps entries whose
		// gender differs from it.
		if ("en".equals(language)) {
			result = getSoundEntity(soundEntityList,"en",Constants.MALE);
		} else {
			result = getSoundEntity(soundEntityList,"cn","male");
		}
		return result;
	}
	
	private SoundEntity getSoundEntity(List<SoundEntity> soundEntityList,String language,String gender) {

		try {

			// Reassigning the parameter does not update the field, so an empty cached list is
			// queried again on each lookup.
			if(soundEntityList == null || soundEntityList.size() < 1)
				soundEntityList = mediaUtils.queryVoiceFileList();

			List<SoundEntity> choiceList = new ArrayList<>();
			for(int i = 0; i < soundEntityList.size(); i ++) {
				SoundEntity soundEntity = soundEntityList.get(i);
				String voiceLanguage = soundEntity.getVoiceLanguage();
				String voiceGender = soundEntity.getGender();
				// Keeps entries in the requested language whose gender is not the given one; an
				// entry with a null language or gender throws and ends in the catch.
				if(voiceLanguage.equals(language) && !voiceGender.equals(gender)) {
					choiceList.add(soundEntity);
				}
			}

			// Takes the first candidate.
			return  choiceList.get(0);

		} catch (Exception e) {
			 // Any exception yields an empty SoundEntity instead of null, so callers always get an
			 // object to read. This includes no candidate for the lookup above.
			 return new SoundEntity();
		}
	}
	
	/**
	 * Drops the singleton so the next getInstance builds a new one with that call's context and a
	 * freshly queried voice list.
	 */
	public static void clear() {
		if(globalSettings != null) {
			globalSettings = null;
		}
	}

	/**
	 * 获取是否开启步频值
     */
	public boolean isStepFrequencyOnOrOff() {

		// Step frequency is a per-user string; unset or "0" means off, and any other value, e.g.
		// "1", means on.
		String value = sp.getString(MyApplication.getInstance().getLoginUserInfo().getUserId()+
				STEP_FREQUENCY_KEY,"0");
		return !"0".equals(value);
	}

	public void setStepFrequency(String value) {
	    // Null or empty values are ignored, so turning the feature off needs an explicit "0".
	    if(value != null&& value.length() > 0)
		sp.edit().putString(MyApplication.getInstance().getLoginUserInfo().getUserId()+
				STEP_FREQUENCY_KEY,value).commit();
	}

	public String getStepFrequency() {
		return sp.getString(MyApplication.getInstance().getLoginUserInfo().getUserId()+
				STEP_FREQUENCY_KEY,"0");
	}

	public void setAppVersion(String version) {
		// Stored under a global key rather than per user; null or empty versions are ignored.
		if(version != null&& version.length() > 0)
			sp.edit().putString(APP_VERSION_KEY,version).commit();
	}

	public String getAppVersion() {
		return sp.getString(APP_VERSION_KEY,"0");
	}

}
