/*
 * Holds one process-wide partial wake lock, which keeps the CPU running while the screen may be
 * off; acquire and release both act on that same lock.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.os.PowerManager;

public class PowerManagerUtils {
	private Context context;

	private static PowerManagerUtils pmu;

	private PowerManager.WakeLock wakelock;

	private PowerManager pm;

	private PowerManagerUtils(Context context) {
		this.context = context;
		pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mywakelock");
	}

	/**
	 * Only the first call's context is used; later contexts are ignored. Wake locks count
	 * references by default, so each acquire needs a matching release.
	 */
	public static PowerManagerUtils getInstance(Context context) {
		if (pmu == null) {
			pmu = new PowerManagerUtils(context);
		}
		return pmu;
	}

	public void acquire() {
		if (wakelock != null) {
			wakelock.acquire();
		}
	}

	public void release() {
		if (wakelock != null) {
			wakelock.release();
		}
	}
}
