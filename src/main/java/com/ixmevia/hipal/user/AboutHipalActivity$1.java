package com.ixmevia.hipal.user;

import android.text.TextUtils;
import android.view.View;

import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.utils.ToastUtils;

class AboutHipalActivity$1
  implements View.OnLongClickListener
{
  final AboutHipalActivity activity;

  AboutHipalActivity$1(AboutHipalActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onLongClick(View view)
  {
    // Stays empty when no user is signed in or the id is empty, so the toast still shows.
    String str = "";
    if ((ApplicationOutsystems.getInstance().getCurrentUser() != null) && (!TextUtils.isEmpty(ApplicationOutsystems.getInstance().getCurrentUser().getUserId()))) {
      str = ApplicationOutsystems.getInstance().getCurrentUser().getUserId();
    }
    ToastUtils.show(this.activity, AppConfig.getBuildInfo() + "\n BUILD_TIME : 1002_1057\n uid ：" + str + "\n GIT_SHA ：" + "ae79235");
    // Returning true consumes the long press, so no click follows it.
    return true;
  }
}
