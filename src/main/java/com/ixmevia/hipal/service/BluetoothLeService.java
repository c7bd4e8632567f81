/*
 * Bound service that holds at most one GATT connection. A client calls initialize and then connect
 * with a device address. After the connection is up, the callback starts service discovery. Once
 * services are discovered, the client calls getSupportedGattServices and then readCharacteristic
 * or setCharacteristicNotification, and values come back as data broadcasts. Unbinding closes the
 * connection.
 */
package com.ixmevia.hipal.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ixmevia.hipal.helper.BoothHelper;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙心率带服务
 * Bound by SportingShowDataBaidu for a paired heart-rate belt. It connects to the device's GATT
 * server and reports through broadcasts: connected, disconnected, services discovered, and data
 * available (EXTRA_DATA: the heart rate for the Heart Rate Measurement characteristic, otherwise the
 * value in hex). Without an adapter or a reachable device nothing is reported.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class BluetoothLeService extends Service {

	private static final String TAG = "BluetoothLeService";

	/**
	 * These strings are private, so any receiver must repeat them exactly to match.
	 */
	private static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	private static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	private static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	private static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	private static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

	/**
	 * The standard Heart Rate Measurement characteristic and its Client Characteristic
	 * Configuration descriptor, which a device checks before it sends notifications.
	 */
	private static final UUID UUID_HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;

	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// status is not checked; only the new state decides the broadcast. A disconnect only
			// broadcasts, and the BluetoothGatt stays open so connect can reuse it.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// 连接成功后查找服务
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery is only logged, so a client waiting for the discovered broadcast
			// receives nothing.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				Log.w(TAG, "onServicesDiscovered: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// A failed read sends no broadcast, while every change notification does.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
		}
	};

	private void broadcastUpdate(String action) {
		sendBroadcast(new Intent(action));
	}

	private void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent(action);
		if (UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
			// 心率测量值：标志位第0位为1时心率为UINT16，否则为UINT8
			int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			// For example, bytes 00 48 give 72 as UINT8, and bytes 01 48 00 give 72 read as a
			// little-endian UINT16 from offset 1. A value too short for the format makes
			// getIntValue return null, which is sent as the text "null".
			int format = (flag & 0x01) != 0 ? BluetoothGattCharacteristic.FORMAT_UINT16
					: BluetoothGattCharacteristic.FORMAT_UINT8;
			Integer heartRate = characteristic.getIntValue(format, 1);
			intent.putExtra(EXTRA_DATA, String.valueOf(heartRate));
		} else {
			byte[] data = characteristic.getValue();
			if (data != null && data.length > 0) {
				// Bytes 0A FF become "0A FF". An empty or null value sends the broadcast without
				// EXTRA_DATA.
				StringBuilder hex = new StringBuilder(data.length * 3);
				for (byte b : data) {
					hex.append(String.format("%02X ", b));
				}
				intent.putExtra(EXTRA_DATA, hex.toString().trim());
			}
		}
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// 解绑时释放GATT连接
		BoothHelper.getInstance(this).close(mBluetoothGatt);
		// Setting the field to null makes reads and notification changes return early, and makes
		// the next connect open a new connection.
		mBluetoothGatt = null;
		return super.onUnbind(intent);
	}

	/**
	 * 初始化蓝牙适配器，没有蓝牙时返回false
	 */
	public boolean initialize() {
		BoothHelper boothHelper = BoothHelper.getInstance(this);
		if (!boothHelper.initialize()) {
			return false;
		}
		mBluetoothAdapter = boothHelper.getBluetoothAdapter();
		// Must return true before connect is called, because connect returns false while the
		// adapter is null.
		return mBluetoothAdapter != null;
	}

	/**
	 * 连接设备的GATT服务，结果由广播通知
	 */
	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		// 同一设备重连
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			// The same address with a live BluetoothGatt reuses it instead of opening a second
			// connection.
			return mBluetoothGatt.connect();
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			return false;
		}
		// 连接新设备前释放旧的GATT连接
		BoothHelper.getInstance(this).close(mBluetoothGatt);
		// autoConnect false asks for a direct connection now. The address is saved only after
		// connectGatt, so a failed device lookup keeps the previous one.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return mBluetoothGatt != null;
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		// Returns null before any connection; the list is complete only after the
		// services-discovered broadcast.
		if (mBluetoothGatt == null) {
			return null;
		}
		return mBluetoothGatt.getServices();
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return;
		}
		// The value arrives later through onCharacteristicRead as a data broadcast.
		mBluetoothGatt.readCharacteristic(characteristic);
	}

	/**
	 * 打开或关闭特征值的通知；心率测量值还要写它的客户端配置描述符
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return;
		}
		// For any other characteristic only the local flag changes; a missing descriptor also
		// skips the write.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		if (UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
			if (descriptor != null) {
				descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
						: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
				mBluetoothGatt.writeDescriptor(descriptor);
			}
		}
	}

}
