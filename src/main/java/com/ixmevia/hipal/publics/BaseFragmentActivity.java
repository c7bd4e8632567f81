/*
 * Fragment-capable base activity that loads its own base layout and registers itself in the
 * application's activity list on create, then removes itself on destroy. Each change locks the
 * application object. Being abstract, it leaves the BaseFragmentCallback methods to its
 * subclasses.
 */
package com.ixmevia.hipal.publics;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;

/**
 * 
 * @ClassName: BaseFragmentActivity
 * 
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		BaseFragmentCallback {

	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_fragment);

		app = (MyApplication) getApplication();
		addActivity(this);
	}

	/**
	 * Adds without a contains check, so each call appends a new entry.
	 */
	private void addActivity(Activity activity) {
		synchronized (app) {
			app.activityList.add(activity);
		}
	}

	private void removeActivity(Activity activity) {
		synchronized (app) {
			app.activityList.remove(activity);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeActivity(this);
	}

}
