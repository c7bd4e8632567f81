/*
 * Runs an ECG patch session in the background: it connects to the patch by Bluetooth address,
 * drives the patch SDK and records the output. onStartCommand takes the address, builds the file
 * paths and starts the connection. When the connection succeeds, connectHandler creates the SDK
 * objects, sends start-up commands and starts MindraySdkThread. That thread triggers pollHandler
 * about every 500 ms; each poll runs the SDK, sends on any command the SDK returns, stores wave
 * samples into DataUtil and appends raw SDK data to ecgFile. It then asks resultHandler to publish
 * a HeartRateEntity and log the heart rate. Patch bytes reach the SDK through the QppApi callback.
 */
package com.ixmevia.mindray;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.ixmevia.mindray.libqpp.QppApi;
import com.ixmevia.mindray.libqpp.iQppCallback;
import com.ixmevia.mindray.utils.BluetoothUtil;
import com.ixmevia.mindray.utils.DataUtil;
import com.mindray.ecgpatch.Calculation;
import com.mindray.ecgpatch.DeviceOperation;
import com.mindray.ecgpatch.Results;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConectionService extends Service {

    private String userId;
 

    private String storageDir;
    private String fileBaseName;
    File ecgFile;
    File textFile;
    FileOutputStream ecgStream;
    FileOutputStream textStream;
    private BluetoothUtil bluetoothUtil;

    static {
        // Loads the native library once, when the class is first initialised, before any service
        // code runs.
        System.loadLibrary("EcgPatchSDK");
    }

    /**
     * Set to 1 by the QppApi callback once the patch has sent any data; pollHandler forwards SDK
     * commands only after that.
     */
    byte receiveFlag = 0;

    DeviceOperation deviceOperation;
    Results results;
    Calculation calculation;

    private File reportFile = new File(DataUtil.dataDirectory + "arrhyreport.xml");

    /**
     * Keeps MindraySdkThread looping; it is set true only after the start-up commands are sent,
     * and set false on disconnect or destroy.
     */
    boolean running = false;
    Time startTime;
    Thread sdkThread;
    private int retryCount = 0;

    Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The 201 result publishes a disconnected status, ends the poll loop through running
            // and stops the service.
            if (201 == (Integer) message.obj) {
                Logger.t("ConectionService").d("蓝牙连接断开");
                EventBus.getDefault().post(new MindrayConnectStatusEvent(false));

                running = false;

                Toast.makeText(ConectionService.this, getResources().getString(R.string.buleservicefailremind), Toast.LENGTH_LONG).show();
                stopSelf();

            }


            if (200 == (int) message.obj) {
                // 已在蓝牙连接状态中
                EventBus.getDefault().post(new MindrayConnectStatusEvent(true));
                // The 200 result turns on sample recording, so storeWaveSample begins adding to
                // the shared DataUtil buffers.
                DataUtil.recording = true;

                startTime = new Time();
                startTime.setToNow();
                deviceOperation = new DeviceOperation();
                calculation = new Calculation();
                results = new Results();
                deviceOperation.OpenMRWearEcgPatch();
                Logger.t("ConectionService").d("OpenMRWearEcgPatch finished");
                sdkThread = new Thread(new MindraySdkThread());
                byte[] cmd = {0};
                deviceOperation.SendCMDToPatch(3, 1, cmd);
                byte[] cmd_4 = {1};
                deviceOperation.SendCMDToPatch(4, 1, cmd_4);
                byte[] data_0 = {};
                deviceOperation.SendCMDToPatch(0, 8, data_0);
                Log.e("DEBUG", "SendCMDToPatch done");
                byte[] data_1 = {};
                deviceOperation.SendCMDToPatch(1, 8, data_1);
                // The last seven bytes carry the current local time: second, minute, hour, day of
                // month, month plus 1 (Time counts months from 0, so index 0 becomes 1), year
                // minus 2000, then weekday.
                byte[] data_2 = {0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                data_2[1] = (byte) startTime.second;
                data_2[2] = (byte) startTime.minute;
                data_2[3] = (byte) startTime.hour;
                data_2[4] = (byte) startTime.monthDay;
                data_2[5] = (byte) (startTime.month + 1);
                data_2[6] = (byte) (startTime.year - 2000);
                data_2[7] = (byte) startTime.weekDay;
                deviceOperation.SendCMDToPatch(2, 8, data_2);
                // running must be true before the thread starts; otherwise its while loop would
                // exit at once.
                running = true;
                sdkThread.start();
                Logger.t("ConectionService").d("蓝牙连接成功");
            }
            super.handleMessage(message);
        }
    };

    Handler pollHandler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            // Runs on the looper that created the service, so SDK calls are never made from
            // MindraySdkThread itself.
            calculation.RunMRWearEcgPatchData();
            calculation.RunMRWearEcgPatchAlg();
            byte[] cmd = new byte[20];
            for (int i=0; i<20; i++)
                cmd[i] = (byte)0x00;
            // The SDK writes up to 20 bytes into cmd and returns a length; only a positive length
            // means there is a command to send.
            byte cmdLength = (byte) deviceOperation.GetCommandDataFromSDK(cmd, 20);
            if (cmdLength > 0)
            {
                //cmd means cmd buffer sent to device
                Log.e("ConectionService", "GetCommandDataFromSDK");
                Log.e("ConectionService", new String(cmd));
                Log.e("ConectionService", Byte.toString(cmdLength));
                if (1 == receiveFlag){
                    // The whole 20-byte buffer is sent, not just cmdLength bytes.
                    QppApi.sendData(bluetoothUtil.gatt, cmd);
                }
            }

            //get wave data
            Short waveValue = new Short((short) 0);
            Short waveType = new Short((short) 0);
            // Reads wave samples until the SDK returns something other than 1; after the loop,
            // waveValue is passed to resultHandler as the message object.
            while (results.GetMRWearEcgWave(waveValue, waveType) == 1)
                storeWaveSample(waveValue, waveType);
            Message msg = Message.obtain();
            msg.obj = waveValue;
            msg.what = 1;
            resultHandler.sendMessage(msg);

            byte[] bufferData = new byte[512];
            int dataLength = 512;
            // The SDK fills up to 512 bytes and returns the count; only a positive count is
            // written.
            dataLength = results.GetStoreDataFromSDK(bufferData, dataLength);
            if (dataLength > 0) {
                //read data to buffer after dataLength  return value > 0
                //bufferData  is the data
                //you can save data to file
                if (ecgStream == null) {
                    try {
                        // Opens the file once, in append mode: createNewFile makes it when absent,
                        // and isFile accepts one that already exists; on failure the stream stays
                        // null and this poll's data is dropped.
                        if (ecgFile.createNewFile() || ecgFile.isFile()) {
                            ecgStream = new FileOutputStream(ecgFile, true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (ecgStream != null) {
                        ecgStream.write(bufferData, 0, dataLength);
                        ecgStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(message);
        }
    };


    public class MindraySdkThread implements Runnable{
        @Override
        public void run() {
            // onDestroy sets running to false before interrupting, so the InterruptedException
            // from sleep is caught and the loop then ends on its next check.
            while (running){
                try {
                    Thread.sleep(500);
                    pollHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The "result" extra is the device address; it is stored in the shared
        // DataUtil.deviceAddress, which connectBluetooth reads.
        String result = intent.getStringExtra("result");
        if (intent.hasExtra("userId")) {
            userId = intent.getStringExtra("userId");
        }
        Logger.t("ConectionService").d("onStartCommand " + result);
        DataUtil.deviceAddress = result;
        startRecording();

        // A restart after the system kills the service gets the same intent again, never null.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Removes queued polls so none runs after the SDK thread and files are shut down.
        if (pollHandler != null) {
            pollHandler.removeMessages(1);
        }
        if (bluetoothUtil != null) {
            bluetoothUtil.disconnect();
            bluetoothUtil.closeGatt();
        }
        if (ecgStream != null) {
            try {
                ecgStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

        if (textStream != null) {
            try {
                textStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        if (sdkThread != null) {
            running = false;
            sdkThread.interrupt();
            sdkThread = null;
        }
        if (resultHandler != null) {
            resultHandler.removeMessages(1);
        }
        // Resets the shared DataUtil buffers and turns recording off, so leftover samples are not
        // kept after the session.
        clearData();
        Logger.t("ConectionService").d("onDestroy ");

    }

    /**
     * The file paths must be set before connecting, because pollHandler and resultHandler open
     * ecgFile and textFile lazily once data arrives.
     */
    private void startRecording() {

        storageDir = Environment.getExternalStorageDirectory() + "/HipalSports/MindrayEcgPatch/";
        File file = new File(storageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat(
                "", Locale.getDefault());
        String dateStr = format.format(date);
        fileBaseName = storageDir + "EcgPatch_" + dateStr + "";
        ecgFile = new File(fileBaseName);
        textFile = new File(storageDir + "" + dateStr + ".txt");

        if (!reportFile.getParentFile().exists()){
            reportFile.getParentFile().mkdirs();
        }
        connectBluetooth();
    }

    //连接蓝牙设备
    private void connectBluetooth() {
        // Gets the shared BluetoothUtil, registers the data callback, then connects;
        // connectHandler receives the connection result.
        Logger.t("ConectionService").d("connentBluetooth");
        bluetoothUtil = BluetoothUtil.getInstance(this);
        if (bluetoothUtil.adapter == null) {
            Toast.makeText(this, getResources().getString(R.string.bulehardwarenotwork), Toast.LENGTH_LONG).show();
            // stopSelf only asks for the stop, so the lines below still run.
            stopSelf();
        }

        // qpp
            QppApi.setCallback(new iQppCallback() {
                @Override
                public void onDataReceived(BluetoothGatt gatt, String uuid, byte[] value) {
                    // 数据的返回值
                    receiveFlag = 1;
                    // deviceOperation is created in connectHandler's success branch; each packet
                    // is handed to the SDK with length 20.
                    deviceOperation.SendDataIntoSDK(value, 20);
                    String dStr;
                    dStr = new String(value);
                    Log.d("ConectionService", "onQppReceiveData:" + dStr );
                }
            });

        bluetoothUtil.connect(this, DataUtil.deviceAddress, connectHandler);
    }

    final void storeWaveSample(short waveData, short waveType) {
        // Scales by integer arithmetic, which truncates toward zero; for example, 1000 becomes
        // 150, 7 becomes 1 and -7 becomes -1.
        int data = waveData * 150 / 1000;
        if (DataUtil.recording) {
            DataUtil.filteredSamples.add(data);//取样
                DataUtil.samples.add(data);
                DataUtil.logBuffer.append(data);
                DataUtil.logBuffer.append("#");

        }
    }

    /**
     * Mirrors what connectHandler sets up: the buffers are emptied and recording goes back to
     * false.
     */
    private void clearData() {
        DataUtil.filteredSamples.clear();
        DataUtil.samples.clear();
        DataUtil.logBuffer = new StringBuffer();
        DataUtil.recording = false;
        DataUtil.values.clear();
    }

    @SuppressLint("HandlerLeak")
    Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {

            // Does nothing unless the SDK reports new results, so the event and the text log
            // change only on updates.
            if (results.GetResultUpdateFlag() != 0) {
                int hr = results.GetMRWearEcgHR();
                int da = results.GetMRWearEcgDeviceStatus((byte) 0);
                int st = results.GetMRWearEcgDeviceStatus((byte) 1);
                int arr = results.GetMRWearEcgArr();


                // Fills and posts the same heartRateEntity instance each time, so a subscriber
                // that keeps it sees later values.
                heartRateEntity.setHeartRate(hr);
                heartRateEntity.setArrhythmia(arr);
                heartRateEntity.setSecondaryStatus(st);
                heartRateEntity.setPrimaryStatus(da);
                heartRateEntity.setWaveIndex((short) msg.obj);
                EventBus.getDefault().post(heartRateEntity);

                if (textStream == null) {
                    try {
                        if (textFile.createNewFile() || textFile.isFile()) {
                            textStream = new FileOutputStream(textFile, true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                try {
                    if (textStream != null) {
                        // Writes one line per update as epoch milliseconds, " : ", then the heart
                        // rate, for example "…: 72".
                        String str = System.currentTimeMillis() + " : " + hr + "\n";
                        textStream.write(str.getBytes());
                        textStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                super.handleMessage(msg);
            }
        }
    };



    /**
     * Initialised when the service is constructed, before any message can reach resultHandler,
     * even though it is declared after it.
     */
    HeartRateEntity heartRateEntity = new HeartRateEntity();

}
