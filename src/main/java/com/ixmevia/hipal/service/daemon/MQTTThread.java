/*
 * A background MQTT client that runs all broker work on one worker thread. Callers on other
 * threads queue topics to subscribe or unsubscribe and messages to publish under mLock, then set
 * mPending and notify. run waits for a login and a connection, adds the topics from TopicHelper to
 * the subscribe queue once, and then drains the three queues in turn before waiting again.
 * Delivery results reach each message's Callback through mCallbacks, keyed by the delivery token,
 * and incoming messages are passed to MessageProcessor. stop interrupts the worker and disconnects
 * and drops the client; start then builds a new client.
 */
package com.ixmevia.hipal.service.daemon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.organize.Global;
import com.ixmevia.hipal.utils.MqttHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTThread implements Runnable {

	private static final String TAG = "MQTTThread";

	public static final int SUCCESS = 0;
	/**
	 * FAIL is -1, one below SUCCESS.
	 */
	public static final int FAIL = SUCCESS-1;
	
	public interface Callback {
		void onComplete(int result);
	}

	private Context mContext;
	
	public MQTTThread(Context context) {
		mContext = context;
	}

	private static final int INTERVAL = 3000;

	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	private MqttHelper mqtt = new MqttHelper();

	/**
	 * These queues are guarded by mLock, not by the object monitor used for wait and notifyAll.
	 */
	private List<String> mSubscribes = new ArrayList<String>();
	private List<String> mUnsubscribes = new ArrayList<String>();
	private List<Item> mMessages = new ArrayList<Item>();

	/**
	 * A concurrent map, because both the worker thread and the client library's delivery callback
	 * use it.
	 */
	private Map<MqttDeliveryToken, Callback> mCallbacks = new ConcurrentHashMap<MqttDeliveryToken, Callback>();

	public void start() {
		Log.d(TAG, "start.");
		mExecutor = Executors.newSingleThreadExecutor();
		// mqtt is null only after stop, so a restart gets a new client and must run initData
		// again.
		if (mqtt == null) {
			mqtt = new MqttHelper();
			mInitFlag = false;
		}
		mExecutor.execute(new Thread(this));
	}

	public void stop() {
		Log.d(TAG, "stop.");
		mExecutor.shutdownNow();
		
		if( mqtt != null ){
			mqtt.disconnect();
			mqtt = null;
		}
	}

	public synchronized void send(String topic, String message) {
		// Empty topics or messages are dropped before they are queued; with the callback overload
		// below, the callback is then never called.
		if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(message)) {
			return;
		}
		// The list changes under mLock, while mPending and notifyAll sit under the monitor taken
		// by synchronized, the same monitor the worker holds when it decides whether to wait.
		mLock.lock();
		mMessages.add(new Item(topic, message));
		mPending = true;
		mLock.unlock();
		notifyAll();
	}

	public synchronized void send(String topic, String message, Callback callback) {
		if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(message)) {
			return;
		}
		mLock.lock();
		mMessages.add(new Item(topic, message,callback));
		mPending = true;
		mLock.unlock();
		notifyAll();
	}

	public synchronized void subscribe(String topic) {
		mLock.lock();
		// Topics are not deduplicated; a topic queued twice goes out twice in the next subscribe
		// call.
		mSubscribes.add(topic);
		mPending = true;
		mLock.unlock();
		notifyAll();
	}

	public synchronized void unsubscribe(String topic) {
		mLock.lock();
		mUnsubscribes.add(topic);
		mPending = true;
		mLock.unlock();
		notifyAll();
	}

	@Override
	public void run() {
		while (true) {
			try {
				while (true) {
					Log.d(TAG, "begin...");
					if (Global.isLogined()) {
						// While logged in, the connection is tried again every INTERVAL
						// milliseconds, and each try calls connect, which builds a new session
						// with a new client id.
						if (!mqtt.isConnected()) {
							connect();
						}
						if (mqtt.isConnected()) {
							break;
						} else {
							Log.d(TAG, "not connected...");
							Thread.sleep(INTERVAL);
						}
					} else {
						Log.d(TAG, "not login...");
						Thread.sleep(INTERVAL);
					}
				}
				// The queues are drained in the order subscribe, unsubscribe, publish, so a
				// message to a topic queued in the same pass is sent after that topic's subscribe
				// request.
				initData();
				processSubscribes();
				processUnsubscribes();
				processMessages();
			} catch (InterruptedException e) {
				Log.d(TAG, "exit.");
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				Log.d(TAG, "wait...");
				synchronized (this) {
					// If work was queued while the queues were being drained, mPending is already
					// true, so the loop runs again at once instead of waiting.
					if (!mPending) {
						wait();
					}
					mPending = false;
				}
			} catch (InterruptedException e) {
				Log.d(TAG, "exit.");
				break;
			}
		}
	}

	private void processSubscribes() {
		// Works on a copy, so new topics can be queued during the network call. The copied topics
		// are removed only when subscribe reports success, so a failed batch is tried again on the
		// next pass.
		List<String> list = getList(mSubscribes);
		if(list.size() == 0){
			return;
		}
		Log.d(TAG, "subscribes :" + list.toString());
		String[] topics = list.toArray(new String[0]);
		if(mqtt.subscribe(topics)){
			remove(mSubscribes,list);
		}
	}

	private void processUnsubscribes() {
		List<String> list = getList(mUnsubscribes);
		if(list.size() == 0){
			return;
		}
		Log.d(TAG, "unsubscribes :" + list.toString());
		String[] topics = list.toArray(new String[0]);
		// Uses the same copy-then-remove scheme as processSubscribes.
		if(mqtt.unsubscribe(topics)){
			remove(mUnsubscribes,list);
		}
	}

	/**
	 * The head item is removed whether or not the send succeeds, so the loop ends once the queue
	 * is empty. A null token reports FAIL at once. Other items report through deliveryComplete,
	 * or here when delivery was already complete.
	 */
	private void processMessages() {
		while (true) {
			Item item = getHead(mMessages);
			if(item == null){
				break;
			}
			MqttDeliveryToken token = mqtt.send(item.topic, item.message);
			if (token != null) {
				Log.d(TAG, "mqtt send : token =" + token);
				remove(mMessages,item);
				if(item.callback != null){
					mCallbacks.put(token,item.callback);
					// Delivery may have been reported before the put; then it is reported here.
					if (token.isComplete()) {
						dealCallback(token);
					}
				}
			} else {
				Log.d(TAG, "mqtt send : token = null");
				remove(mMessages,item);
				if(item.callback != null){
					item.callback.onComplete(FAIL);
				}
			}
		}
	}

	// 登录
	private boolean connect() {
		boolean result = false;
		String serverURI = AppConfig.getDefaultMqttUrl();
		String clientId = getClientId();
		// initial, setCallback and connect run in this order, and each runs only if the one before
		// it succeeded. run ignores the result and checks isConnected instead.
		if (mqtt.initial(serverURI, clientId)) {
			MqttCallback callback = new MyCallback();
			if (mqtt.setCallback(callback)) {
				result = mqtt.connect(10, 20, false);
			}
		}
		return result;
	}

	// 初始化
	private synchronized void initData() {
		// mInitFlag makes this run once per client; start resets it when it makes a new one. It
		// stays false while the uid is empty, so later passes try again.
		Log.d(TAG, "mInitFlag = " + mInitFlag);
		if (mInitFlag) {
			return;
		}
		if (TextUtils.isEmpty(Global.getUid())) {
			return;
		}
		mInitFlag = true;
		// The stored topics join the subscribe queue, and processSubscribes sends them in the same
		// pass, right after this returns.
		List<String> topics = TopicHelper.getTopics();
		if (topics != null) {
			mSubscribes.addAll(topics);
		}
		notifyAll();
	}

	private void dealCallback(IMqttDeliveryToken token) {
		// Taken out of the map, so each callback is reported once.
		Callback callback = mCallbacks.remove(token);
		// If deliveryComplete and processMessages both call this for one token, only the first
		// call finds a callback.
		int state = token.isComplete() ? SUCCESS : FAIL;
		if(callback != null){
			callback.onComplete(state);
		}
	}

	private String getClientId() {
		// A uid of 42 with a clock reading of 1000 gives the client id 421000; without a uid the
		// id is a random long.
		if (!TextUtils.isEmpty(Constants.uid)) {
			return new StringBuilder(Constants.uid).append(
					System.currentTimeMillis()).toString();
		} else {
			return new StringBuilder(String.valueOf(new Random().nextLong()))
					.toString();
		}
	}

	class MyCallback implements MqttCallback {

		@Override
		public void connectionLost(Throwable throwable) {
			// Only logged. run reconnects only when it next loops, which happens after queued work
			// wakes it.
			Log.d(TAG, "connectionLost : " + throwable);
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {
			Log.d(TAG, "deliveryComplete : " + token);
			dealCallback(token);
		}

		@Override
		public void messageArrived(String topic, MqttMessage message)
				throws Exception {
			if(topic == null || message == null){
				return;
			}
			Log.d(TAG, "messageArrived :  topic" + topic.toString() + ",message = "+message.toString());
			try {
				// The payload string goes to MessageProcessor, and its exceptions are caught here
				// so they do not propagate out of messageArrived into the client library.
				MessageProcessor.process(mContext, message.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private boolean mInitFlag = false;
	private boolean mPending = false;

	private Item getHead(List<Item> list) {
	Item result = null;
	mLock.lock();
	if (mMessages.size() > 0) {
	result = mMessages.get(0);
	}
	mLock.unlock();
	return result;
	}

	private void remove(List<Item> list, Item item) {
	mLock.lock();
	if (list != null && list.contains(item)) {
	mMessages.remove(item);
	}
	mLock.unlock();
	}

	private ReentrantLock mLock = new ReentrantLock();
	/**
	 * Returns a copy taken under mLock; the copy is empty, not null, when nothing is queued.
	 */
	private List<String> getList(List<String> list) {
		List<String> ls = new ArrayList<String>();
		mLock.lock();
		if (list != null && list.size() != 0) {
			ls.addAll(list);
		}
		mLock.unlock();
		return ls;
	}

	/**
	 * Removes one occurrence for each entry in sub, so a topic queued again during the network
	 * call stays queued.
	 */
	private void remove(List<String> list, List<String> sub) {
		mLock.lock();
		if (sub != null && sub.size() > 0) {
			for (String item : sub) {
				if (list != null && list.contains(item)) {
					list.remove(item);
				}
			}
		}
		mLock.unlock();
	}

	
	/**
	 * Two items are equal when their topic and message match, whatever their callbacks; contains
	 * and remove treat such items as the same item.
	 */
	class Item {
	public Item(String topic,String message){
			this.topic = topic;
			this.message = message;
		}
		
		public Item(String topic,String message,Callback callback){
			this.topic = topic;
			this.message = message;
			this.callback = callback;
		}
	String topic;
	String message;
	Callback callback;

	@Override
	public boolean equals(Object object) {
	// An item with a null topic or message equals nothing, not even itself. send rejects empty
	// values, so queued items never reach that case.
	boolean result = false;
	if (object != null && object instanceof Item && topic != null
	&& message != null) {
	Item item = (Item) object;
	if (topic.compareTo(item.topic) == 0
	&& message.compareTo(item.message) == 0) {
	result = true;
	}
	}
	return result;
	}

	}
	
}
