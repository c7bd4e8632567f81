/*
 * Static helpers that announce a circle or event change as a broadcast with a fixed action and one
 * extra. Creating and joining a circle carry the whole CircleEntity under circleEntity, and
 * joining an event carries the ActivityEntity under eventEntity. Exiting, dismissing and closing
 * carry only the id. Receivers must match these action strings and extra keys exactly.
 */
package com.ixmevia.hipal.modules.organize;

import android.content.Context;
import android.content.Intent;

import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CircleEntity;

/**
 * 号团、活动变动后的广播：服务器已确认操作之后调用。
 * CircleSubFragment、ActivitySubFragment、GroupActivity 据此更新"我的"列表，DaemonService2 据此订阅或退订 MQTT 主题。
 */
public class OrganizeBroadcast {

	/**
	 * These are the action strings that receivers register for; changing one stops delivery unless
	 * the receiving side changes too.
	 */
	private static final String ACTION_ADD_CIRCLE = "com.action.add_new_circle";
	private static final String ACTION_JOIN_CIRCLE = "com.action.join_circle";
	private static final String ACTION_EXIT_CIRCLE = "com.action.exit_circle";
	private static final String ACTION_FINISH_CIRCLE = "com.action.finish_circle";
	private static final String ACTION_JOIN_EVENT = "com.action.join_event";
	private static final String ACTION_EXIT_EVENT = "com.action.exit_event";
	private static final String ACTION_CLOSE_EVENT = "com.action.close_event";

	private OrganizeBroadcast() {
	}

	public static void createCircle(Context context, CircleEntity circle) {
		sendCircle(context, ACTION_ADD_CIRCLE, circle);
	}

	public static void joinCircle(Context context, CircleEntity circle) {
		sendCircle(context, ACTION_JOIN_CIRCLE, circle);
	}

	public static void exitCircle(Context context, String groupId) {
		// Exit and dismiss share the key "circle id", space included, so only the action tells
		// them apart.
		sendId(context, ACTION_EXIT_CIRCLE, "circle id", groupId);
	}

	public static void dismissCircle(Context context, String groupId) {
		sendId(context, ACTION_FINISH_CIRCLE, "circle id", groupId);
	}

	public static void joinEvent(Context context, ActivityEntity event) {
		Intent intent = new Intent(ACTION_JOIN_EVENT);
		intent.putExtra("eventEntity", event);
		context.sendBroadcast(intent);
	}

	public static void exitEvent(Context context, String eventId) {
		sendId(context, ACTION_EXIT_EVENT, "event id", eventId);
	}

	public static void closeEvent(Context context, String eventId) {
		sendId(context, ACTION_CLOSE_EVENT, "event id", eventId);
	}

	private static void sendCircle(Context context, String action, CircleEntity circle) {
		Intent intent = new Intent(action);
		intent.putExtra("circleEntity", circle);
		context.sendBroadcast(intent);
	}

	/**
	 * Context.sendBroadcast delivers to any receiver registered for the action, not only to those
	 * in this app.
	 */
	private static void sendId(Context context, String action, String key, String id) {
		Intent intent = new Intent(action);
		intent.putExtra(key, id);
		context.sendBroadcast(intent);
	}
}
