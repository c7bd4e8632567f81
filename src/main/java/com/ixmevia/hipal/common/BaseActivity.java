/*
 * Base for the app's plain activities: onCreate shows a default layout, stores the MyApplication
 * instance in app and registers the activity in app.activityList, and onDestroy takes it out
 * again, so the list tracks the activities that are alive. initView and initListener are empty
 * hooks, and subclasses decide when to call them.
 */
package com.ixmevia.hipal.common;

import android.app.Activity;
import android.os.Bundle;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;

/**
 * 说明：
 * 1.本类为 activity 父类
 * 2.此类将会处理以下模块：
 * ①Activity 操作管理（登记到 MyApplication.activityList）
 */
public abstract class BaseActivity extends Activity implements IBaseActivity {

    /**
     * 封装一些通用方法的Application
     */
    public MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // app must be set before addActivity runs, because that method locks on app and reads its
        // list.
        app = (MyApplication) getApplication();
        addActivity(this);
    }

    @Override
    public void initView() {
        //可选重写这个方法来初始化页面
    }

    @Override
    public void initListener() {
        //可选重写这个方法来初始化监听事件
    }

    /**
     * 把此activity添加进MyApplication.activityList管理
     *
     * @param activity 要添加的activity
     */
    private void addActivity(Activity activity) {
        if (!app.activityList.contains(activity)) {
            synchronized (app) {
                app.activityList.add(activity);
            }
        }
    }

    /**
     * 把此activity从MyApplication.activityList中移除
     *
     * @param activity 要移除的activity
     */
    private void removeActivity(Activity activity) {
        if (app.activityList.contains(activity)) {
            synchronized (app) {
                app.activityList.remove(activity);
            }
        }
    }

    /**
     * 接收界面回调然后处理
     *
     * @param params 传递的参数
     */
    public void resultBack(Object... params) {
        // The first parameter must be an Integer callback code. An empty array throws an index
        // error, and any other type throws a ClassCastException, before the switch is reached.
        int callBackCode = (Integer) params[0];
        switch (callBackCode) {
            default:
                break;
        }
    }// function resultBack

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
    }

}
