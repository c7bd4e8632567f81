package com.ixmevia.hipal.message;

import android.view.View;

/**
 * Sends clicks on directions_btn_1 to the fragment's onClick.
 */
final class MessageFregment$$ViewInjector$1 implements View.OnClickListener {
  final MessageFregment fragment;

  MessageFregment$$ViewInjector$1(MessageFregment fregment) {
    this.fragment = fregment;
  }

  @Override public void onClick(View view) {
    fragment.onClick(view);
  }
}
