/*
 * Shows the device-binding screen. The rl_gamin row opens a web binding page with the user id in
 * its URL. The rl_mindray row checks Bluetooth and the user's stored UID, then offers a device
 * list or a scanner. When either returns RESULT_OK, onActivityResult opens a progress dialog,
 * builds the SDK objects and connects by Bluetooth to the address saved in SPUtil. The handler
 * then reacts to the connection outcome, sends the patch its setup commands and polls the SDK
 * every 500 ms, relaying SDK commands to the device until all three version codes are known.
 * Separately, a user-detail request sets the first row's binding icon.
 */
package com.ixmevia.hipal.user;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.web.HipalWebActivity;
import com.ixmevia.mindray.ActivityDeviceList;
import com.ixmevia.mindray.libqpp.QppApi;
import com.ixmevia.mindray.libqpp.iQppCallback;
import com.ixmevia.mindray.sharedPreferences.SPUtil;
import com.ixmevia.mindray.utils.BluetoothUtil;
import com.ixmevia.mindray.zxing.activity.CaptureActivity;
import com.mindray.ecgpatch.Calculation;
import com.mindray.ecgpatch.DeviceOperation;
import com.mindray.ecgpatch.Results;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.Arrays;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 功能:链接设备首页
 */
public class SportsEquipmentActivity extends BasicActivity {

    /**
     * Its image shows whether the account has both an OAuth token and a secret; it is set in
     * handleUserInfo once the user-detail response arrives.
     */
    @InjectView(R.id.add_equipment)
    ImageView addEquipment;
    @InjectView(R.id.rl_gamin)
    RelativeLayout rlGamin;
    /**
     * Device-row icon. refreshMindrayStatus switches it according to whether a Bluetooth address
     * is saved in SPUtil.
     */
    @InjectView(R.id.add_mindray_equipment)
    ImageView addMindrayEquipment;

    /**
     * Id of the logged-in user, read once in onCreate and appended to the binding page URL in
     * onClick.
     */
    private String userId;
    /**
     * Version codes returned by the SDK. Zero means the version has not been read yet, so each
     * poll round with new results asks again until the code is non-zero.
     */
    int sdkVersionCode = 0;
    int firmwareVersionCode = 0;
    int hardwareVersionCode = 0;
    /**
     * Text decoded from 12-byte buffers. Any unused trailing zero bytes stay in the String as NUL
     * characters.
     */
    String sdkVersion = "";
    String firmwareVersion = "";
    String hardwareVersion = "";
    /**
     * Dialog text that is cleared and rebuilt in each poll round where the SDK reports new
     * results.
     */
    StringBuffer statusText = new StringBuffer();

    /**
     * Loads the native library once, when the class is first initialised and before any instance
     * runs. If the library cannot be found, UnsatisfiedLinkError is thrown.
     */
    static
    {
        System.loadLibrary("EcgPatchSDK");
    }

    private BluetoothUtil bluetoothUtil;

