package com.ixmevia.hipal.message;

import android.view.View;

/**
 * The cancel button only closes the dialog. The item it targeted has already been marked read.
 */
class MessageFregment$2 implements View.OnClickListener {
    final MessageFregment fragment;

    MessageFregment$2(MessageFregment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dialog.dismiss();
    }
}
