package com.ixmevia.hipal.message;

import android.view.View;

/**
 * Confirm button of the delete dialog. It removes the captured item and then dismisses the shared
 * dialog.
 */
class MessageFregment$1 implements View.OnClickListener {
    final MessageFregment fragment;
    final int type;
    final int position;

    MessageFregment$1(MessageFregment fragment, int i, int i1) {
        this.fragment = fragment;
        type = i;
        position = i1;
    }

    @Override
    public void onClick(View view) {
        fragment.removeItem(type, position);
        fragment.dialog.dismiss();
    }
}
