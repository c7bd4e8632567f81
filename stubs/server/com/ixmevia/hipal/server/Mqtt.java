// Server stand-in for the app's backend: its MQTT side. Joins the broker (Debian's mosquitto,
// tcp://127.0.0.1:1884, or -Dhipal.server.mqtt), takes what the app publishes (t.track.save,
// t.message.send, t.msg.transaction) and answers on the topics the app listens to (t.user.<uid>,
// t.group.<gid>, t.event.<eid>). Without a broker the server goes on serving HTTP and retries.
package com.ixmevia.hipal.server;

import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.ixmevia.hipal.server.Store.str;

class Mqtt implements MqttCallbackExtended {

    static final String[] SUBSCRIBED = {"t.track.save", "t.message.send", "t.msg.transaction"};

    private final ServerMain s;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "server-mqtt");
        t.setDaemon(true);
        return t;
    });
    private volatile MqttClient client;
    private volatile boolean stopped;
    private final String url = ServerMain.mqttUrl();

    Mqtt(ServerMain s) {
        this.s = s;
    }

    /** Connects in the background, retrying every 5 s until the broker answers. */
    void start() {
        Thread t = new Thread(() -> {
            while (!stopped && client == null) {
                try {
                    MqttClient c = new MqttClient(url, "hipal-server-" + Long.toHexString(System.nanoTime()),
                            new MemoryPersistence());
                    c.setCallback(this);
                    MqttConnectOptions o = new MqttConnectOptions();
                    o.setCleanSession(true);
                    o.setAutomaticReconnect(true);
                    o.setConnectionTimeout(5);
                    o.setKeepAliveInterval(20);
                    c.connect(o);
                    client = c;
                    subscribe();
                } catch (MqttException e) {
                    ServerMain.log("MQTT broker " + url + " not reachable (" + e.getMessage() + "), retrying");
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "server-mqtt-connect");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        stopped = true;
        MqttClient c = client;
        client = null;
        if (c != null) {
            try {
                c.disconnectForcibly(1000);
                c.close();
            } catch (MqttException e) {
                // closing anyway
            }
        }
        worker.shutdownNow();
    }

    boolean connected() {
        MqttClient c = client;
        return c != null && c.isConnected();
    }

    private void subscribe() throws MqttException {
        MqttClient c = client;
        if (c != null && c.isConnected()) {
            c.subscribe(SUBSCRIBED, new int[]{2, 2, 2});
            ServerMain.log("MQTT connected to " + url + ", subscribed to " + String.join(", ", SUBSCRIBED));
        }
    }

    /** Publishes a JSON payload (QoS 1); dropped with a log line while no broker is connected. */
    void publish(String topic, JsonObject payload) {
        final String text = payload.toString();
        if (!connected()) {
            ServerMain.log("MQTT not connected, not published on " + topic + ": " + text);
            return;
        }
        worker.submit(() -> {
            try {
                MqttClient c = client;
                if (c != null) {
                    c.publish(topic, text.getBytes(StandardCharsets.UTF_8), 1, false);
                    ServerMain.log("MQTT " + topic + " <- " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
                }
            } catch (MqttException e) {
                ServerMain.log("MQTT publish on " + topic + " failed: " + e);
            }
        });
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        if (reconnect) {
            worker.submit(() -> {
                try {
                    subscribe();
                } catch (MqttException e) {
                    ServerMain.log("MQTT subscribe failed: " + e);
                }
            });
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        ServerMain.log("MQTT connection lost: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        final String text = new String(message.getPayload(), StandardCharsets.UTF_8);
        worker.submit(() -> handle(topic, text));
    }

    private void handle(String topic, String text) {
        ServerMain.log("MQTT " + topic + " -> " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
        JsonObject p = Store.parseObject(text);
        if (p == null) {
            ServerMain.log("MQTT payload on " + topic + " is no JSON object");
            return;
        }
        try {
            synchronized (s.store) {
                switch (topic) {
                    case "t.track.save": {
                        String uid = str(p, "userId");
                        String rid = str(p, "recordId");
                        JsonObject r = s.records.uploadTrack(uid, rid, str(p, "jsonTrack"));
                        int code = r.get("errorCode").getAsInt();
                        // replyDesc 100: the app's callback reads success and recordId from this item
                        JsonObject item = Store.obj("replyDesc", 100, "recordId", rid, "success", code == 200 || code == 804);
                        JsonObject reply = ServerMain.ok(item);
                        reply.addProperty("success", code == 200 || code == 804);
                        reply.addProperty("errorCode", code);
                        reply.addProperty("errorMessage", str(r, "errorMessage"));
                        reply.addProperty("recordId", rid);
                        publish("t.user." + uid, reply);
                        break;
                    }
                    case "t.message.send":
                        s.messages.onNotice(p);
                        break;
                    case "t.msg.transaction":
                        s.messages.onTransaction(p);
                        break;
                    default:
                        break;
                }
                s.store.save();
            }
        } catch (RuntimeException e) {
            ServerMain.log("MQTT " + topic + " failed: " + e);
            e.printStackTrace(System.out);
        }
    }
}
