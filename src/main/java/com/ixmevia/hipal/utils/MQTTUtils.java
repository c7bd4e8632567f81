package com.ixmevia.hipal.utils;

import android.content.Context;

import com.ixmevia.hipal.common.IBaseActivity;
import com.ixmevia.hipal.common.IBaseFragment;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.service.MyCallBack;

import java.util.Map;
import java.util.Random;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The app's MQTT link to the broker of AppConfig.getDefaultMqttUrl(). One receiving client holds
 * the subscriptions: t.user.&lt;uid&gt; (receiveMqttMsg) and the circle and event topics
 * (receiveMqttMsgCircle). Messages that arrive go to MyCallBack, which hands them to the listeners
 * set with setListener as resultBack(code, topic, message). Each sendMqttMsg publishes the map as
 * JSON through a client of its own that disconnects when done. Connecting, subscribing and
 * publishing run on ThreadUtils threads.
 */
public class MQTTUtils {

    private static MQTTUtils instance;

    private final Context context;
    private final MyCallBack callBack = new MyCallBack();
    private MqttClient receiveClient;

    public static synchronized MQTTUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MQTTUtils(context.getApplicationContext());
        }
        return instance;
    }

    private MQTTUtils(Context context) {
        this.context = context;
    }

    public void setListener(IBaseActivity listener) {
        callBack.setListener(context, listener);
    }

    public void setListener(IBaseFragment listener) {
        callBack.setListener(context, listener);
    }

    /** Subscribes to one topic, such as "t.user." + uid. */
    public void receiveMqttMsg(String topic) {
        MqttClient client = getReceiveClient();
        if (client != null) {
            new ThreadUtils(new Object[]{topic, client}, 3, null, null);
        }
    }

    /** Subscribes to several topics, such as "t.group." + groupId for each circle. */
    public void receiveMqttMsgCircle(String[] topics) {
        MqttClient client = getReceiveClient();
        if (client != null) {
            new ThreadUtils(new Object[]{topics, client}, 234213, null, null);
        }
    }

    /** Publishes map as JSON on topic, such as "t.track.save". */
    public void sendMqttMsg(Map<String, Object> map, String topic) {
        MqttClient client = newClient();
        if (client != null) {
            new ThreadUtils(new Object[]{map, topic, client}, 2, null, null);
        }
    }

    private synchronized MqttClient getReceiveClient() {
        if (receiveClient == null) {
            receiveClient = newClient();
            if (receiveClient != null) {
                receiveClient.setCallback(callBack);
            }
        }
        return receiveClient;
    }

    /** A client whose id is the uid and the time, or a random number before sign-in. */
    private MqttClient newClient() {
        String clientId = Constants.uid != null && !"".equals(Constants.uid)
                ? Constants.uid + System.currentTimeMillis()
                : String.valueOf(new Random().nextLong());
        try {
            return new MqttClient(AppConfig.getDefaultMqttUrl(), clientId, new MemoryPersistence());
        } catch (MqttException e) {
            e.printStackTrace();
            return null;
        }
    }
}
