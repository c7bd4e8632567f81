/*
 * Wraps Umeng MobclickAgent analytics calls and holds the page names and event IDs the app
 * reports. Page names go to umengOnPageStart and umengOnPageEnd, which are called in pairs with
 * the same string, and event IDs go to umengActionEventCount. umengOnResume and umengOnPause take
 * a Context and forward it for session tracking. The single instance is created lazily and carries
 * no state, so each method behaves the same for every caller.
 */
package com.ixmevia.hipal.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟 友盟数据统计管理器
 */
public class UMengManager {
	/**
	 * Lazily created by getInstance; the class has no instance fields, so sharing one object has
	 * no effect on results.
	 */
	private static UMengManager umeng;
	/********************************************
	 * 每个界面的统计
	 *****************************************/
	/**
	 * 邮箱登录
	 */
	public static String umengViewLogin = "邮箱登录";
	/**
	 * 第三方登录
	 */
	public static String umengViewLoginOtherPlatform = "第三方登录";
	/**
	 * 邮箱注册
	 */
	public static String umengViewLoginRegister = "邮箱注册";
	/**
	 * 找回密码
	 */
	public static String umengViewLoginForgetPwd = "找回密码";
	/**
	 * 个人信息修改界面
	 */
	public static String umengViewPersonEdit = "个人信息编辑";
	/**
	 * 个人信息主页
	 */
	public static String umengViewPersonHome = "个人信息主页";
	/**
	 * 圈子主界面
	 */
	public static String umengViewGroupHome = "圈子主页";
	/**
	 * 发现主界面
	 */
	public static String umengViewDiscoverHome = "发现主页";
	/**
	 * 运动主界面
	 */
	public static String umengViewSportHome = "运动主页";
	/**
	 * 运动中界面
	 */
	public static String umengViewSporting = "运动中";
	/**
	 * 运动界面
	 */
	public static String umengViewSportType = "运动类型";
	/**
	 * 运动历史记录界面
	 */
	public static String umengViewSportHistory = "运动历史记录";
	/**
	 * These three page names carry no doc comment; like the others they are sent verbatim as the
	 * page name, so changing one starts a separate page series in the reports instead of
	 * continuing the old one.
	 */
	public static String umengViewSportHistorySummary = "运动小节";
	public static String umengViewAboutHipal = "关于号朋";
	/**
	 * The same string must reach both umengOnPageStart and umengOnPageEnd for one visit; otherwise
	 * the visit is not closed under that page name.
	 */
	public static String umengViewAboutSetting = "设置";

	/*************************************************
	 * 统计用
	 ***********************************************/
	public static String umengEventAdd = "EventAdd";
	/**
	 * Event IDs are passed unchanged as the event argument of MobclickAgent.onEvent; the fields
	 * are static but not final, so any code can reassign one and later counts are then filed under
	 * the new ID.
	 */
	public static String umengEventDetail = "EventDetail";
	public static String umengEventSearch = "EventSearch";
	public static String umengEventGroupAdd = "GroupAdd";
	public static String umengEventGroupDetail = "GroupDetail";
	public static String umengEventGroupSearch = "GroupSearch";
	/**
	 * From here to the end of the list each ID equals its field name with the umengEvent prefix
	 * removed, e.g. umengEventLoginSina sends LoginSina; the three Event and three Group IDs above
	 * do not follow that pattern.
	 */
	public static String umengEventLoginEmail = "LoginEmail";
	public static String umengEventLoginEmailRegister = "LoginEmailRegister";
	public static String umengEventLoginExpress = "LoginExpress";
	public static String umengEventLoginForget = "LoginForget";
	public static String umengEventLoginForgetSendCaptcha = "LoginForgetSendCaptcha";
	public static String umengEventLoginForgetSubmitPwd = "LoginForgetSubmitPwd";
	public static String umengEventLoginOtherPlatform = "LoginOtherPlatform";
	public static String umengEventLoginSina = "LoginSina";
	public static String umengEventLoginSubmitEmailRegister = "LoginSubmitEmailRegister";
	public static String umengEventLoginTencent = "LoginTencent";
	public static String umengEventLoginCompanyWeiV = "LoginCompanyWeiV";
	public static String umengEventLoginCompanyYunZhiJia = "LoginCompanyYunZhiJia";
	public static String umengEventMenuAddFriend = "MenuAddFriend";
	public static String umengEventMenuLogout = "MenuLogout";
	public static String umengEventMenuShow = "MenuShow";
	public static String umengEventMessage = "Message";
	public static String umengEventMessageSend = "MessageSend";
	public static String umengEventPersonEdit = "PersonEdit";
	public static String umengEventPersonEditSave = "PersonEditSave";
	public static String umengEventPersonSportDetail = "PersonSportDetail";
	public static String umengEventPersonSportAnalysis = "PersonSportAnalysis";
	public static String umengEventSportEventBind = "SportEventBind";
	public static String umengEventSportEventNameBinded = "SportEventNameBinded";
	public static String umengEventSportMapTextModeChange = "SportMapTextModeChange";
	public static String umengEventSportMapTypeChange = "SportMapTypeChange";
	public static String umengEventSportMusic = "SportMusic";
	public static String umengEventSportRecordSave = "SportRecordSave";
	public static String umengEventSportShareRecord = "SportShareRecord";
	public static String umengEventSportStart = "SportStart";
	public static String umengEventSportTypeChoose = "SportTypeChoose";
	public static String umengEventDiscoverCampaignBBS = "DiscoverCampaignBBS";
	public static String umengEventDiscoverCreditsMall = "DiscoverCreditsMall";
	public static String umengEventDiscoverNearByActivity = "DiscoverNearByActivity";
	public static String umengEventDiscoverNearByGroup = "DiscoverNearByGroup";
	public static String umengEventSportingBegin = "SportingBegin";
	public static String umengEventSportingEnd = "SportingEnd";
	public static String umengEventSportingDetail = "SportingDetail";
	public static String umengEventSportingFinish = "SportingFinish";
	public static String umengEventSportingPause = "SportingPause";
	public static String umengEventSportingResume = "SportingResume";
	public static String umengEventSportingSeting = "SportingSeting";
	public static String umengEventSportTimeAdd = "SportTimeAdd";
	public static String umengEventSportTimeOver = "SportTimeOver";
	public static String umengEventSportTypeRun = "SportTypeRun";
	public static String umengEventSportTypeWalk = "SportTypeWalk";
	public static String umengEventSportingMapTypeSatellite = "SportingMapTypeSatellite";
	public static String umengEventSportingMapTypeStandard = "SportingMapTypeStandard";
	public static String umengEventSportingMusic = "SportingMusic";
	public static String umengEventSportingMusicNext = "SportingMusicNext";
	public static String umengEventSportingMusicPlayOrPause = "SportingMusicPlayOrPause";
	public static String umengEventSportingMusicPrevious = "SportingMusicPrevious";
	public static String umengEventSportingLocateCenter = "SportingLocateCenter";
	public static String umengEventSportHistorySummaryAltitude = "SportHistorySummaryAltitude";
	public static String umengEventSportHistorySummaryCalories = "SportHistorySummaryCalories";
	public static String umengEventSportHistorySummaryMap = "SportHistorySummaryMap";
	public static String umengEventSportHistorySummaryPace = "SportHistorySummaryPace";

