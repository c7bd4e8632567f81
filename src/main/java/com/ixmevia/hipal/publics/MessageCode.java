/*
 * Integer type codes for system, circle, event, activity and friend messages. All values are
 * distinct, so each can be a case label in one switch. The three eight-digit codes lie far above
 * the five-digit ones, so a range check over five-digit values would not include them.
 */
package com.ixmevia.hipal.publics;

public class MessageCode {
	
	//系统消息
	public static final int SYSTEM_MESSAGE = -10000;
	
	//我发现消息
	public static final int GROUP_MEMBER_PASS = 11105;// 圈主同意我加入圈子
	public static final int CIRCLE_NOTICE = 11107;// 系统提醒，如圈子登级
	public static final int CIRCLE_CLICK_LIKE = 12100;//圈子点赞消息
	public static final int CIRCLE_COMMENT_MESSAGE = 12101;//动态评论
	
	public static final int EVENT_NOTICE = 13103;//赛事，系统提醒
	
	
	public static final int APPLY_JOIN_CIRCLE =88811100;//申请加入圈子
	public static final int JUDGE_ACTIVITY_FEED_BACK = 16200;//评审结果返回
	
	public static final int EVENT_JUDGE =88816100;//赛事，评审
	
	//我收人的消息
	public static final int RECEIVED_REQUIRE = 15101;//活动，有人申请参赛
	
	//回执消息
	public static final int JUDGE_OK = 16101;//我的活动通过
	public static final int JUDGE_FAIL = 16102;//我的活动不通过
	public static final int MEMBER_FULL = 16103;//已满员
	
	public static final int JUDGE_FRIEND = 88817100;//请求添加好友
	public static final int JUDGE_FRIEND_PASS_FEEDBACK = 17200;//评审搜友结果返回	
	public static final int JUDGE_FRIEND_PASS_OK = 17101;//请求添加好友通过	
	public static final int JUDGE_FRIEND_PASS_FAIL = 17102;//请求添加好友不通过	

}
