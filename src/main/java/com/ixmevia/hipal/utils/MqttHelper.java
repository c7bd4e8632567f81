/*
 * Wraps the Paho MqttClient in three clients, each using in-memory persistence. mClient must be
 * created by initial, given a callback and connected before send, subscribe, unsubscribe or
 * disconnect do anything. Those methods return false or null when mClient is absent or the Paho
 * call throws, and print the stack trace instead of rethrowing. sendClient and reciverClient are
 * built lazily by sendMqttMsg and reciverMqttMessage through getMqttClient and connected on
 * demand. Their close methods reset them to null, so the next call builds a fresh client.
 */
package com.ixmevia.hipal.utils;

import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;

import java.util.Random;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttHelper {

    private MqttClient mClient; //mqtt的client
    private MqttClient sendClient; //发送消息的client
    private MqttClient reciverClient; //接收消息的Client
    
    /**
     * mClient is created only once. Later calls keep the first client and return true whatever URI
     * or id they pass. If the constructor throws, mClient stays null and the result is false.
     */
    public boolean  initial(String serverURI, String clientId){
        boolean success = true;
        if(mClient == null){
            try {
                mClient = new MqttClient(serverURI, clientId, new MemoryPersistence());
                if(mClient == null){
                    success = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }
    
    /**
     * Needs initial to have run first. With no client, the callback is not stored and the result
     * is false. Setting it before connect lets messages arriving right after the connection reach
     * the callback.
     */
    public boolean setCallback(MqttCallback callback){
        boolean success = false;
        if(mClient != null){
            try {
                mClient.setCallback(callback);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    
    /**
     * Timeout and keep-alive are passed to MqttConnectOptions, which reads them in seconds. The
     * result is true only when connect returns without throwing.
     */
    public boolean connect(int connectTimeout, int keepAliveInterval, boolean cleanSession){
        boolean success = false;
        if(mClient != null){
            try {
                MqttConnectOptions mqttConnectOption = new MqttConnectOptions();
                mqttConnectOption.setConnectionTimeout(connectTimeout);
                mqttConnectOption.setKeepAliveInterval(keepAliveInterval);
                mqttConnectOption.setCleanSession(cleanSession);
                mClient.connect(mqttConnectOption);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    
    public boolean isConnected(){
        if(mClient != null){
            return mClient.isConnected();
        }else{
            return false;
        }
    }
    
    /**
     * Publishes the string's bytes with QoS 2 and retained false. Returns null for a missing
     * client, a null message or any exception; otherwise returns the delivery token.
     */
    public MqttDeliveryToken send(String topicFilter, String msg){
        MqttDeliveryToken token = null;
        if(mClient != null){
            try {
                MqttTopic myTopic = mClient.getTopic(topicFilter);
                if(myTopic != null && msg != null){
                     token = myTopic.publish(msg.getBytes(), 2, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return token;
    }
    
    
    public boolean subscribe(String topicFilter){
        boolean success = false;
        if(mClient != null){
            try {
                mClient.subscribe(topicFilter);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    
    public boolean subscribe(String[] topics){
        boolean success = false;
        if(mClient != null){
            try {
                mClient.subscribe(topics);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    
    public boolean unsubscribe(String topicFilter){
        boolean success = false;
        if(mClient != null){
            try {
                mClient.unsubscribe(topicFilter);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    public boolean unsubscribe(String[] topics){
        boolean success = false;
        if(mClient != null){
            try {
                mClient.unsubscribe(topics);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    
    
    /**
     * Returns true when there is no client or it is already disconnected; only an exception from
     * disconnect gives false. The client is neither closed nor cleared, so it can be connected
     * again.
     */
    public boolean disconnect(){
        boolean success = true;
        if(mClient != null){
            try {
                if(mClient.isConnected()){
                    mClient.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }
    
    /**
     * disconnect runs before close. If disconnect throws, close is skipped and sendClient keeps
     * its reference, so the next sendMqttMsg reuses that client.
     */
    public void closeSendClient(){
		if (sendClient != null) {
			try {
				sendClient.disconnect();
				sendClient.close();
				sendClient = null;
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void closeReciveClient() {
		if (reciverClient != null) {
			try {
				reciverClient.disconnect();
				reciverClient.close();
				reciverClient = null;
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * 发送MQTT 消息
	 * 
	 * @param messag
	 * @param callback
	 */
	public MqttDeliveryToken sendMqttMsg(String messag,MqttCallback callback){

		// Every message sent through this method goes to this one fixed topic, whatever the caller
		// passes.
		String topics = "t.msg.transaction";
		MqttDeliveryToken token = null;
		if (sendClient == null) {
			sendClient = getMqttClient(callback);
		}
		try {
			if (sendClient != null) {
				// Whenever the cached client is not connected, it reconnects with a clean session,
				// a 10 second connect timeout and a 20 second keep-alive. This lets each send
				// restore a dropped link.
				if (!sendClient.isConnected()) {
					MqttConnectOptions mco = new MqttConnectOptions();
					mco.setCleanSession(true);
					mco.setConnectionTimeout(10); 
					mco.setKeepAliveInterval(20); 
					sendClient.connect(mco);
				}

				MqttTopic myTopic = sendClient.getTopic(topics);
				// 默认发送方式
				token = myTopic.publish(messag.getBytes(), 2, false);

			}
		} catch (Exception e) {
			
			e.printStackTrace();
			token = null;
		}
		return token;
	}
    
    
	/*** 接收MQTT消息 ***/
	public void reciverMqttMessage(String topic, MqttCallback callback) {
		if (reciverClient == null) {
			reciverClient = getMqttClient(callback);
		}

		try {
			// An empty topic skips both connect and subscribe, though the client has already been
			// created and kept.
			if (!"".equals(topic) && reciverClient != null) {
				if (!reciverClient.isConnected()) {
					MqttConnectOptions mco = new MqttConnectOptions();
					// With clean session off, the broker keeps session state for this client id
					// between connections. Because reciverClient is reused, its id stays the same
					// across reconnects.
					mco.setCleanSession(false);
					reciverClient.connect(mco);
				}

				reciverClient.subscribe(topic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
    
    private MqttClient getMqttClient(MqttCallback callback) {
		MqttClient client = null;
		try {
			// The client id is uid followed by the current milliseconds. For example, uid "42" at
			// 1700000000000 gives "421700000000000". Without a uid, a random long is used, so each
			// new client gets its own id.
			if (!"".equals(Constants.uid) && Constants.uid != null) {
				client = new MqttClient(AppConfig.getDefaultMqttUrl(), Constants.uid+ String.valueOf(System.currentTimeMillis()),new MemoryPersistence());
			} else {
				client = new MqttClient(AppConfig.getDefaultMqttUrl(), String.valueOf(new Random().nextLong()),new MemoryPersistence());
			}
			if (callback != null) {
				client.setCallback(callback);
			}
		} catch (Exception ex) {
			// Any failure, including one from setCallback, yields null. The callers then skip
			// their work and try to build a client again on their next call.
			ex.printStackTrace();
			client = null;
		}
		return client;
	}
}
