package com.ixmevia.hipal.entity;

/**
 * @description 退出事件EventBus
 */
public class ExitEvent extends BaseEvent {
}
