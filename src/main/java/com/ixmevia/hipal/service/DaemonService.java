/*
 * Runs two background loops for messaging. One polls the server every two seconds for unread and
 * unprocessed messages, stores them through MessageDao2, broadcasts "com.action.message.show" and
 * then reports them back as handled. The other carries out MQTT subscribe or publish requests.
 * Bound clients get the service through MyBinder and queue requests with reciverMqttMessage or
 * sendMqttMessage, which set the shared topic, message, sendMessage and stop fields. The MQTT
 * worker reads those fields once per pass under the service's lock, so each request is acted on at
 * most once, within about two seconds. onDestroy sets isstop to end both loops.
 */
package com.ixmevia.hipal.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixmevia.hipal.HttpBusiness;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.MessageDao2;
import com.ixmevia.hipal.utils.MqttHelper;
import com.ixmevia.hipal.utils.MyMqttCallback;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;

public class DaemonService extends Service{

	private List<CircleMessageEntity> list = null;
	private List<CircleMessageEntity> untreatedList = null;
	private HttpBusiness business = HttpBusiness.getInstance(this);
	private Thread thread;

	
	private MqttHelper mqttHelper = new MqttHelper();
	
	private MyMqttCallback callback = new MyMqttCallback(this);
	
	/**
	 * Built when the service object is created, so it uses Constants.uid as it is at that moment;
	 * with sendMessage true and stop false, the worker's first pass subscribes to this topic.
	 */
	private String topic = "t.user."+Constants.uid;
	private Thread mqttthread;
	private MqttDeliveryToken token;
	private String message;
	
	/**
	 * stop true means no request is pending; sendMessage picks subscribe (true) or publish (false)
	 * for the next pending request.
	 */
	private boolean stop = false;
	private boolean sendMessage = true;

	private boolean isstop = false;

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}
	public class MyBinder extends Binder{
		public DaemonService getService(){
			return DaemonService.this;
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		thread = new Thread(new MyThread());
		thread.start();
		mqttthread = new MqttThread();
		mqttthread.start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isstop = true;
		thread = null;
		mqttHelper.closeReciveClient();
		mqttHelper.closeSendClient();
		mqttHelper = null;
		stop = true;
		mqttthread = null;
	}
	
	public class MyThread implements Runnable{

		@Override
		public void run() {
			while(!isstop){
				list = business.getUnreadMessage();
				// A null or empty result skips saving, broadcasting and acknowledging for this
				// round.
				if(list != null){
					if(list.size()!=0){
						MessageDao2.saveReadMessage(list);
						sendBrodcast();
						business.sendMessageIsRead(list);
					}
				}
				untreatedList = business.getUntreatedMessage();
				if(untreatedList != null){
					if(untreatedList.size() != 0){
						MessageDao2.savemessageTypeMessage(untreatedList);
						sendBrodcast();
						business.sendTreatedMessage(untreatedList);
					}
				}
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	public void reciverMqttMessage(String topic){
		this.topic = topic;
		this.sendMessage = true;
		stop = false;
		// Taking the service lock here matches the lock the worker holds while it snapshots the
		// request fields.
		synchronized (this) {
			notify();
		}
	}
	
	public class MqttThread extends Thread{
		@Override
		public void run() {
			while(!isstop){
				boolean doReceive;
				boolean doSend;
				String currentTopic;
				String currentMessage;
				synchronized (DaemonService.this) {
					doReceive = sendMessage && !stop;
					doSend = !sendMessage && !stop;
					currentTopic = topic;
					currentMessage = message;
					// Setting stop consumes the request, so later passes do nothing until a caller
					// clears stop again.
					stop = true;
				}
				if(doReceive){
					mqttHelper.reciverMqttMessage(currentTopic, callback);	
				}
				if(doSend){
					token = mqttHelper.sendMqttMsg(currentMessage, callback);
				}
				
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public MqttDeliveryToken sendMqttMessage(String message){
		synchronized (this) {
			this.message = message;
			stop = false;
			sendMessage = false;
		}
		return token;
	}
	
	private void sendBrodcast(){
		Intent it = new Intent("com.action.message.show");
		sendBroadcast(it);
	}
	
}
