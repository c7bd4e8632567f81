// Stand-in for rebus permission-utils' PermissionManager: asks for runtime permissions through
// Android's own check (ContextCompat.checkSelfPermission / ActivityCompat.requestPermissions) and
// reports the outcome to the app's FullCallback. The activity hands its
// onRequestPermissionsResult to handleResult.
package rebus.permissionutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {

    private static final int REQUEST_CODE = 4242;

    /** The request waiting for onRequestPermissionsResult. */
    private static PermissionManager pending;

    private final Context context;
    private final List<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain;
    private AskagainCallback askagainCallback;
    private FullCallback callback;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager with(Context context) {
        return new PermissionManager(context);
    }

    public PermissionManager permission(PermissionEnum... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void ask() {
        request(permissions);
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionManager manager = pending;
        pending = null;
        manager.onResult(permissions, grantResults);
    }

    private void request(List<PermissionEnum> asked) {
        List<String> missing = new ArrayList<>();
        for (PermissionEnum permission : asked) {
            if (ContextCompat.checkSelfPermission(context, permission.toString()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission.toString());
            }
        }
        if (missing.isEmpty()) {
            finish(new ArrayList<PermissionEnum>(), new ArrayList<PermissionEnum>(), new ArrayList<PermissionEnum>());
            return;
        }
        pending = this;
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    private void onResult(String[] asked, int[] grantResults) {
        final ArrayList<PermissionEnum> denied = new ArrayList<>();
        final ArrayList<PermissionEnum> foreverDenied = new ArrayList<>();
        for (int i = 0; i < asked.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            PermissionEnum permission = find(asked[i]);
            if (permission == null) {
                continue;
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, asked[i])) {
                denied.add(permission);
            } else {
                foreverDenied.add(permission);
            }
        }
        if (askagain && askagainCallback != null && !denied.isEmpty()) {
            askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean again) {
                    if (again) {
                        request(permissions);
                    } else {
                        finish(denied, foreverDenied, new ArrayList<PermissionEnum>(denied));
                    }
                }
            });
            return;
        }
        finish(denied, foreverDenied, new ArrayList<PermissionEnum>());
    }

    private PermissionEnum find(String permission) {
        for (PermissionEnum value : permissions) {
            if (value.toString().equals(permission)) {
                return value;
            }
        }
        return null;
    }

    private void finish(ArrayList<PermissionEnum> denied, ArrayList<PermissionEnum> foreverDenied, ArrayList<PermissionEnum> declined) {
        ArrayList<PermissionEnum> granted = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            if (!denied.contains(permission) && !foreverDenied.contains(permission)) {
                granted.add(permission);
            }
        }
        if (callback != null) {
            callback.result(granted, denied, foreverDenied, declined);
        }
    }
}