	public static String umengEventMenuAboutHipal = "MenuAboutHipal";
	public static String umengEventMenuSetting = "MenuSetting";
	public static String umengEventSettingCaloriesSwitch = "SettingCaloriesSwitch";
	public static String umengEventSettingDistance = "SettingDistance";
	public static String umengEventSettingDistanceSwitch = "SettingDistanceSwitch";
	public static String umengEventSettingLastPaseSwitch = "SettingLastPaseSwitch";
	public static String umengEventSettingMaxSpeed = "SettingMaxSpeed";
	public static String umengEventSettingTime = "SettingTime";
	public static String umengEventSettingTimeSwitch = "SettingTimeSwitch";
	public static String umengEventSettingVoiceLanguage = "SettingVoiceLanguage";
	public static String umengEventSettingVoiceSwitch = "SettingVoiceSwitch";
	public static String umengEventAboutHipalAbstract = "AboutHipalAbstract";
	public static String umengEventAboutHipalClause = "AboutHipalClause";
	public static String umengEventAboutHipalMark = "AboutHipalMark";
	public static String umengEventAboutHipalRecommend = "AboutHipalRecommend";
	public static String umengEventAboutHipalVersionUpdate = "AboutHipalVersionUpdate";
	public static String umengEventMenuCircle = "MenuCircle";
	public static String umengEventMenuDiscover = "MenuDiscover";

	private UMengManager() {
	}

	/**
	 * No locking is used; because the object is stateless, a duplicate created by concurrent first
	 * calls would behave identically.
	 */
	public static UMengManager getInstance() {
		if (umeng == null) {
			umeng = new UMengManager();
		}
		return umeng;
	}

	/**
	 * 在Activity中注册统计页面的onPageStart
	 * 
	 * @param umengView
	 *            类名
	 */
	public void umengOnPageStart(String umengView) {
		// Starts timing the named page; pair it with umengOnPageEnd using the same string, e.g.
		// umengViewSportHome on entering and on leaving that screen.
		MobclickAgent.onPageStart(umengView);
	}

	/**
	 * 注册统计页面的onPageEnd
	 * 
	 * @param umengView
	 *            类名
	 */
	public void umengOnPageEnd(String umengView) {
		// Closes the page opened by umengOnPageStart with an equal string; without this call that
		// visit is not recorded.
		MobclickAgent.onPageEnd(umengView);
	}

	/**
	 * 统计启用的页面
	 * 
	 * @param context
	 */
	public void umengOnResume(Context context) {
		// Forwards to MobclickAgent.onResume; it is paired with umengOnPause from the same screen
		// so that session length is measured between the two calls.
		MobclickAgent.onResume(context);
	}

	/**
	 * 统计页面暂定
	 * 
	 * @param context
	 */
	public void umengOnPause(Context context) {
		MobclickAgent.onPause(context);
	}

	/**
	 * 统计事件
	 * 
	 * @param event
	 *            事件名
	 * @param context
	 */
	public void umengActionEventCount(String event, Context context) {
		// The argument order is the reverse of MobclickAgent.onEvent: this method takes the event
		// first and the context second, then swaps them when forwarding.
		MobclickAgent.onEvent(context, event);
	}

	/**
	 * 开启umeng统计统计
	 */
	public void startUmeng(Context context) {
		// Umeng analytics 6.x dropped updateOnlineConfig; there is no online config left to refresh.
	}

}
