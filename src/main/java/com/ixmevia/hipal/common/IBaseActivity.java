package com.ixmevia.hipal.common;

/**
 * The activities shown call initView before initListener, because listeners attach to views that
 * initView looks up.
 */
public interface IBaseActivity {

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
     * 接收界面回调
     *
     * @param params 传递的参数
     */
    public void resultBack(Object... params);

}
