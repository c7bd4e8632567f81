/*
 * Integer request codes that tag account, event, activity, circle, friend, permission and MQTT
 * message requests, so a returned result can be matched to the call that made it. The values are
 * arbitrary but all distinct within this class, so they can share one switch without duplicate
 * case labels. Declaration order does not follow numeric order.
 */
package com.ixmevia.hipal.publics;

public class Constants_RequestCode_Account {

	/**
	 * Login and registration use 1001 to 1011, but 1003 is declared before 1002 and 1008 appears
	 * further down. Before adding a code, check the existing values, not their position.
	 */
	public static final int LOGIN_CODE = 1001;// 登陆请求码
	public static final int GET_RESER_PASS_VALIDATE_CODE = 1003;// 获取重设密码验证码请求码
	public static final int REGISTER_CODE = 1002;// 用户注册请求码
	public static final int RESER_PASS = 1004;// 用户重设密码请求码

	public static final int MODIFY_PERSON_AVATAR_OSS = 1005;// 修改用户头像oss

	public static final int MODIFY_PERSON_INFO = 1006;// 修改用户资料
	
	public static final int THIRD_LOGIN = 1007;// 第三方登录

	public static final int BIND_PHONE = 1009;// 请求短信验证码
	public static final int BIND_PHONE_NUMBER = 1010;// 绑定手机号

	/**
	 * Event and activity lookups use the small range 122 to 130, declared out of order.
	 */
	public static final int GET_HOT_EVENT = 123;// 获取热门赛事
	public static final int GET_NEAR_EVENT = 122;// 获取附近赛事
	public static final int GET_My_EVENT = 124;// 获取我的赛事
	
	public static final int GET_EVENT_MEMBER_AND_RANK = 126;// 获取赛事的排行和用户
	public static final int GET_EVENT_MEMBER = 125;// 获取赛事的用户
	public static final int GET_ACTIVITY_DETAIL = 128;// 获取活动详情
	public static final int SEARCH_ACTIVITY_BY_WORDS = 127;// 搜索活动
	
	/**
	 * Two separate codes for applying to an activity, 130 and 129, keep the two kinds of
	 * application apart in a result handler.
	 */
	public static final int APPLY_ACTIVITY_Ness_OPTION = 130;// 申请活动
	public static final int APPLY_ACTIVITY_NONE_OPTION = 129;// 申请活动
	
	public static final int COMPANY_THIRD_LOGIN = 1008;// 用户登录

	public static final int URL_CONFIG_CODE = 1011;// 获取url配置请求码

	public static final int COOKIE_INVILD = 10002;// COOKIE失效

	public static final int ERROR = 10001;// 错误或异常

	public static final int CREATE_ACTIVITY_CODE = 12321;// 创建活动

	public static final int SHARE_ACTIVITY_CODE = 123221;// 分享到活动

	public static final int CREATE_EVENT_CODE = 32114;// 创建赛事

	/**
	 * MQTT message codes are large, scattered values such as 1231 and 1234323; only their
	 * distinctness keeps them apart from the request codes.
	 */
	public static final int RECEIVE_MQTT_MSG_FEED_BACK = 1231;// mqtt消息好友返回

	public static final int RECEIVE_MQTT_MSG_UNREAD = 1234213;// mqtt未读消息

	public static final int RECEIVE_MQTT_MSG_UNDEL = 1234323;// mqtt未删除消息

	public static final int RECEIVE_MQTT_MSG_ACTIVITY = 22234;// mqtt活动消息

	public static final int RECEIVE_MQTT_MSG_CIRCLE = 234213;// mqtt圈子消息

	public static final int SEARCH_BY_TAGS = 1222;// 通过标签搜索圈子

	public static final int SEARCH_BY_KEYWORDS = 12222;// 通过关键词搜索圈子

	public static final int GET_ALL_TAGS = 1220;// 获取所有兴趣标签

	public static final int GET_MY_CIRCLE = 1210;// 获取我加入的圈子

	public static final int CREATE_CIRCLE = 1100;// 创建圈子

	public static final int GET_ALL_MY_CIRCLE = 23432;// 获取我所加入的和创建的圈子

	public static final int GET_CIRCLE_INFO = 12333;// 获取圈子信息

	/**
	 * Eight-digit codes such as 13444343 here and 12333343 for EXIT_CIRCLE still fit well inside
	 * an int.
	 */
	public static final int GET_CIRCLE_LIST = 13444343;// 获取圈子列表

	public static final int GET_DYNAMIC_LIST = 323;// 获取动态列表

	public static final int GET_CIRCLE_ACTIVITY = 1401232;// 获取圈子动态列表

	public static final int GET_EVENT_USER_RANK = 32215;// 获取赛事个人排名

	public static final int GET_EVENT_GROUP_DEVOTE_RANK = 132215;// 获取赛事队伍贡献值

	public static final int CLOSE_EVENT = 132216;// 关闭赛事

	public static final int GET_FRIEND_LIST = 1312;// 获取好友列表
	
	public static final int GET_My_EVENT_IDS = 1311;// 获取我的赛事id
	
	public static final int GET_MEMBER_INFO = 1313;// 获取成员资料
	
	public static final int JOIN_FRIEND = 1314;//添加好友
	
	public static final int SEARCH_FRIEND = 1315;// 搜索好友
	
	/**
	 * The get and modify permission codes sit next to each other, 1400 and 1401.
	 */
	public static final int GET_PERMISSION = 1400;// 获取用户各项权限
	
	public static final int MODIFY_PERMISSION = 1401;// 修改用户某项权限
	
	public static final int SHOW_USER_RECORD = 140123;//展示圈子用户运动纪录
	
	/**
	 * Circle member management runs 13343 and 13345 to 13349, with 133343 for ranking in between;
	 * these are close in value but each is distinct.
	 */
	public static final int KICK_CIRCLE_MEMBER = 13343;//踢出圈子群员
	
	public static final int RANK_CIRCLE_MEMBER = 133343;//圈子群员排名
	
	public static final int UPDATE_CIRCLE_MEMBER_PROMOTION = 13345;//提升圈子群员
	
	public static final int UPDATE_CIRCLE_MEMBER_DOWNGRADE = 13346;//降级圈子群员
	
	public static final int KICK_CIRCLE_BLACK = 13347;//拉黑圈子群员
	
	public static final int DEL_TOPIC = 13348;//删除帖子
	
	public static final int FINISH_CIRCLE= 13349;//结束队伍
	
	public static final int ABOUT_RECOMMAND_USER = 12332;//体育爱好相似的用户列表
	
	public static final int GET_RECOMMAND_CIRCLE = 128800;//获取推荐的圈子列表
	
	public static final int ADD_INTO_CIRCLE = 1233533;//加如圈子
	
	public static final int AGAIN_GET_CIRCLE_INFO = 123343;//再次请求圈子信息
	
	public static final int SHARE_DYNAMIC = 3444444;//分享运动记录到动态
	
	public static final int ADD_LIKE = 343444;//添加点赞
	
	public static final int ADD_COMMENT = 3434;//添加评论
	
	public static final int EXIT_CIRCLE = 12333343;//退出圈子
	
	public static final int MODIFY_CIRCLE_DETAIL = 143444;//修改圈子信息
	
	public static final int GET_EVENT_DYNAMIC = 325;//获取赛事动态
	
}
