/*
 * Base activity that loads a shared base layout and keeps the application's activity list current:
 * each instance adds itself in onCreate and removes itself in onDestroy. Every list change is
 * synchronized on the application object, so other code that changes activityList must lock the
 * same object for the guard to hold. Subclasses supply the callback hooks they need.
 */
package com.ixmevia.hipal.publics;

import android.app.Activity;
import android.os.Bundle;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;

/**
 *
 * @ClassName: BaseActivity
 *
 */
public abstract class BaseActivity extends Activity implements BaseActivityCallback
{	
	public MyApplication app;

	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		
		app = (MyApplication)getApplication();
		// Runs after app is assigned, because addActivity reads the list through app.
		addActivity(this);
	}



	@Override
	public void initView() {

	}

	

	@Override
	public void initListener() {

	}
	
	
	

	private void addActivity(Activity activity)
	{
		// The contains check stops the same activity from being listed twice.
		if (!app.activityList.contains(activity))
		{
			synchronized (app)
			{
				app.activityList.add(activity);
			}
		}
	}
	
	private void removeActivity(Activity activity)
	{
		if(app.activityList.contains(activity))
		{
			synchronized(app)
			{
				app.activityList.remove(activity);
			}
		}
	}

	@Override
	public void resultBack(Object... param) {
		// Needs at least one argument whose first element is an Integer; otherwise the index or
		// the cast throws.
		int flag = (Integer)param[0];
		switch(flag){
				
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeActivity(this);
	}

	
}
