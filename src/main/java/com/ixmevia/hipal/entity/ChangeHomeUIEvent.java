/*
 * Event object carrying one boolean refresh flag. The constructor sets it, and the setter can
 * change it later on the same instance.
 */
package com.ixmevia.hipal.entity;

public class ChangeHomeUIEvent extends BaseEvent{
    private boolean isNeedRefresh;

    public ChangeHomeUIEvent(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }
}
