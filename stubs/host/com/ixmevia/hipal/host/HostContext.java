// The host's part in ordered broadcasts: each goes out in its turn (HostInstrumentation keeps the turns), with a
// final receiver of the host's own, whose turn comes after the others have finished, even when one of them
// aborts the broadcast. Named in src/test/resources/robolectric.properties.
package com.ixmevia.hipal.host;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostContext extends ShadowContextImpl {
    @Implementation
    @Override
    protected void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        HostInstrumentation system = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        system.inTurn(() -> sendOrderedBroadcast(intent, receiverPermission, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent result) {
            }
        }, system.turnOver(), Activity.RESULT_OK, null, null));
    }
}
