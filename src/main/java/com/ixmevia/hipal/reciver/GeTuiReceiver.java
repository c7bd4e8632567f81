/*
 * Handles push broadcasts. For action 10001 with a payload, it acknowledges the message to
 * PushManager, parses the JSON into an OfficialNotificationEntity, stamps its times and read
 * state, and appends it to one of two preference-stored lists. It then shows a notification and
 * posts a ChangeHomeUIEvent. Without a payload it only launches the app.
 */
package com.ixmevia.hipal.reciver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.ChangeHomeUIEvent;
import com.ixmevia.hipal.entity.OfficialNotificationEntity;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GeTuiReceiver extends BroadcastReceiver {


    /**
     * Created on the first showNotification call and then reused for later notifications on this
     * receiver instance.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    private Gson gson = new Gson();

    /**
     * Builds a notification whose tap opens the app's launch activity; requestCode tells
     * PendingIntents apart, and FLAG_UPDATE_CURRENT updates a matching existing one.
     */
    private void showNotification(Context context, String title, String content, int requestCode) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(context);
        }
        //这里可以根据你的需求改成点击notification时启动的Activity
        Intent intent = new Intent(context.getPackageManager().getLaunchIntentForPackage("com.ixmevia.hipal"));
        //触发Activity的requestCode
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Priority 0 is the default priority and defaults value 2 is the vibrate flag; auto-cancel
        // dismisses the notification when tapped.
        notificationBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(title + " : " + content)
                .setWhen(System.currentTimeMillis())
                .setPriority(0)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(2)
                .setSmallIcon(R.drawable.icon);

        Notification notification = notificationBuilder.build();
        // The fixed id 1212 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(1212, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.t("GeTuiReceiver").d("reciver");

        Log.d("GeTuiReceiver", "lalalla");
        Bundle bundle = intent.getExtras();
        int action = bundle.getInt("action");

        switch (action) {
            // 透传消息
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                // 第三方回执调用接口
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // Sent before the payload check, so the receipt goes out even when no payload
                // arrived.
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);


                if (payload != null) {
                    String data = new String(payload);
                    Logger.t("GeTuiReceiver").d(data);
                    OfficialNotificationEntity entity = GsonUtils.parseJson(data, OfficialNotificationEntity.class);
                    // The arrival time in milliseconds serves as both id and time.
                    entity.setId(System.currentTimeMillis());
                    entity.setTime(entity.getId());
                    // Expiry is 60 days on: 1000L*60*60*24*60 = 5,184,000,000 ms, beyond
                    // Integer.MAX_VALUE, so the L keeps the math in long.
                    entity.setExpiryDate(entity.getId() + (1000L * 60 * 60 * 24 * 60));
                    entity.setIsRead("0");
                    entity.setRequestStatus(0);
                    // Request messages go to the REQUEST_MESSAGE list, all others to
                    // PUSH_MESSAGES.
                    if (entity.isReqest()) {
                        saveRequestMessage(context, entity);
                    } else {
                        savePushMessage(context, entity);
                    }
                    // A random requestCode from 0 to Integer.MAX_VALUE - 1 gives each notification
                    // its own PendingIntent.
                    showNotification(context, entity.getTitle(), entity.getContent(), (int) (Math.random() * Integer.MAX_VALUE));
                    EventBus.getDefault().post(new ChangeHomeUIEvent(true));
                }
                else {
                    Intent intent2 = context.getPackageManager().getLaunchIntentForPackage("com.ixmevia.hipal");
                    context.startActivity(intent2);
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                bundle.getString("clientid");
                break;
            default:
                break;
        }


    }


    /**
     * Keeps a JSON array under PUSH_MESSAGES. If nothing is stored, the new entity is saved alone;
     * otherwise entries already past expiry are dropped first, so one that expired a second ago is
     * removed and one expiring tomorrow stays.
     */
    private void savePushMessage(Context context, OfficialNotificationEntity entity) {
        String data = PrefHelper.getString(context, "PUSH_MESSAGES", "");
        List<OfficialNotificationEntity> list = new ArrayList<>();
        if(TextUtils.isEmpty(data)){
            list.add(entity);
            PrefHelper.putString(context, "PUSH_MESSAGES", gson.toJson(list));
        }else{
            Type type = new TypeToken<List<OfficialNotificationEntity>>(){}.getType();
        	list = gson.fromJson(data, type);
       		List<OfficialNotificationEntity> li = new ArrayList<>();
			for(OfficialNotificationEntity e : list){
				if(e.getExpiryDate() < System.currentTimeMillis()){
					li.add(e);
				}
			}
			list.removeAll(li);
        	list.add(entity);
        	PrefHelper.putString(context, "PUSH_MESSAGES", gson.toJson(list));
        	li.clear();
        	list.clear();
        }
	}

	/**
	 * Same prune-and-append steps as savePushMessage, but under the REQUEST_MESSAGE key, keeping
	 * the two lists apart.
	 */
	private void saveRequestMessage(Context context, OfficialNotificationEntity entity) {
		String data = PrefHelper.getString(context, "REQUEST_MESSAGE", "");
		List<OfficialNotificationEntity> list = new ArrayList<>();
		if(TextUtils.isEmpty(data)){
			list.add(entity);
			PrefHelper.putString(context, "REQUEST_MESSAGE", gson.toJson(list));
		}else{
			Type type = new TypeToken<List<OfficialNotificationEntity>>(){}.getType();
			list = gson.fromJson(data, type);
			List<OfficialNotificationEntity> li = new ArrayList<>();
			for(OfficialNotificationEntity e : list){
				if(e.getExpiryDate() < System.currentTimeMillis()){
					li.add(e);
				}
			}
			list.removeAll(li);
			list.add(entity);
			PrefHelper.putString(context, "REQUEST_MESSAGE", gson.toJson(list));
			li.clear();
			list.clear();
		}
	}
}
