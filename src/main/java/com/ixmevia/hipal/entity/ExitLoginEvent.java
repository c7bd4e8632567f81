package com.ixmevia.hipal.entity;

/**
 * @description 退出登录EventBus事件
 */
public class ExitLoginEvent {
}
