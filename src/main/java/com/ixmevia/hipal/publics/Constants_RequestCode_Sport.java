/*
 * Request codes for sport records, tracks, uploads, version updates, circle sharing and friend
 * actions, written in hex from 0x01 to 0x23 (1 to 35 in decimal). Every value is distinct within
 * this class, so all of them can be case labels in one switch.
 */
package com.ixmevia.hipal.publics;

public class Constants_RequestCode_Sport {
	
	public static final int REQUEST_WEATHER = 0x01;//请求天气API
	
	public static final int RECEIVE_MQTT_MSG = 0x03;//接收信息操作
	
	public static final int SEND_MQTT_MSG = 0x02;//发送MQTT消息
	
	public static final int GET_REMOTE_RECORD = 0x04;//获取网络运动记录
	
	public static final int ADD_TRACK_TO_DB = 0x05;//添加轨迹记录到数据库中
	
	public static final int ADD_RECORD_TO_DB = 0x06;//添加运动记录到数据库中
	
	public static final int UPLOAD_RECORD_TO_SERVER = 0x07;//上传记录
	
	public static final int DOWN_TRACKLIST_OVER = 0x08;//下载列表结束
	
	public static final int GET_NEW_VERSON = 0x09;//获取新版本接口
	
	public static final int NEW_VERSON_DOWNLOAD_OVER = 0x0A;//新版本下载结束
	
	public static final int GET_DBLOCATION_BACK = 0x0B;//获取当前db位置返回位置信息
	
	public static final int CIRCLE_SHARE_TEXT = 0x0C;//圈子分享文本列表
	
	public static final int CIRCLE_SHARE_SPORT_DATA = 0x0D;//圈子分享运动记录
	
	public static final int CIRCLE_CREATE_ACTIVITY = 0x0E;//圈子创建活动
	
	public static final int CIRCLE_UPLOAD_IMAPGES = 0x0F;//圈子上传图文动态的图
	
	public static final int CIRCLE_SHARE_IMAGE = 0x10;//图文分享图片列表
	
	public static final int CIRCLE_JOIN_ACTIVITY = 0x11;//圈子参加活动
	
	/**
	 * 0x13 is declared before 0x12; the hex values, not the order of declaration, keep the codes
	 * apart.
	 */
	public static final int DEL_REMOTE_RECORD = 0x13;//删除网络记录
	
	public static final int GET_REMOTE_DEL_RECORD = 0x12;//获取网络删除记录
	
	
	public static final int RECEIVE_MQTT_MSG_SPORT_DISTINGUISH = 0x14;//接受MQTT发送的请求分辨轨迹数据的消息
	
	public static final int DOWNLOAD_DISTINGUISH_TRACK = 0x16;//下载分辨好的轨迹文件
	
	public static final int DEL_FRIEND = 0x17;//删除好友
	
	public static final int CIRCLE_AUTO_SHARE_SPORT = 0x18;//圈子自动分享运动记录
	
	/**
	 * 0x1C is declared here, ahead of 0x19 to 0x1B; check the existing values before picking a new
	 * one.
	 */
	public static final int GET_GROUP_CONTROL_TYPE = 0x1C;
	
	public static final int EXIT_ACTIVITY = 0x19;//退出活动
	
	public static final int CIRCLE_DYNAMIC_TOPIC_TOP = 0x1D;//置顶帖子
	
	public static final int CIRCLE_DYNAMIC_TOPIC_CANCELTOP = 0x1E;//取消置顶帖子
	
	public static final int GET_FRIEND_RANK = 0x1A;//获取排行榜
	
	public static final int CIRCLE_GET_TOP_DYNAMIC = 0x1F;//获取置顶动态
	
	public static final int UPLOAD_TRACK = 0x1B;//批量上传轨迹
	
	public static final int CIRCLE_AUDIT_GROUP_MEMBERS = 0x20;//审核群成员	
	
	public static final int CIRCLE_REJECT_GROUP_MEMBERS = 0x21;//拒绝群成员
	
	public static final int CIRCLE_AUTO_UPGRADE_CHEKC = 0x22;//获取最新信息
	
	public static final int CIRCLE_AUTO_UPGRADE = 0x23;//升级
}
