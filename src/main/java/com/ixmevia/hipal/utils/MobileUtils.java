/*
 * Static helpers that query device and app state and run a few shared UI flows. Many methods read
 * a system service, package info or build constant and fall back to false, 0, -1, "" or null when
 * the lookup fails. Several build on each other: getAppVersionName feeds the mobile info JSON and
 * the user agent, isNetworkAvailable backs checkNetwork and isNetworkConnected, and getAppUid
 * backs isServiceRunning. The cookie, push-id and update flows read stored values from PrefHelper
 * and pass work on to AccountAPI, UpdateAppUtils and MaterialDialog callbacks.
 */
package com.ixmevia.hipal.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.NavigationActivity;
import com.ixmevia.hipal.entity.MobileInfo;
import com.ixmevia.hipal.entity.UpdateEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.update.UpdateAppUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class MobileUtils {

    /**
     * 获取手机信息 json
     *
     * @param context
     * @return
     */
    public static String getMobileInfoJson(Context context) {
        // Fills MobileInfo with the app version plus OS build values and serialises it with Gson.
        // Note that the field set through setVersionCode gets Build.VERSION.RELEASE, the OS
        // release string, not the app's version code.
        MobileInfo mobileInfo = new MobileInfo();
        mobileInfo.setAppVersion(getAppVersionName(context));
        mobileInfo.setMobileType("Android");
        // Appending "" turns the build constant into a String.
        mobileInfo.setPhoneModel(Build.MODEL + "");
        mobileInfo.setSdkVersion(Build.VERSION.SDK_INT + "");
        mobileInfo.setVersionCode(Build.VERSION.RELEASE + "");
        return GsonUtils.toJsonString(mobileInfo);
    }

    /**
     * 获取APP VersionName
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // Reads the fixed package "com.ixmevia.hipal", not context.getPackageName(). Any
            // failure returns "".
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.ixmevia.hipal", 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 获取APP VersionCode
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        // Unlike getAppVersionName, this looks up context.getPackageName(). It returns 0 if that
        // package is not found.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 是否打开GPS
     *
     * @param context
     * @return
     */
    public static boolean isGpsEnabled(Context context) {
        // Any exception is caught, including a null service cast, so the result falls back to
        // false rather than throwing.
        boolean isGpsEnabled = false;
        LocationManager locationManager;
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // 获取GPS信息
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            isGpsEnabled = false;
            e.printStackTrace();
        }
        return isGpsEnabled;
    }


    /**
     * 提示开启GPS
     *
     * @param activity
     */
    public static void showGpsDialog(final Activity activity) {
        // Cancel only closes the dialog. Confirm opens the location source settings and closes the
        // dialog whether or not a settings screen could be started.
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog
                .setTitle(R.string.window_title)
                .setMessage(R.string.window_open_gps)
                .setNegativeButton(R.string.common_title_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        materialDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_title_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(String.valueOf(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        // NEW_TASK lets the settings screen start in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception ex) {
                            // If no activity handles the location settings action, the same intent
                            // is reused with the general settings action as a fallback.
                            intent.setAction(android.provider.Settings.ACTION_SETTINGS);
                            try {
                                activity.startActivity(intent);
                            } catch (Exception exx) {
                                exx.printStackTrace();
                            }
                        }
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public static void hideSoftInput(Activity activity) {
        // The whole softInputMode value is compared, so this skips only when it equals
        // SOFT_INPUT_STATE_HIDDEN exactly. A focused view is required because its window token
        // identifies the window whose keyboard is hidden.
        if (activity.getWindow().getAttributes().softInputMode
                != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null)
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null active network means nothing is connected, so the method returns false. Otherwise
        // the result is whether that network is connected right now.
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;

    }

    /**
     * 手机是否在锁屏状态
     *
     * @param mContext
     * @return
     */
    public static final boolean isKeyguardLocked(Context mContext) {
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, for example when the lock screen is showing.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }


    public static String getUserAgent(Context context) {
        // Adds a trailing space. For version name "2.1.0" this gives "hipal-android-2.1.0 ", and
        // if the version lookup fails it gives "hipal-android- ".
        String userAgent = "hipal-android-" + getAppVersionName(context) + " ";
        return userAgent;
    }


    /**
     * 同步Cookie
     *
     * @param context
     */
    public static void syncCookies(Context context) {
        // With no stored USERINFO, both stay empty. The cookies below are then still written, with
        // empty values, replacing any earlier login cookies.
        String loginName = "";
        String accessToken = "";
        String userInfoJson = PrefHelper.getString(context, "USERINFO", "");
        if (!TextUtils.isEmpty(userInfoJson)) {
            UserInfo userInfo = GsonUtils.parseJson(userInfoJson, UserInfo.class);
            loginName = userInfo.getUserId();
            accessToken = userInfo.getLoginToken();
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Sets two separate cookies, loginName and accessToken, on the same domain so pages loaded
        // in a WebView receive both.
        cookieManager.setCookie(".fitness-app.example", "loginName=" + loginName + "; domain=.fitness-app.example");
        cookieManager.setCookie(".fitness-app.example", "accessToken=" + accessToken + "; domain=.fitness-app.example");

        // From API 21 CookieManager.flush persists the cookies. Older releases need
        // CookieSyncManager, which must be created before getInstance().sync() is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context.getApplicationContext());
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height field of the internal dimen class by reflection. The
            // field holds a resource id, which is then resolved to pixels. Any failure leaves the
            // result at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    //判断Android版本并检查权限
    @SuppressLint("NewApi")
    public static boolean checkPermission2(Context context, String permission) {
        // From API 23 this checks the runtime grant. Earlier releases grant at install, so it asks
        // PackageManager whether this package holds the permission.
        if (Build.VERSION.SDK_INT >= 23) {
            int result = context.checkSelfPermission(permission);
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            PackageManager pm = context.getPackageManager();
            return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }


    /**
     * 获取用户设备信息，暂时只获取device_id, 和mac地址
     *
     * @param context
     * @return
     */
    public static String getDeviceInfoJson(Context context) {
        // Builds {"mac": ..., "device_id": ...}. The device id falls back in order: telephony id
        // (only with READ_PHONE_STATE), then the Wi-Fi MAC unless it equals the fixed constant
        // below, then ANDROID_ID. Any exception makes the method return null.
        String deviceInfoJson = null;
        try {
            JSONObject deviceInfo = new JSONObject();
            // 获取device_id
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            if (checkPermission2(context, Manifest.permission.READ_PHONE_STATE)) {
                deviceId = tm.getDeviceId();
            }
            // 获取mac地址
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String macAddress = wifiManager.getConnectionInfo().getMacAddress();
            deviceInfo.put("mac", macAddress);
            // Example: with no phone-state permission and MAC "02:00:00:00:00:00", both earlier
            // sources are skipped and ANDROID_ID is used. With a different MAC, that MAC becomes
            // the device_id.
            if (TextUtils.isEmpty(deviceId) && !"02:00:00:00:00:00".equals(macAddress)) {
                deviceId = macAddress;
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            deviceInfo.put("device_id", deviceId);
            deviceInfoJson = deviceInfo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfoJson;
    }


    public static void updatePushId(final Context context, UserInfo userInfo) {
        // A register request goes out only when a PUSH_ID is stored and the user's pushId is empty
        // or different. Example: stored "abc" and user pushId "xyz" triggers it, while an empty
        // stored PUSH_ID never does.
        if (userInfo == null)
            return;
        // 请求更新 pushId
        if (!TextUtils.isEmpty(PrefHelper.getString(context, "PUSH_ID", "")) && (TextUtils.isEmpty(userInfo.getPushId())
                || !userInfo.getPushId().equals(PrefHelper.getString(context, "PUSH_ID", "")))) {
            AccountAPI.registerPush(context, userInfo.getUserId(), PrefHelper.getString(context, "PUSH_ID", ""), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Logger.d("updatePushId:" + response);
                    if (TextUtils.isEmpty(response))
                        return;
                    // 200 is the success code read from the response by JsonUtils. Any other code,
                    // or an empty body, leaves the saved user unchanged.
                    int errorCode = JsonUtils.getErrorCode(response);
                    if (errorCode == 200) {
                        //更新成功后保存
                        UserInfo userInfo = ApplicationOutsystems.getInstance().getUserInfo();
                        userInfo.setPushId(PrefHelper.getString(context, "PUSH_ID", ""));
                        ApplicationOutsystems.getInstance().setUserInfo(userInfo);
                    }
                }
            });
        } else {
            Logger.d("not updatePushId:");
        }
    }


    /**
     * 判断服务是否开启
     *
     * @return
     */
    public static boolean isServiceRunning(Context mContext, Class<?> serviceClass) {
        // Matches a running service only if it belongs to this app's uid and its class name equals
        // serviceClass.getName(). A null context gives false.
        if (mContext == null) {
            return false;
        }

        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(mContext.ACTIVITY_SERVICE);

        if (activityManager != null) {
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            if (serviceList != null && !serviceList.isEmpty()) {
                for (ActivityManager.RunningServiceInfo info : serviceList) {
                    // getAppUid is called again for each entry, so each check re-scans the running
                    // processes.
                    if (getAppUid(mContext) == info.uid) {
                        if (serviceClass.getName().equals(info.service.getClassName())) {
                            isRunning = true;
                            break;
                        }
                    }
                }
            }
        }

        return isRunning;
    }


    /**
     * 返回该应用的uid
     *
     * @param context
     * @return
     */
    public static int getAppUid(Context context) {
        // Looks up the current process id in the running process list and returns its uid. It
        // returns -1 for a null context or when no entry matches.
        if (context == null) {
            return -1;
        }

        int appUid = -1;
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
            if (processList != null && !processList.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo info : processList) {
                    if (info.pid == pid) {
                        appUid = info.uid;
                        break;
                    }
                }
            }
        }
        return appUid;
    }

    /**
     * 检测是否需要更新APP，如果需要更新则提示下载新版本，否则提示当前已经是最新版本
     *
     * @param activity
     */
    public static void checkAppUpdate(final Activity activity) {
        // UpdateAppUtils does the check. This callback shows the update dialog only for error code
        // 200 with at least one data entry, and otherwise shows the "newest version" toast, as it
        // also does on an empty response.
        UpdateAppUtils.checkUpdate(activity, new UpdateAppUtils.UpdateCallback() {
            @Override
            public void onUpdateLoaded(final UpdateEntity update) {
                if (update.getErrorCode() == 200 && update.getData() != null && update.getData().size() != 0) {
                    // Only the first data entry is used, and enforced == 1 marks the update as
                    // forced.
                    final boolean finishApp = update.getData().get(0).getEnforced() == 1;
                    final MaterialDialog mMaterialDialog = new MaterialDialog(activity);
                    mMaterialDialog
                            .setTitle(R.string.about_hipal_verson_update)
                            .setMessage(update.getData().get(0).getDescription() + activity.getResources().getString(R.string.hipal_verson_update_remind))
                            .setPositiveButton(R.string.button_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtils.showToast(activity, R.string.about_hipal_verson_downloading);
                                    UpdateAppUtils.downloadUpdate(activity, update);
                                    mMaterialDialog.dismiss();
                                }
                            })
                            .setNegativeButton(activity.getResources().getString(finishApp ? R.string.force_update_btn : R.string.dialog_cancle),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                            if (finishApp) {
                                                //完全退出APP
                                                Intent intent = new Intent(activity.getApplicationContext(), NavigationActivity.class);
                                                intent.putExtra("EXIT", true);
                                                activity.startActivity(intent);
                                            }
                                        }
                                    });
                    mMaterialDialog.show();
                } else {
                    ToastUtils.showToast(activity, R.string.about_hipal_verson_newest);
                }
            }

            @Override
            public void onEmptyResponse() {
                ToastUtils.showToast(activity, R.string.about_hipal_verson_newest);
            }
        });
    }


    //判断是否是小米手机
    public static boolean isXiaomi() {
        // These are exact, case-sensitive comparisons against Build.MANUFACTURER, so each string
        // must match the reported value letter for letter.
        return Build.MANUFACTURER.equals("Xiaomi");
    }

    //判断是否是华为手机
    public static boolean isHuawei() {
        return Build.MANUFACTURER.equals("HUAWEI");
    }

    //判断是否是三星手机
    public static boolean isSamsung() {
        return Build.MANUFACTURER.equals("samsung");
    }

    /**
     * 请求网络之前先判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean checkNetwork(Context context) {
        // Same test as isNetworkAvailable, plus a no-network toast when it fails, so callers can
        // simply return on false.
        boolean networkAvailable = MobileUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            //网络不可用
            ToastUtils.showToast(context, R.string.no_network);
            return false;
        }
        return true;
    }


    /**
     * 判断蓝牙4.0 是否开启
     *
     * @param context
     * @return
     */
    public static boolean isBluetoothLeEnabled(Context context) {
        // True only when the device declares the BLE feature, the Bluetooth service and adapter
        // exist, and the adapter is on.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (null != bluetoothManager) {
                BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                if (null != mBluetoothAdapter && mBluetoothAdapter.isEnabled())
                    return true;
            }

        }
        return false;
    }

    /**
     * 判断手机是否支持蓝牙功能
     *
     * @return
     */
    public static boolean isBluetoothSupported() {
        // A null default adapter is taken to mean the device has no Bluetooth at all.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isSupport = true;
        if (bluetoothAdapter == null) {
            isSupport = false;
        }
        return isSupport;
    }

    public static boolean isBluetoothAdapterEnabled() {
        // Checks only the default adapter's state, without the BLE feature check done in
        // isBluetoothLeEnabled.
        boolean isEnabled = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != bluetoothAdapter) {
            isEnabled = bluetoothAdapter.isEnabled();
        }
        return isEnabled;
    }

    /**
     * 屏幕上某一点获取焦点
     *
     * @param view
     */
    public static void requestFocusOn(View view) {
        // The view is made focusable in both modes first, because requestFocus has no effect on a
        // view that cannot take focus. requestFocusFromTouch also enters touch mode.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }


    /**
     * Public and not final, so any caller can replace the array or change its ten entries.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.BODY_SENSORS,
            Manifest.permission.READ_PHONE_STATE,
    };



    public static boolean isNetworkConnected(Context context) {
        // Same as isNetworkAvailable, with no toast.
        return isNetworkAvailable(context);
    }

    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }

    public static void checkUpdate(Activity activity) {
        checkAppUpdate(activity);
    }

    public static boolean isScreenLocked(Context context) {
        return isKeyguardLocked(context);
    }

    /** Asks the user to turn GPS on, offering the location settings. */
    public static void openGpsSettings(Activity activity) {
        showGpsDialog(activity);
    }

    /** Lays out and redraws a view that was brought to the front. */
    public static void refreshView(View view) {
        // requestLayout schedules a measure and layout pass, and invalidate schedules a redraw
        // even when layout leaves the bounds unchanged.
        view.requestLayout();
        view.invalidate();
    }
}
