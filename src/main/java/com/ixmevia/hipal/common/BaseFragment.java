package com.ixmevia.hipal.common;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Every callback here is an empty default. Subclasses override only the ones they use.
 */
public class BaseFragment extends Fragment implements IBaseFragment {

    /**
     * 重写这个方法来初始化页面
     */
    @Override
    public void initView() {

    }

    /**
     * 重写这个方法来初始化监听事件
     */
    @Override
    public void initListener() {

    }

    /**
     * 接收界面回调
     *
     * @param params
     */
    @Override
    public void resultBack(Object... params) {

    }

    /**
     * The activity the fragment is attached to (the support library's getResources reads it).
     */
    @Override
    public Context getContext() {
        return getActivity();
    }
}
