// Stand-in for the Getui push SDK's PushManager: gives this install a client id (a UUID kept in SharedPreferences)
// and, once initialised, receives what the push service sends to that id. The service here is the MQTT broker on
// this machine (push.getui.example:1884, pointed here by stubs/hosts): the server stand-in publishes on push/<client id>,
// and the client's session is kept, so a push sent while it is away waits for it. Each push is handed to the app's
// push receiver as the SDK does: a broadcast of the manifest's action (com.igexin.sdk.action.<PUSH_APPID>) with
// action 10001, payload, taskid and messageid, on the main thread.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.UUID;

public class PushManager {

    static final String SERVICE = "tcp://push.getui.example:1884";

    private static final PushManager instance = new PushManager();

    private MqttClient client;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        final Context app = context.getApplicationContext();
        final String clientId = getClientid(app);
        synchronized (this) {
            if (client != null && client.getClientId().equals("getui-" + clientId)) {
                return;
            }
            close();
            try {
                client = new MqttClient(SERVICE, "getui-" + clientId, new MemoryPersistence());
            } catch (MqttException e) {
                Log.w("PushManager", "no push service: " + e);
                return;
            }
        }
        final MqttClient c = client;
        c.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                Log.w("PushManager", "push service lost: " + cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                deliver(app, message);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                MqttConnectOptions o = new MqttConnectOptions();
                o.setCleanSession(false);
                o.setAutomaticReconnect(true);
                try {
                    c.connect(o);
                    c.subscribe("push/" + clientId, 1);
                } catch (MqttException e) {
                    Log.w("PushManager", "push service not reachable: " + e);
                }
            }
        }, "getui-push").start();
    }

    private synchronized void close() {
        if (client != null) {
            try {
                client.disconnectForcibly(0, 0);
                client.close();
            } catch (MqttException e) {
                Log.w("PushManager", "closing: " + e);
            }
            client = null;
        }
    }

    /** A pass-through message (action 10001) to the receiver of the manifest's action, on the main thread. */
    private void deliver(Context app, MqttMessage message) {
        String appId;
        try {
            appId = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        final Intent intent = new Intent("com.igexin.sdk.action." + appId).setPackage(app.getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("payload", message.getPayload());
        intent.putExtra("taskid", "push-" + message.getId());
        intent.putExtra("messageid", UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent);
            }
        });
    }

    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        return clientId;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.d("PushManager", "feedback " + actionId + " for task " + taskId + ", message " + messageId);
        return true;
    }
}
