package com.ixmevia.hipal.message;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;

class MessageFregment$3 implements Response.Listener {
    final MessageFregment fragment;
    final boolean isAccept;
    final int position;

    MessageFregment$3(MessageFregment fragment, boolean z, int i) {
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
        if (JsonUtils.isSuccess(s)) {
            if (isAccept) {
                // Accepting a friend request raises the locally cached friend count by one, with
                // no new fetch from the server.
                ApplicationOutsystems.getInstance().getUserInfo().setFriendsNum(1 + ApplicationOutsystems.getInstance().getUserInfo().getFriendsNum());
                ToastUtils.show(fragment.getContext(), fragment.getResources().getString(R.string.message_refuse_send_sucess));
            } else {
                ToastUtils.show(fragment.getContext(), fragment.getResources().getString(R.string.message_refuse_already));
            }
            MessageFregment.applyRequestStatus(fragment, position, isAccept);
        } else {
            // Error code 1034 still marks the request as accepted locally before the server
            // message is shown.
            if (JsonUtils.getCode(s) == 1034) {
                MessageFregment.applyRequestStatus(fragment, position, true);
            }
            ToastUtils.show(fragment.getContext(), JsonUtils.getMessage(s));
        }
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((String) obj);
    }
}
