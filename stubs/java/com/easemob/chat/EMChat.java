// Stand-in for the EaseMob chat SDK's EMChat: the SDK's entry point, started by the Application.
package com.easemob.chat;

import android.content.Context;
import android.util.Log;

public class EMChat {

    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        EMChatManager.getInstance().init(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public void setDebugMode(boolean debugMode) {
        EMChatManager.debug = debugMode;
        Log.d("EMChat", "debug mode " + debugMode);
    }
}
