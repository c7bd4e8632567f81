/*
 * A bound, sticky Android service that owns three background workers and passes requests on to
 * them. onCreate starts a DaemonThread, an MQTTThread and a MessageThread, each only if its field
 * is null, and then registers a receiver. onDestroy stops the workers and clears the fields, so
 * the public forwarding methods do nothing once the service is gone. Circle and event broadcasts
 * become MQTT topic names of the form t.group.<id> and t.event.<id>, which are queued on the MQTT
 * worker to subscribe or unsubscribe. A friends-changed broadcast asks the friends worker to fetch
 * again.
 */
package com.ixmevia.hipal.service.daemon;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CircleEntity;

public class DaemonService2 extends Service {

	private static final String TAG = "DaemonService2";
	
	private MQTTThread mMQTTThread;
	private DaemonThread mDaemonThread;
	private MessageThread mMessageThread;
	/**
	 * Clients that bind in the same process receive this binder and call getService to reach the
	 * forwarding methods directly.
	 */
	private final IBinder mBinder = new DaemonBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		start();
		registerReceiver();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		stop();
		unregisterReceiver();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the workers are
		// started in onCreate, so the intent is not needed here.
		return START_STICKY;
	}

	public class DaemonBinder extends Binder {
		public DaemonService2 getService() {
			return DaemonService2.this;
		}
    }
	
	/**
	 * The worker clears its friends-done bit and wakes up, so its next pass fetches the list
	 * again.
	 */
	public void getFriends(){
		if(mDaemonThread != null){
			mDaemonThread.getFriends();
		}
	}
	
	public void sendMQTTMessage(String topic, String message){
		if (mMQTTThread != null) {
			mMQTTThread.send(topic, message);
		}
	}
	
	/**
	 * The MQTT worker later reports SUCCESS or FAIL to the callback; if the worker is gone,
	 * nothing is queued and the callback is never called.
	 */
	public void sendMQTTMessage(String topic, String message, MQTTThread.Callback callback){
		if (mMQTTThread != null) {
			mMQTTThread.send(topic, message, callback);
		}
	}
	
	public void getHTTPMessages(){
		if (mMessageThread != null) {
			mMessageThread.getMessages();
		}
	}

	/**
	 * The null checks mean a worker is created only once. Each worker runs on its own executor, so
	 * this returns without waiting for a login or a connection.
	 */
	private void start() {
		if(mDaemonThread == null){
			mDaemonThread = new DaemonThread(this);
			mDaemonThread.start();
		}
		if(mMQTTThread == null){
			mMQTTThread = new MQTTThread(this);
			mMQTTThread.start();
		}
		if(mMessageThread == null){
			mMessageThread = new MessageThread(this);
			mMessageThread.start();
		}
	}

	/**
	 * Each field is set to null after its worker stops, so calls that arrive after onDestroy fall
	 * through the null checks in the forwarding methods.
	 */
	private void stop() {
		if(mDaemonThread != null){
			mDaemonThread.stop();
			mDaemonThread = null;
		}
		if(mMQTTThread != null){
			mMQTTThread.stop();
			mMQTTThread = null;
		}
		if(mMessageThread != null){
			mMessageThread.stop();
			mMessageThread = null;
		}
	}
	
	private void registerReceiver() {
		if(mReceiver == null){
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.action.add_new_circle");
			filter.addAction("com.action.finish_circle");
			filter.addAction("com.action.join_circle");
			filter.addAction("com.action.exit_circle");
			filter.addAction("com.action.add_new_event");
			filter.addAction("com.action.close_event");
			filter.addAction("com.action.join_event");
			filter.addAction("com.action.exit_event");
			filter.addAction("com.action.friends_changed");
			mReceiver = new MyReceiver();
			// On API 33 and above, a receiver registered at runtime must declare whether it is
			// exported; RECEIVER_NOT_EXPORTED means only this app's own broadcasts reach it.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mReceiver, filter);
			}
		}
	}

	private void unregisterReceiver() {
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	
	/**
	 * Non-null exactly while the receiver is registered, which keeps registerReceiver and
	 * unregisterReceiver from running twice.
	 */
	private BroadcastReceiver mReceiver;  
	
	class MyReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Circle actions and event actions are checked in separate chains, so one intent can
			// cause at most one circle change, one event change and one friends refresh.
			String action = intent.getAction();
			if("com.action.add_new_circle".compareTo(action) == 0 
					|| "com.action.join_circle".compareTo(action) == 0){
				subscribeCircle(intent);
			}else if("com.action.exit_circle".compareTo(action) == 0 
					|| "com.action.finish_circle".compareTo(action) == 0){
				unsubscribeCircle(intent);
			}
			
			if("com.action.add_new_event".compareTo(action) == 0 
					|| "com.action.join_event".compareTo(action) == 0){
				subscribeEvent(intent);
			}else if("com.action.exit_event".compareTo(action) == 0 
					|| "com.action.close_event".compareTo(action) == 0){
				unsubscribeEvent(intent);
			}
			
			if("com.action.friends_changed".compareTo(action) == 0){
				getFriends();
			}
		}
		
	};
	
	private void subscribeCircle(Intent intent){
		if( intent.hasExtra("circleEntity")){
			// Subscribing reads the whole serialized entity, while unsubscribeCircle reads only a
			// string id under the key circle id; group id 42 gives the topic t.group.42.
			CircleEntity circleEntity = (CircleEntity) intent.getSerializableExtra("circleEntity");
			if(circleEntity != null && mMQTTThread != null){
				String topic = "t.group."+circleEntity.getGroupId();
				mMQTTThread.subscribe(topic);
			}
		}
	}
	
	private void unsubscribeCircle(Intent intent){
		if( intent.hasExtra("circle id")){
			String circleId = intent.getStringExtra("circle id");
			// An empty or missing id is ignored, so a bare t.group. topic is never unsubscribed.
			if(! TextUtils.isEmpty(circleId) && mMQTTThread != null){
				String topic = "t.group."+circleId;
				mMQTTThread.unsubscribe(topic);
			}
		}
	}
	
	private void subscribeEvent(Intent intent){
		if( intent.hasExtra("eventEntity")){
			ActivityEntity eventEntity = (ActivityEntity) intent.getSerializableExtra("eventEntity");
			if(eventEntity != null && mMessageThread != null){
				// Event id 7 gives the topic t.event.7, which is queued on the same MQTT worker as
				// the circle topics.
				String topic = "t.event."+eventEntity.getEventId();
				mMQTTThread.subscribe(topic);
			}
		}
	}
	
	private void unsubscribeEvent(Intent intent){
		if( intent.hasExtra("event id")){
			String topic = intent.getStringExtra("event id");
			if(! TextUtils.isEmpty(topic) && mMessageThread != null){
				topic = "t.event."+topic;
				mMQTTThread.unsubscribe(topic);
			}
		}
	}
	
}
