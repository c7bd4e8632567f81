/*
 * Adds no fields: it reuses the notice's four fields under its own type.
 */
package com.ixmevia.hipal.bean;

/**
 * 圈子公告，转成JSON后作为 messageContent 发送；与活动通知同形。
 */
public class CircleGongGaoEntity extends ActivityMessage {

	private static final long serialVersionUID = 1L;
}
