package com.ixmevia.hipal.activity;

import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.entity.UserInfo;

class SplashScreen$2 extends TypeToken<ResponseEntity<UserInfo>> {
    final SplashScreen activity;

    SplashScreen$2(SplashScreen activity) {
        this.activity = activity;
    }
}
