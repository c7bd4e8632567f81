package com.ixmevia.hipal.user;

import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.entity.UserInfo;

/**
 * An anonymous subclass that captures ResponseEntity<UserInfo> so Gson can read its generic type.
 */
class AboutHipalActivity$3
  extends TypeToken<ResponseEntity<UserInfo>>
{
  final AboutHipalActivity activity;

  AboutHipalActivity$3(AboutHipalActivity activity)
  {
    this.activity = activity;
  }
}
