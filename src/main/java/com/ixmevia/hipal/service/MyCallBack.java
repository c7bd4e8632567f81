/*
 * Handles MQTT callbacks for the app. messageArrived parses each payload as JSON. When "success"
 * is true it walks the "data" array to settle on a replyDesc code, then packs a code, the topic
 * and the raw payload into a three-element array. That array goes to whichever IBaseFragment and
 * IBaseActivity listeners were set through setListener. connectionLost only prints the cause, and
 * the Service lifecycle methods defer to the superclass or return no binder.
 */
package com.ixmevia.hipal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ixmevia.hipal.common.IBaseActivity;
import com.ixmevia.hipal.common.IBaseFragment;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyCallBack extends Service implements MqttCallback{

	private IBaseFragment fragmentListener;
	private IBaseActivity activityListener;
	private Context context;
	
	/**
	 * Each overload sets one listener and leaves the other as it was, so a fragment and an
	 * activity can both be registered and both receive results.
	 */
	public void setListener(Context ctx,IBaseFragment listener){
		context = ctx;
		this.fragmentListener = listener;
	}

	public void setListener(Context ctx,IBaseActivity listener) {
		context = ctx;
		this.activityListener = listener;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Holds the previous payload text; an arrival identical to it is skipped entirely.
	 */
	private String MQTTMsgContent = "";
	private long lastTime = 0;
	/**
	 * Holds the messageId of the last grouped-code item accepted, so a repeat of that id stops
	 * processing.
	 */
	String lastSubMsgContent = "";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 当连接broker的客户端断开时，会调用 <br>
	 * 调用参数：cause：断开的原因
	 */
	@Override
	public void connectionLost(Throwable cause) {
		System.out.println("客户机和broker已经断开");
		cause.printStackTrace();
	}

	/**
	 * 消息投递完成时调用
	 */
	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
		Object[] objects = new Object[1];
		objects[0] = token.isComplete() ? "success" : "failure";
	}

	/**
	 * MQTT客户端，当有一条预先定订阅的消息到达时，会调用这个方法。 <br>
	 * 调用参数:sub 在其上发表消息的topic，msg 实际发布的消息 <br>
	 */
	@Override
	public void messageArrived(String sub, MqttMessage msg) throws Exception {
		

		long currTime = System.currentTimeMillis();
		// Example: the same JSON delivered twice in a row is processed once; a different payload
		// arriving in between lets it through again.
		if (!MQTTMsgContent.equals(msg.toString())) {
			MQTTMsgContent = msg.toString();
			Log.i("leo", "MQTTMsg:" + MQTTMsgContent);
			lastTime = currTime;

			Object[] arg = new Object[3];
			try {
				int replyDesc = 0;
				JSONObject json = new JSONObject(msg.toString());
				boolean flag = json.getBoolean("success");
				if (flag) {
					
					JSONArray jarry = json.getJSONArray("data");
					
					// replyDesc is overwritten for every item, so after the loop it holds the code
					// of the last item reached; an empty array leaves it 0, which falls to the
					// default case below.
					for (int i = 0; i < jarry.length(); i++) {
						JSONObject jobj2 = (JSONObject) jarry.get(i);
						replyDesc = jobj2.optInt("replyDesc");
						switch (replyDesc) {

						// 检查统计数据下发
						case 100:
							// In this first switch only the grouped codes further down do extra
							// work; the other branches re-read the same replyDesc.
							replyDesc = jobj2.optInt("replyDesc");
							break;

						// 全天运动步数统计协议下发
						case 101:
							replyDesc = jobj2.optInt("replyDesc");
							break;
							
						// 大群聊天
						case 11105:
							
						// 切换大群
						case 11107:
							
						// 亲友申请加入下发
						case 12100:
							
						// 解雇下发
						case 12101:
							
						// 下发下一级亲友管理层
						case 13103:
							
						// 加入亲友圈
						case 15101:
							
						// 创建群组
						case 16101:
							
						// 加入群组
						case 16102:
							
						// 移除群组成员
						case 16103:
							
						// 退出群组成员
						case 17101:
							
						// 更新队伍
						case 17102:
							
						// 自定义MQTT
						case 88811100:
							
						// 队伍模式 1分钟下发显示全部在队伍上
						case 88816100:

						// 队伍模式 1分钟下发计步数据到服务
						case 88817100:


							// Sender "-10000", or messageId equal to the last messageId, ends
							// processing without notifying listeners, even if other items remain.
							String sender = jobj2.getString("sender");
							if( "-10000".equals(sender)){
								return;
							}else{	
								// A missing sender, content or messageId makes getString throw;
								// the outer catch logs it and no listener is called.
								String str = jobj2.getString("content");
								String messageId = jobj2.getString("messageId");
								if (messageId.equals(lastSubMsgContent)) {
									return;
								}
								lastSubMsgContent = messageId;
								replyDesc = jobj2.optInt("replyDesc");
							}
							
							break;

						// 支付成功下发
						case 16200:
							replyDesc = jobj2.optInt("replyDesc");
							break;

						// 自定义MQTT下发
						case 17200:
							replyDesc = jobj2.optInt("replyDesc");
							Log.e("dev add facebook", replyDesc + "");
					
							break;
						default:
							break;
						}

					}

					// replyDesc区分协议
					
					switch (replyDesc) {

					// 检查统计数据下发
					case 100:
						// In every matched case arg[1] is the topic and arg[2] the whole payload,
						// not the single item; only arg[0] varies with replyDesc.
						arg[0] = 3;
						arg[1] = sub;
						arg[2] = msg.toString();

						break;
						
					// 全天运动步数统计协议下发
					case 101:
						arg[0] = 20;
						arg[1] = sub;
						arg[2] = msg.toString();
						break;
						
					// 大群聊天
					case 11105:
						
					// 切换大群
					case 11107:
						
					// 亲友申请加入下发
					case 12100:
						
					// 解雇下发
					case 12101:
						
					// 下发下一级亲友管理层
					case 13103:
						
					// 加入亲友圈
					case 15101:
						
					// 创建群组
					case 16101:
						
					// 加入群组
					case 16102:
						
					// 移除群组成员
					case 16103:
						
					// 退出群组成员
					case 17101:
						
					// 更新队伍
					case 17102:
						
					// 自定义MQTT
					case 88811100:
						
					// 队伍模式 1分钟下发显示全部在队伍上
					case 88816100:
						
					// 队伍模式 1分钟下发计步数据到服务
					case 88817100:
						
						// All grouped codes share one arg[0] value, so listeners must read the
						// payload in arg[2] to tell them apart.
						arg[0] = 234213;
						arg[1] = sub;
						arg[2] = msg.toString();
						break;

					// 支付成功下发
					case 16200:
						arg[0] = 1231;
						arg[1] = sub;
						arg[2] = msg.toString();
						break;

					// 自定义MQTT下发
					case 17200:
						arg[0] = 1231;
						arg[1] = sub;
						arg[2] = msg.toString();
						Log.e("dev add facebook", replyDesc + "");
						break;
						

					default:
						// An unmatched code, including 0, still reaches the listeners below with
						// all three entries null.
						break;
					}
					// Listeners run only when "success" is true; a false flag or a JSON error
					// skips them.
					if (this.fragmentListener != null)
						this.fragmentListener.resultBack(arg);
					if (this.activityListener != null)
						this.activityListener.resultBack(arg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// String.valueOf turns a null exception message into the text "null" for the log.
				Log.w("mqtt exception-->", String.valueOf(e.getMessage()));
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
