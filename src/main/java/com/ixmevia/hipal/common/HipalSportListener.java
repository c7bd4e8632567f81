package com.ixmevia.hipal.common;

/**
 * 说明：
 * 1.Hipal一系列设备监听类接口
 */
public interface HipalSportListener {

    /**
     * 开始监听设备发送的信号
     */
    public void startListen();

    /**
     * 停止监听设备发送的信号
     */
    public void stopListen();


}
