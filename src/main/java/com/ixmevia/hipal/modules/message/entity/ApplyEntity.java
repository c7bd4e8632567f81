package com.ixmevia.hipal.modules.message.entity;

/**
 * 申请消息 content 中的共同部分：申请人（或号团、活动）的头像、名称和附言。
 * Public fields let fastjson fill them from the message content.
 */
public class ApplyEntity {
	public String logoUrl;
	public String nickName;
	public String content;
}
