/*
 * Handles MQTT events for messaging. Arriving payloads are parsed as JSON, stored through
 * MessageDao2 and announced with broadcasts, and send completion is broadcast as success or
 * failure. A payload must be an object with a boolean "success" and a "data" array. The first
 * element of data decides whether the batch is stored as messages or read as a status reply.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.db.dao.MessageDao2;

import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMqttCallback implements MqttCallback {

    /**
     * Used for every sendBroadcast; the constructor is the only place that sets it.
     */
    private Context context;
    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        String result = "";
        if(token.isComplete())
        {
            result ="success";
        }
        else
        {
            result ="failure";
        }
        // The outcome goes out as "com.action.message.sendresult", with extras "result" and the
        // token's string form.
        Intent intent = new Intent("com.action.message.sendresult");
        intent.putExtra("result", result);
        intent.putExtra("token",token.toString());
        context.sendBroadcast(intent);
    }

    public MyMqttCallback(Context context)
    {
        this.context = context;
    }

    @Override
    public void messageArrived(String msgtopic, MqttMessage msg)
            throws Exception {
        if(!"".equals(msg.toString()))
        {
            // A missing "success" key or "data" array makes JSONObject throw JSONException, which
            // leaves messageArrived and goes to the Paho client.
            JSONObject json =new JSONObject(msg.toString());
            boolean success = json.getBoolean("success");
            if(success)
            {
                String data  = json.getJSONArray("data").toString();
                disposeMessage(data);
            }
        }
    }
    
    private void disposeMessage(String data)
    {
    	
    	Log.d("haopeng", "收到消息相应拉拉。。。。。。。。。。。。。。。。。。。。");
        List<CircleMessageEntity>  messagelist = JSON.parseArray(data, CircleMessageEntity.class);
        if(messagelist.isEmpty())
        {
        	return;
        }
        // A batch whose first entry has no messageId is handled as a status reply; otherwise every
        // entry is stored as a message.
        if(messagelist.get(0).getMessageId()==null)
        {
        	responseMessage(data);
        }
        else
        {
        	disposeMsg(messagelist);
        }
    }
    
    
    private void disposeMsg(List<CircleMessageEntity> listmessage)
    {
    	for(int i = 0 ;i < listmessage.size(); i++)  
        {  
    		// String.valueOf turns a null replyDesc into "null", so such an entry is saved as a
    		// read message. Each entry is passed on as a one-element subList view.
    		if(String.valueOf(listmessage.get(i).getReplyDesc()).startsWith("888")){
    			MessageDao2.savemessageTypeMessage(listmessage.subList(i, i + 1));
    		}else{
                MessageDao2.saveReadMessage(listmessage.subList(i, i + 1));
    		} 
        } 
    	Intent intent = new Intent("com.action.message.show");
        context.sendBroadcast(intent);
    }
    private void responseMessage(String data){

		try {
			JSONArray jsonarray = new JSONArray(data);
			JSONObject jsonobject = (JSONObject) jsonarray.get(0);
			int replyDesc=jsonobject.getInt("replyDesc");
			
			// Only replyDesc 11200 has an action: it marks the messages for that toUserId and
			// groupId as treated. Any other code, or a JSON error, still ends in the refresh
			// broadcast below.
			switch (replyDesc) {
			case 11200:
				String sender = jsonobject.getString("toUserId");
				String gruopId = jsonobject.getString("groupId");
				MessageDao2.setMessageTreated(sender, gruopId);

				break;

			default:
				break;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
    	
    	
    	Intent intent = new Intent("com.action.message.refresh");
        context.sendBroadcast(intent);
    	
    }
}
