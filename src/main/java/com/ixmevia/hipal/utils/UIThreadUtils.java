/*
 * Posts a short toast, an adapter refresh, or both to the given activity's UI thread, so worker
 * threads can update the screen.
 */
package com.ixmevia.hipal.utils;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.ixmevia.hipal.MyApplication;

public class UIThreadUtils {

	/**
	 * A null activity makes each overload do nothing; the toast uses the application context, not
	 * the activity.
	 */
	public static void runOnUiThread(Activity context, final String msg) {
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.ShowTextToastShort(
							MyApplication.getInstance(), msg);
				}
			});
		}
	}

	public static void runOnUiThread(Activity context,
			final BaseAdapter adapter) {
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	public static void runOnUiThread(Activity context,
			final BaseAdapter adapter, final String msg) {
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.ShowTextToastShort(
							MyApplication.getInstance(), msg);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

}