    /**
     * Set to 1 by the QPP callback once the device has sent any data. Commands produced by the SDK
     * are relayed to the device only after that.
     */
    int commandFlag;
    /**
     * Created anew in onActivityResult for each connection attempt and read by the handler. They
     * are null until a device has been picked.
     */
    DeviceOperation deviceOperation;
    Calculation calculation;
    Results results;
    int batteryLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sports_equipment_layout);
        ButterKnife.inject(this);
        // Requires getUserInfo() to be non-null, so a user must be logged in before this screen
        // opens.
        String userClient = ApplicationOutsystems.getInstance().getUserInfo().getUserId();
        this.userId = userClient;

        initUi();

        // The response arrives asynchronously through handleUserInfo, so the first row's icon
        // changes after the screen is already shown.
        loadUserInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so analytics records this screen's visible
        // period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在这里添加结束资源的释放
        releaseResources();
        Log.d(SportsEquipmentActivity.class.getSimpleName(), "onDestroy");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. openDeviceList and openScanner both use request code
        // 1001, so a RESULT_OK from either starts a connection.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Any earlier dialog is dismissed first, so only one connect dialog is shown and
                // the handler always updates the current one.
                if (connectDialog != null) {
                    connectDialog.dismiss();
                    connectDialog = null;
                }
                connectDialog = new MaterialDialog(this);
                // Cancelling the connection closes the whole screen; onDestroy then releases the
                // Bluetooth link.
                connectDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        connectDialog.dismiss();
                        finish();
                    }
                });
                connectDialog.setCanceledOnTouchOutside(false);
                connectDialog.setTitle("连接中...");
                connectDialog.setMessage("【Mr.Wear】正在连接中,请等待片刻.");
                connectDialog.show();

                // Fresh SDK objects for this attempt. The handler uses them as soon as obj 200
                // arrives, so they must exist before connect is called.
                bluetoothUtil = BluetoothUtil.getInstance(this);
                deviceOperation = new DeviceOperation();
                calculation = new Calculation();
                results = new Results();

                // Every packet from the device is pushed into the SDK. Setting commandFlag here is
                // what allows the poll loop to send SDK commands back to the device.
                QppApi.setCallback(new iQppCallback() {
                    @Override
                    public void onDataReceived(BluetoothGatt gatt,
                                               String characteristicUuid, byte[] data) {
                        commandFlag = 1;
                        deviceOperation.SendDataIntoSDK(data, 20);

                        String str = new String(data);

                    }
                });
                SPUtil spUtil = new SPUtil(this);
                // Connects to the address stored in SPUtil. The handler passed here is the one
                // that reacts to obj 200 (connected) and 201 (failed).
                bluetoothUtil.connect(this, spUtil.getBluetoothAddr(), handler);
                break;
        }
    }

    @OnClick({R.id.rl_gamin, R.id.rl_mindray})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_gamin:
                Intent intent = new Intent(this, HipalWebActivity.class);
                intent.putExtra("url", "http://share.example/web/loginAction!loginByUserId?userId=" +  userId);
                intent.putExtra("title" , getResources().getString(R.string.user_bind) + " Garmin");
                startActivity(intent);
                break;
            case R.id.rl_mindray:
                // Prompts only when the phone supports Bluetooth and it is switched off. On a
                // phone without Bluetooth support the flow continues to the UID check.
                if(MobileUtils.isBluetoothSupported() && !MobileUtils.isBluetoothAdapterEnabled()) {
                    showBluetoothPermissionDialog();
                    return;
                }

                // The UID is later sent to the patch as its 8-byte device id. Without one, the
                // user is sent to UserDataActivity with the mindray flag to complete their data.
                if(TextUtils.isEmpty(ApplicationOutsystems.getInstance().getUserInfo().getMindrayUID())) {
                    if (connectDialog != null) {
                        connectDialog.dismiss();
                        connectDialog = null;
                    }
                    connectDialog = new MaterialDialog(this);
                    connectDialog.setMessage(R.string.setting_mindray_completion_content)
                            .setNegativeButton(R.string.setting_mindray_completion_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    connectDialog.dismiss();
                                    refreshMindrayStatus();
                                    Intent userDataIntent = new Intent(SportsEquipmentActivity.this, UserDataActivity.class);
                                    userDataIntent.putExtra("mindray", true);
                                    startActivity(userDataIntent);
                                }
                            }).show();

                    return;
                }
                showConnectOptionsDialog();
                break;
        }
    }

    /**
     * 前往打开蓝牙
     */
    private void showBluetoothPermissionDialog() {
        // Builds a two-button dialog from dialog_layout. The positive button opens the system
        // Bluetooth settings; the negative one only closes the dialog.
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        ((TextView)view.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.setting_blueteeth_permissions_title));
        ((TextView)view.findViewById(R.id.tv_message)).setText(getResources().getString(R.string.setting_blueteeth_permissions_content));
        TextView positiveBtn = (TextView) view.findViewById(R.id.tv_positive);
        positiveBtn.setText(getResources().getString(R.string.btn_ok));
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                // dialog is assigned below before show(), so it is set by the time either button
                // can be tapped.
                dialog.dismiss();
            }
        });
        ((TextView)view.findViewById(R.id.tv_nagtive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView)view.findViewById(R.id.tv_nagtive)).setText(getResources().getString(R.string.btn_cancle));
        dialog = new MaterialDialog(this);
        dialog.setView(view);
        dialog.setBackgroundResource(R.drawable.transparent_dialog_bg);
        dialog.show();
    }

    /**
     * Offers two ways to pick a device: tv_positive starts openDeviceList and tv_nagtive starts
     * openScanner. Both results arrive in onActivityResult.
     */
    private void showConnectOptionsDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_mindray_layout, null);
        TextView scanTxt = (TextView) view.findViewById(R.id.tv_positive);
        TextView bindedListTxt = (TextView) view.findViewById(R.id.tv_nagtive);
        scanTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeviceList();
                dialog.dismiss();
            }
        });
        bindedListTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner();
                dialog.dismiss();
            }
        });

        dialog = new MaterialDialog(this);
        dialog.setView(view);
        // Tapping outside closes the dialog without starting either activity.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setBackgroundResource(R.drawable.transparent_dialog_bg);
        dialog.show();
    }

    final void openDeviceList() {
        // The device list needs Bluetooth LE. Without it the user only sees a toast and nothing is
        // started.
        if(!MobileUtils.isBluetoothLeEnabled(SportsEquipmentActivity.this)) {
            ToastUtils.showToast(this, R.string.notsupportble);
        } else {
            Intent intent = new Intent(SportsEquipmentActivity.this, ActivityDeviceList.class);
            // Request code 1001 is shared with openScanner, and onActivityResult does not tell the
            // two apart.
            startActivityForResult(intent, 1001);
        }

    }

    /**
     * 扫一扫
     */
    final void openScanner() {
        Intent openCameraIntent = new Intent(SportsEquipmentActivity.this,CaptureActivity.class);
        startActivityForResult(openCameraIntent, 1001);
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Removing what=1 messages drops any queued poll, so the 500 ms loop cannot reschedule
        // itself after this.
        if (handler != null) {
            handler.removeMessages(1);
        }
        // bluetoothUtil is set only once a connection was started, so this step is skipped when
        // the user never picked a device.
        if (bluetoothUtil != null) {
            // The callback is cleared before disconnecting, so packets arriving late are not
            // pushed into the SDK.
            QppApi.setCallback(null);
            bluetoothUtil.disconnect();
            bluetoothUtil.closeGatt();
            bluetoothUtil = null;
        }
    }

    private void initUi() {
        setupToolbar(getString(R.string.sports_equipment));
        refreshMindrayStatus();
    }

    /**
     * A saved Bluetooth address counts as bound. A null or empty address shows the unbound icon.
     */
    final void refreshMindrayStatus() {
        SPUtil spUtil = new SPUtil(this);
        if(TextUtils.isEmpty(spUtil.getBluetoothAddr())) {
            addMindrayEquipment.setImageResource(R.drawable.icon_binding);
        } else {
            addMindrayEquipment.setImageResource(R.drawable.icon_binding_success);
        }
    }

    /**
     * 查询会员信息
     */
    private void loadUserInfo(){
        // A null response is ignored, leaving the icon as it was laid out.
        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String str=(String)response;
                if (null == str) {
                    return;
                }

                handleUserInfo(str);
            }
        };

        // Uses the raw Response.Listener, so the response arrives as Object and is cast to String
        // in onResponse.
        AccountAPI.getUserDetail(this , ApplicationOutsystems.getInstance().getUserInfo().getUserId(), listener);

    }

    /**
     * 功能:处理后台返回信息
     * @param resultJsonString 后台信息
     */
    private void handleUserInfo(String resultJsonString){
        // Bound means the OAuth token and its secret are both non-empty. A failed request shows a
        // third icon, equipment_icon_binding, along with a toast.
        if (JsonUtils.isSuccess(resultJsonString)){
            UserInfo userInfo = (UserInfo) GsonUtils.parseJson( resultJsonString ,(Type) UserInfo.class );
            if (!TextUtils.isEmpty(userInfo.getOauthToken()) && !TextUtils.isEmpty(userInfo.getOauthTokenSecret())){
                addEquipment.setImageResource(R.drawable.icon_binding_success);
            }else {
                addEquipment.setImageResource(R.drawable.icon_binding);
            }
        }else {
            ToastUtils.showToast(SportsEquipmentActivity.this , "获取信息失败");
            addEquipment.setImageResource(R.drawable.equipment_icon_binding);
        }
    }

    /**
     * connectDialog shows connection progress and result. dialog holds whichever of the Bluetooth
     * prompt or connect-options dialog was shown last.
     */
    MaterialDialog connectDialog;
    MaterialDialog dialog;
    /**
     * Created on the activity's thread, so messages run there. Messages are told apart by msg.obj,
     * not msg.what: 201 means failure, 200 means success and 100 is one poll step. Polls use
     * what=1 so that removeMessages(1) can cancel them.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 201: connection failed
            if (201 == (Integer)msg.obj) {
                if (connectDialog != null) {
                    // The dialog stays open so the user can read the failure text and cancel.
                    connectDialog.setTitle("连接失败/(ㄒoㄒ)/~~");
                    connectDialog.setMessage("确认【Mr.Wear】已正常开启，请稍后再试。");
                }

            }

            // 200: connected, initialise the patch
            if (200 == (Integer)msg.obj) {
                // Setup order: open the SDK session, send commands 3 and 4 with one-byte payloads,
                // then the serial as command 0, the device id as command 1 and the clock as
                // command 2, and only then start polling.
                deviceOperation.OpenMRWearEcgPatch();

                Time time = new Time();
                time.setToNow();

                byte[] dateTime = new byte[1];
                dateTime[0] = 0;
                deviceOperation.SendCMDToPatch((byte) 3, (byte) dateTime.length, dateTime);

                byte[] dateTime2 = new byte[1];
                dateTime2[0] = 1;
                deviceOperation.SendCMDToPatch((byte) 4, (byte) dateTime2.length,
                        dateTime2);

                // An 8-byte ASCII serial, written one character at a time.
                byte[] serialNumber = new byte[8];
                serialNumber[0] = 'H';
                serialNumber[1] = 'i';
                serialNumber[2] = 'p';
                serialNumber[3] = 'a';
                serialNumber[4] = 'l';
                serialNumber[5] = '4';
                serialNumber[6] = '0';
                serialNumber[7] = '3';

                deviceOperation.SendCMDToPatch((byte) 0, (byte) serialNumber.length,
                        serialNumber);

                 String mindrayId = ApplicationOutsystems.getInstance().getUserInfo().getMindrayUID();
                Logger.t("@@").d("mindrayUID : " + mindrayId);
                // Arrays.copyOf pads a shorter UID with zero bytes and cuts a longer one, so the
                // payload is always exactly 8 bytes. For example, a 5-byte UID becomes those 5
                // bytes plus 3 zeros. getBytes uses the platform default charset.
                byte[] deviceId = Arrays.copyOf(mindrayId.getBytes(), 8);
                Log.e("DEBUG", "SendCMDToPatch done");
                deviceOperation.SendCMDToPatch((byte) 1,(byte) 8,
                        deviceId);

                // Clock layout: byte 0 is zero, then second, minute, hour, day of month, month
                // 1–12 (Time.month is 0-based, hence +1), year minus 2000, and Time.weekDay (0 for
                // Sunday).
                byte[] syncTime = new byte[8];
                syncTime[0] = 0;
                syncTime[1] = (byte) time.second;
                syncTime[2] = (byte) time.minute;
                syncTime[3] = (byte) time.hour;
                syncTime[4] = (byte) time.monthDay; // month date from 1
                syncTime[5] = (byte) (time.month + 1);
                Logger.t("@@").d("month : " + (time.month + 1));
                syncTime[6] = (byte) (time.year - 2000);
                Logger.t("@@").d("year : " + (time.year - 2000));
                syncTime[7] = (byte) time.weekDay;

                deviceOperation.SendCMDToPatch((byte) 2, (byte) syncTime.length,
                        syncTime);

                // Starts the poll loop at once with what=1 and obj=100.
                Message toget = handler.obtainMessage(1, 100);
                handler.sendMessage(toget);
            }

            // 100: poll the SDK for commands and results
            if (100 == (Integer)msg.obj) {
                // Each poll runs the SDK's data and algorithm steps before asking it for outgoing
                // commands and results.
                calculation.RunMRWearEcgPatchData();
                calculation.RunMRWearEcgPatchAlg();

                byte[] commandbuffer = new byte[20];
                for (int i = 0; i < 20; i++){
                    commandbuffer[i] = 0;
                }

                // The SDK reports how many command bytes it wrote into the buffer. Only a positive
                // count means there is something to relay.
                byte readsize = (byte) deviceOperation.GetCommandDataFromSDK(commandbuffer, 20);
                if (readsize > 0) {
                    Log.e("SportsEquipmentActivity", "GetCommandDataFromSDK");

                    String str = new String(commandbuffer);
                    Log.e("SportsEquipmentActivity", str);

                    byte count = readsize;
                    Log.e("SportsEquipmentActivity", Byte.toString(count));

                    // Commands are sent only after the device has sent data at least once.
                    // Otherwise this round does not send them.
                    if (1 == commandFlag) {
                        QppApi.sendData(BluetoothUtil.gatt, commandbuffer);
                    }
                }

                // A non-zero update flag means new results. Only then are the battery level and
                // versions read and the dialog text rebuilt.
                int toolResult = results.GetResultUpdateFlag();
                Log.d("SportsEquipmentActivity", "GetCommandDataFromSDK : " + toolResult);
                if (toolResult != 0) {
                    // Status index 0 is shown as the battery percentage. The byte cast keeps only
                    // the low 8 bits.
                    batteryLevel = (byte) results.GetMRWearEcgDeviceStatus((byte) 0);
                    statusText.delete(0, statusText.length());
                    statusText.append("当前电量：" + batteryLevel + "%。");

                    if (0 == sdkVersionCode) {
                        byte[] sdkInfo = new byte[12];
                        sdkVersionCode = results.GetMRWearEcgSDKVersion(sdkInfo, 12);
                        sdkVersion = new String(sdkInfo);
                        statusText.append("\nSDK版本：" + sdkVersion);

                    }

                    if (0 == firmwareVersionCode) {
                        byte[] firmwareInfo = new byte[12];
                        firmwareVersionCode = results.GetMRWearEcgFirmwareVersion(firmwareInfo, 12);
                        firmwareVersion = new String(firmwareInfo);
                        statusText.append("\n固件版本：" + firmwareVersion);
                    }

                    if (0 == hardwareVersionCode) {
                        byte[] hardwareInfo = new byte[12];
                        hardwareVersionCode = results.GetMRWearEcgHardwareVersion(hardwareInfo, 12);
                        hardwareVersion = new String(hardwareInfo);
                        statusText.append("\n硬件版本：" + hardwareVersion);
                    }


                    // Success is declared only once all three version codes are non-zero. The
                    // positive button then closes the dialog and refreshes the device icon.
                    if (0 != sdkVersionCode && 0 != firmwareVersionCode && 0 != hardwareVersionCode) {
                        connectDialog.setTitle("连接成功*^_^*");

                        connectDialog.setMessage(statusText.toString());
                        connectDialog.getPositiveButton().setText(getString(R.string.btn_ok));
                        connectDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                connectDialog.dismiss();
                                refreshMindrayStatus();
                            }
                        });

                        // Cancels any queued poll, so the loop ends here.
                        handler.removeMessages(1);
                    } else {
                        // At least one version is still missing, so poll again in 500 ms.
                        Message toget = handler.obtainMessage(1, 100);
                        sendMessageDelayed(toget, 500);
                    }
                } else {
                    // No new results yet, so poll again in 500 ms. The loop has no attempt limit
                    // and ends only on success or in releaseResources.
                    Message toget = handler.obtainMessage(1, 100);
                    sendMessageDelayed(toget, 500);
                }
            }
        }
    };
}
