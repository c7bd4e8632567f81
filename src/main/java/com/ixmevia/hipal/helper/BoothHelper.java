package com.ixmevia.hipal.helper;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

@SuppressLint("NewApi")
public class BoothHelper {

	private static BoothHelper bleHelper;

	private static Context ctx;

	private BoothHelper() {

	}

	/**
	 * <h1>返回单值模型对象</h1>
	 * 
	 * @param context
	 * 
	 * @return BoothHelper 返回一个BoothHelper模型对象
	 */
	public static synchronized BoothHelper getInstance(Context context) {
		if (bleHelper == null) {
			bleHelper = new BoothHelper();
		}
		// ctx is replaced on every call, so all methods use the context from the most recent
		// getInstance call.
		ctx = context;

		return bleHelper;
	}

	@SuppressLint("NewApi")
	public BluetoothAdapter getBluetoothAdapter() {
		BluetoothManager bluetoothManager = (BluetoothManager) ctx
				.getSystemService(Context.BLUETOOTH_SERVICE);
		// Null when the device has no Bluetooth adapter.
		BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			return null;
		}

		return mBluetoothAdapter;
	}

	/**
	 * 检查设备蓝牙硬件是否支持蓝牙功能
	 */
	@SuppressLint("NewApi")
	public boolean isSupportBluetooth() {
		// True only if the BLE system feature is present and an adapter exists. Either check alone
		// can make it false.
		boolean isSupport = true;
		// Use this check to determine whether BLE is supported on the device.

		if (!ctx.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			isSupport = false;

		}
		// Initializes a Bluetooth adapter. For API level 18 and above, get a
		// reference to
		// BluetoothAdapter through
		// BluetoothManager.
		BluetoothManager bluetoothManager = (BluetoothManager) ctx
				.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter mBluetoothAdapter = bluetoothManager == null ? null
				: bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			isSupport = false;
		}

		return isSupport;
	}

	/**
	 * After using a given BLE device, the app must call this method to ensure
	 * resources are released properly.
	 * 
	 * @param mBluetoothGatt
	 */
	public void close(BluetoothGatt mBluetoothGatt) {
		// A null gatt is ignored. close() releases the GATT client, so the object must not be used
		// afterwards.
		if (mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.close();
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection. The
	 * disconnection result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 * 
	 * @param mBluetoothAdapter
	 *            initialize BluetoothAdapter not equal null
	 * @param mBluetoothGatt
	 *            BluetoothGatt,not equal null
	 */
	public void disconnect(BluetoothAdapter mBluetoothAdapter,
			BluetoothGatt mBluetoothGatt) {

		// A no-op if either argument is null. A disconnect result arrives only through the
		// callback.
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.disconnect();
	}

	/**
	 * For API level 18 and above, get a reference to BluetoothAdapter through
	 * BluetoothManager.
	 * 
	 * @return true or false
	 */
	public boolean initialize() {
		// The manager is looked up on every call. True only when both the BLUETOOTH_SERVICE
		// manager and its adapter exist.
		BluetoothManager mBluetoothManager = null;
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) ctx
					.getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {

				return false;
			}
		}

		if (mBluetoothManager.getAdapter() == null) {
			return false;
		}
		return true;
	}
}
