package com.ixmevia.hipal.common;

import android.content.Context;

/**
 * Adds getContext to the three view callbacks, so fragments and fragment activities can both be
 * handled as this type.
 */
public interface IBaseFragment {

	/**
	 * 初始化页面
	 * 该方法最适合来初始化界面主布局：
	 * 1.通过指定父布局 findViewById 来初始化子组件
	 * 2.对子组件添加点击监听事件OnClickListener
	 */
	public void initView();

	/**
	 * 初始化监听事件
	 * 该方法最适合来初始化界面主布局：
	 * 1.通过指定父布局 findViewById 来初始化子组件
	 * 2.对子组件添加点击监听事件OnClickListener
	 */
	public void initListener();

	/**
	 * 接收控制器/界面回调然后展示到界面
	 * 
	 * @param params
	 */
	public void resultBack(Object... params);

	/**
	 * Activity has no getContext of its own, so a FragmentActivity implementing this must declare
	 * one.
	 */
	public Context getContext();
	
}
