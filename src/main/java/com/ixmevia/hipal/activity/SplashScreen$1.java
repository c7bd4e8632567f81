package com.ixmevia.hipal.activity;

import com.android.volley.Response;

class SplashScreen$1 implements Response.Listener {
    final SplashScreen activity;

    SplashScreen$1(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        if (!this.activity.isFinishing() && response != null) {
            this.activity.handleLoginResponse(response);
        }
    }
}
