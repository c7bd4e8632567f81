/*
 * Scans for Bluetooth LE devices, shows them in a list with a radar animation, and when one is
 * tapped saves its address through SPUtil and closes with RESULT_OK. Each scan result goes from
 * leScanCallback onto the UI thread and into addDevice. addDevice drops repeat addresses, records
 * the latest RSSI in rssiByAddress and adds new named devices to the list that DeviceAdapter
 * draws. setScanning starts a scan and queues stopScanTask to end it after 10 seconds. onPause,
 * onStop, onDestroy and an item tap each stop the scan.
 */
package com.ixmevia.mindray;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.library_support.radar.RadarScanView;
import com.ixmevia.library_support.radar.RandomTextView;
import com.ixmevia.mindray.sharedPreferences.SPUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ActivityDeviceList extends Activity implements View.OnClickListener {
	/**
	 * Wraps the same list object as devices, so addDevice only has to add to that list and call
	 * notifyDataSetChanged.
	 */
	private DeviceAdapter deviceAdapter;
	BluetoothAdapter bluetoothAdapter;

	/**
	 * Backing list shared by reference with deviceAdapter; holds at most one entry per address and
	 * is only changed in addDevice, on the UI thread.
	 */
	List<BluetoothDevice> devices;
	
	/**
	 * Latest RSSI per address, written for every scan result, including devices already listed and
	 * devices the name check rejects; getView reads it when drawing a row.
	 */
	Map<String, Integer> rssiByAddress;

	/**
	 * True from setScanning(true) until a stop; the scan button uses it to choose between starting
	 * a scan and leaving the screen.
	 */
	boolean scanning;

	/**
	 * Created on the main thread in onCreate; carries the delayed stopScanTask.
	 */
	private Handler handler;

	private ServiceConnection serviceConnection = null;

	Button scanButton;
	private TextView emptyView;
	RadarScanView radarScanView;
	private RandomTextView randomTextView;
	private ImageView backImageView;

	/**
	 * Views and the handler are set up before populateList because setScanning posts to handler
	 * and updates scanButton and radarScanView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.device_list);
		scanButton = (Button) findViewById(R.id.btn_cancel);
		randomTextView = (RandomTextView) findViewById(R.id.random_textview);
		radarScanView = (RadarScanView) findViewById(R.id.radarScanView);
		backImageView = (ImageView) findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(this);

		handler = new Handler();

		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(ActivityDeviceList.this,
					R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}

		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();

		// With no adapter, every later scan call would fail, so the activity finishes and returns
		// at once.
		if (bluetoothAdapter == null) {
			Toast.makeText(ActivityDeviceList.this,
					R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Asks the system to switch Bluetooth on with request code 1; populateList still runs
		// right after the request is sent.
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 1);
		}

		populateList();
		emptyView = (TextView) findViewById(R.id.empty);

		// While idle the button starts a new scan; while a scan runs it closes the screen.
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!scanning){
					setScanning(true);
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Creates a new list and RSSI map on each call, binds them to the list view and starts the
	 * first scan.
	 */
	private void populateList() {
		/* Initialize device list container */

		Log.d("Mindray", "populateList");
		devices = new ArrayList<BluetoothDevice>();

		deviceAdapter = new DeviceAdapter(this, devices);
		
		rssiByAddress = new HashMap<String, Integer>();
		

		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(deviceAdapter);
		newDevicesListView.setOnItemClickListener(itemClickListener);

		setScanning(true);
	}

	final void setScanning(boolean enable) {
		if (enable) {
			// 10000 ms, so a scan started here ends 10 seconds later unless something stops it
			// first.
			handler.postDelayed(stopScanTask, 10000);

			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);
			scanButton.setText(R.string.cancel);
			radarScanView.startScan();

		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
			scanButton.setText(R.string.scan);
			radarScanView.stopScan();
		}
	}

	/**
	 * Finds repeats by a linear search over addresses. A repeat only gets its RSSI refreshed and
	 * does not notify the adapter, so its row shows the new value only on its next redraw.
	 */
	final void addDevice(BluetoothDevice device, int rssi) {
		boolean deviceFound = false;

		for (BluetoothDevice listDev : devices) {
			if (listDev.getAddress().equals(device.getAddress())) {
				deviceFound = true;
				break;
			}
		}
		rssiByAddress.put(device.getAddress(), rssi);
		if (!deviceFound) {
			// Only devices that report a non-empty name and pass the name check are listed.
			if (!TextUtils.isEmpty(device.getName())
					&&  (device.getName().contains("") || device.getName().contains(""))) {
				devices.add(device);
				// Adds the new count as text to the radar view; for example, the third device
				// listed adds "3".
				randomTextView.addText(String.valueOf(devices.size()));
				randomTextView.show();
				emptyView.setVisibility(View.GONE);
				deviceAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
	}

	@Override
	public void onStop() {
		super.onStop();
		// onPause has already reset the flag and the views, so only the radio scan needs stopping
		// here.
		bluetoothAdapter.stopLeScan(leScanCallback);
	}

	BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				byte[] scanRecord) {
			// Results are handed to the UI thread because addDevice changes the adapter's list and
			// views.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addDevice(device, rssi);
						}
					});
				}
			});
		}
	};

	/**
	 * Does the same steps as setScanning(false); runs 10 seconds after a scan starts.
	 */
	private Runnable stopScanTask = new Runnable() {
		@Override
		public void run() {
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
			scanButton.setText(R.string.scan);
			radarScanView.stopScan();
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View itemView, int position,
				long id) {
			// The position indexes devices directly, because getItemId returns the position and
			// the adapter draws devices in order.
			BluetoothDevice device = devices.get(position);

			bluetoothAdapter.stopLeScan(leScanCallback);
			SPUtil spUtil = new SPUtil(ActivityDeviceList.this);
			// The address is saved through SPUtil rather than put in the result intent, so the
			// caller must read it from there.
			spUtil.setBluetoothAddr(devices.get(position).getAddress());
			Logger.t("Mindray").d(devices.get(position).getAddress());
			setResult(RESULT_OK);
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops a pending stop task so it cannot touch views or the adapter after destroy.
		handler.removeCallbacks(stopScanTask);

		if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}

		if (bluetoothAdapter != null) {
			bluetoothAdapter.stopLeScan(leScanCallback);
			bluetoothAdapter = null;
		}
		this.deviceAdapter = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the scan and resets the button and radar whenever the screen leaves the
		// foreground.
		setScanning(false);
	}

	/**
	 * An inner class, so getView can read the outer rssiByAddress; its devices is the same list
	 * object as the activity's.
	 */
	class DeviceAdapter extends BaseAdapter {
		List<BluetoothDevice> devices;
		Context context;
		LayoutInflater inflater;

		public DeviceAdapter(Context context, List<BluetoothDevice> devices) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.devices = devices;
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
                            final ViewGroup parent) {
			final ViewGroup itemView;
			// Reuses the recycled row when the list supplies one; otherwise inflates a new one.
			if (convertView != null) {
				itemView = (ViewGroup) convertView;
			} else {
				itemView = (ViewGroup) inflater.inflate(
						R.layout.device_element, null);
			}

		
			BluetoothDevice device = devices.get(position);
			TextView tvadd = ((TextView) itemView.findViewById(R.id.address));
			TextView tvname = ((TextView) itemView.findViewById(R.id.name));
			TextView tvpaired = (TextView) itemView.findViewById(R.id.paired);
			TextView tvrssi = (TextView) itemView
					.findViewById(R.id.rssi);

			tvrssi.setVisibility(View.VISIBLE);
			// Casting to byte keeps any value from -128 to 127 unchanged; for example, -67 shows
			// "Rssi = -67". A value of 0 leaves the text as it was.
			byte rssival = (byte) rssiByAddress.get(device.getAddress()).intValue();
			if (rssival != 0) {
				tvrssi.setText("Rssi = " + String.valueOf(rssival ));
			}

			tvname.setText(device.getName());
			tvadd.setText(device.getAddress());
			// Bonded devices get a grey "paired" label; all other devices have that label hidden.
			if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
				Log.i("Mindray", "device::" + device.getName());
				tvname.setTextColor(Color.WHITE);
				tvadd.setTextColor(Color.WHITE);
				tvpaired.setTextColor(Color.GRAY);
				tvpaired.setVisibility(View.VISIBLE);
				tvpaired.setText(R.string.paired);
				tvrssi.setVisibility(View.VISIBLE);
				tvrssi.setTextColor(Color.WHITE);

			} else {
				tvname.setTextColor(Color.WHITE);
				tvadd.setTextColor(Color.WHITE);
				tvpaired.setVisibility(View.GONE);

				tvrssi.setVisibility(View.VISIBLE);
				tvrssi.setTextColor(Color.WHITE);
			}
			return itemView;

		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
				ActivityDeviceList.this.finish();
			break;
		default:
			break;
		}
	}

}
