package com.ixmevia.hipal.user;

import com.android.volley.Response;

/**
 * Receives the user info reply and passes only non-null bodies to showUserInfo.
 */
class AboutHipalActivity$2
  implements Response.Listener<String>
{
  final AboutHipalActivity activity;

  AboutHipalActivity$2(AboutHipalActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(String response)
  {
    handleResponse(response);
  }
  
  public void handleResponse(String response)
  {
    if (response != null) {
      this.activity.showUserInfo(response);
    }
  }
}
