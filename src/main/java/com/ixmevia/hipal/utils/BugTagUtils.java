/*
 * Sends exceptions to Bugtags and attaches the current user info, when there is any, and the
 * device info as user data. Each report wraps the exception in a new Throwable whose message is
 * the class prefix plus the original's toString. report and sendException only forward to
 * reportException.
 */
package com.ixmevia.hipal.utils;

import com.bugtags.library.Bugtags;
import com.ixmevia.hipal.ApplicationOutsystems;

public class BugTagUtils {
    public static void reportException(Throwable throwable){
        try{
            Throwable th1=new Throwable("BugTagUtils."+throwable.toString());
            Bugtags.sendException(th1);
            if(ApplicationOutsystems.getInstance().getUserInfo()!=null)
                Bugtags.setUserData("userInfo",ApplicationOutsystems.getInstance().getUserInfo().toString());
            Bugtags.setUserData("deviceInfo", MobileUtils.getDeviceInfoJson(ApplicationOutsystems.getInstance().getApplicationContext()));
        }
        catch(Exception e){
            // Any failure while reporting is swallowed, so reporting never throws to the caller.
            return;
        }
    }

    public static void report(Throwable throwable) {
        reportException(throwable);
    }

    public static void sendException(Throwable throwable) {
        reportException(throwable);
    }
}
