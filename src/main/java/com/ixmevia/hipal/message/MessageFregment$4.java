package com.ixmevia.hipal.message;

import com.android.volley.Response;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;

class MessageFregment$4 implements Response.Listener {
    final MessageFregment fragment;
    final boolean isAccept;
    final int position;

    MessageFregment$4(MessageFregment fragment, boolean z, int i) {
        this.fragment = fragment;
        isAccept = z;
        position = i;
    }

    public void handleResponse(String s) {
        // A response can arrive after the fragment has left its activity. Returning here avoids
        // using its context, resources or views.
        if (!fragment.isAdded() || fragment.isDetached()) {
            return;
        }
        if (s == null) {
            return;
        }
        // Unlike friend requests, the group path leaves the friend count alone and has no error
        // code that updates status.
        if (JsonUtils.isSuccess(s)) {
            if (isAccept) {
                ToastUtils.show(fragment.getContext(), fragment.getResources().getString(R.string.message_refuse_send_sucess));
            } else {
                ToastUtils.show(fragment.getContext(), fragment.getResources().getString(R.string.message_refuse_already));
            }
            MessageFregment.applyRequestStatus(fragment, position, isAccept);
        } else {
            ToastUtils.show(fragment.getContext(), JsonUtils.getMessage(s));
        }
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((String) obj);
    }
}
