/*
 * Lets the user pick a Bluetooth device and returns it to the caller. onCreate stops at a message
 * if the device has no Bluetooth, asks the system to turn Bluetooth on if it is off, and otherwise
 * starts a scan; onActivityResult continues after that request. A scan first lists the bonded
 * devices, then adds BLE devices as callbacks arrive, and stops itself after SCAN_PERIOD through a
 * posted Runnable. devices and deviceData grow together, so a list position picks the device at
 * the same index.
 */
package com.ixmevia.hipal.modules.person;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.helper.BoothHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙设备列表
 * Lists the paired Bluetooth devices and the BLE devices found by a scan of SCAN_PERIOD ms. A tap
 * on a device returns RESULT_OK with its "deviceName" and "deviceAddress" (the extras
 * BluetoothLeService is bound with).
 */
@SuppressLint("NewApi")
public class BoothListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Scan length in milliseconds: ten seconds.
	 */
	private static final long SCAN_PERIOD = 10000;
	private static final int REQUEST_ENABLE_BT = 1;

	private Button booth_back_btn;// 返回按钮
	private Button booth_scan_btn;// 搜索按钮
	private TextView booth_state_tv;
	private ListView booth_device_list;

	private BluetoothAdapter mBluetoothAdapter;
	private List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	/**
	 * Holds one map per entry of devices, in the same order; SimpleAdapter shows its name and
	 * address keys in the two text lines.
	 */
	private List<Map<String, String>> deviceData = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	/**
	 * True only while an LE scan is running, so stopping a second time does not call stopLeScan
	 * again.
	 */
	private boolean mScanning;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booth_list_activity);
		initView();
		initListener();

		BoothHelper boothHelper = BoothHelper.getInstance(this);
		if (!boothHelper.isSupportBluetooth()) {
			booth_state_tv.setText(R.string.screens2_booth_no_bluetooth);
			booth_scan_btn.setEnabled(false);
			// mBluetoothAdapter stays null on this path, which is why onItemClick and onDestroy
			// check it before stopping a scan.
			return;
		}
		mBluetoothAdapter = boothHelper.getBluetoothAdapter();
		if (!mBluetoothAdapter.isEnabled()) {
			// Scanning needs Bluetooth on, so the scan waits for onActivityResult.
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		} else {
			scanLeDevice(true);
		}
	}

	@Override
	public void initView() {
		super.initView();
		booth_back_btn = (Button) findViewById(R.id.booth_back_btn);
		booth_scan_btn = (Button) findViewById(R.id.booth_scan_btn);
		booth_state_tv = (TextView) findViewById(R.id.booth_state_tv);
		booth_device_list = (ListView) findViewById(R.id.booth_device_list);
		adapter = new SimpleAdapter(this, deviceData, android.R.layout.simple_list_item_2,
				new String[] { "name", "address" }, new int[] { android.R.id.text1, android.R.id.text2 });
		booth_device_list.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		super.initListener();
		booth_back_btn.setOnClickListener(this);
		booth_scan_btn.setOnClickListener(this);
		booth_device_list.setOnItemClickListener(this);
	}

	/**
	 * 已配对的设备和扫描到的设备
	 */
	private void addDevice(BluetoothDevice device) {
		// BluetoothDevice equality is by address, so a device seen again in the scan, or already
		// listed as bonded, is added once.
		if (devices.contains(device)) {
			return;
		}
		devices.add(device);
		Map<String, String> map = new HashMap<String, String>();
		String name = device.getName();
		// A device that reports no name shows a fixed unknown-device label.
		map.put("name", name == null ? getString(R.string.screens2_booth_unknown_device) : name);
		map.put("address", device.getAddress());
		deviceData.add(map);
		adapter.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	private void scanLeDevice(boolean enable) {
		if (enable) {
			for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
				addDevice(device);
			}
			// The stop is scheduled before the scan starts, and the scan button is disabled
			// meanwhile, so pressing it cannot schedule a second stop.
			handler.postDelayed(stopScanRunnable, SCAN_PERIOD);
			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
			booth_state_tv.setText(R.string.screens2_booth_scanning);
			booth_scan_btn.setEnabled(false);
		} else {
			// Removing the pending stop matters when stopping early, from a tap or onDestroy, so
			// it cannot run after the activity is gone.
			handler.removeCallbacks(stopScanRunnable);
			if (mScanning) {
				mScanning = false;
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
			// An empty list after the scan gives the no-device message; otherwise the state line
			// is cleared.
			booth_state_tv.setText(devices.size() == 0 ? getString(R.string.screens2_booth_no_device) : "");
			booth_scan_btn.setEnabled(true);
		}
	}

	private Runnable stopScanRunnable = new Runnable() {
		@Override
		public void run() {
			scanLeDevice(false);
		}
	};

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Scan results can arrive off the main thread, and addDevice changes the adapter, so
			// the add is moved to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					addDevice(device);
				}
			});
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT) {
			// This checks the adapter's state rather than resultCode, so Bluetooth that is on by
			// any means allows the scan.
			if (mBluetoothAdapter.isEnabled()) {
				scanLeDevice(true);
			} else {
				booth_state_tv.setText(R.string.screens2_booth_no_device);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes devices directly, which relies on deviceData having the same order.
		BluetoothDevice device = devices.get(position);
		if (mBluetoothAdapter != null) {
			scanLeDevice(false);
		}
		Intent intent = new Intent();
		// The name may be null for an unnamed device; the unknown label shown in the list is not
		// sent.
		intent.putExtra("deviceName", device.getName());
		intent.putExtra("deviceAddress", device.getAddress());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.booth_back_btn:
			finish();
			break;
		case R.id.booth_scan_btn:
			scanLeDevice(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (mBluetoothAdapter != null) {
			scanLeDevice(false);
		}
		super.onDestroy();
	}
}
