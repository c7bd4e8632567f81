/*
 * Applies the same lifecycle bookkeeping as BaseActivity to support-library activities. onCreate
 * shows a default layout and adds the activity to app.activityList under a lock on the
 * application, and onDestroy removes it. Being abstract, it leaves the IBaseFragment methods to
 * its subclasses.
 */
package com.ixmevia.hipal.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;

public abstract class BaseFragmentActivity extends FragmentActivity implements
        IBaseFragment {

    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);

        app = (MyApplication) getApplication();
        addActivity(this);
    }

    private void addActivity(Activity activity) {
        // Unlike BaseActivity, this adds the activity without checking first whether the list
        // already contains it.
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
