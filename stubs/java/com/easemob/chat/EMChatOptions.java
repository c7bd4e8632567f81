// Stand-in for the EaseMob chat SDK's EMChatOptions: how new messages are announced.
package com.easemob.chat;

public class EMChatOptions {

    boolean notifyBySoundAndVibrate;
    boolean noticeBySound;
    OnMessageNotifyListener notifyListener;

    public void setNotifyBySoundAndVibrate(boolean notify) {
        notifyBySoundAndVibrate = notify;
    }

    public void setNoticeBySound(boolean notice) {
        noticeBySound = notice;
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
        notifyListener = listener;
    }
}
