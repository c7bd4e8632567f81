package com.ixmevia.hipal.active;

import com.android.volley.Response;

class DescriptionActivity$1 implements Response.Listener {
  final DescriptionActivity activity;

  DescriptionActivity$1(DescriptionActivity activity) {
    this.activity = activity;
  }

  public void onResponse(Object response) {
    // The response is cast to String before it is handled.
    deliverResponse((String) response);
  }

  public void deliverResponse(String response) {
    // A null response (failed request) only lets the user submit again. Responses that arrive
    // after the screen starts finishing are dropped, so no dialog or toast reaches a closing
    // activity.
    if (response == null) {
      activity.submitting = false;
    } else {
      if (activity.isFinishing()) {
        return;
      }
      activity.handleResponse(response);
    }
  }
}
