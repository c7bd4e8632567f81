/*
 * Builds a fixed catalogue of four voice choices when constructed: one English entry with file
 * path "en" and three Chinese entries with "cn". Each has a priority from 1 to 4, a key from
 * CommonConstant and an asset URL formed from its content name. Each also has a display
 * description made of its label plus the localized name of its language. The content names are the
 * same strings that TTSPlayManager compares against its VOICE_TYPE preference.
 */
package com.ixmevia.hipal.sports.voice;

import android.content.Context;

import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VoiceUtil {
  private List<SoundEntity> soundEntities;

  private Context context;

  public VoiceUtil(Context context) {
    this.context = context;
    soundEntities = createSoundEntities();
  }

  /**
   * Each loop index fills one fixed voice, so the list order matches priority 1 to 4. Only
   * Male_Will uses maleVoiceKey; the other three use defaultVoiceKey.
   */
  private List<SoundEntity> createSoundEntities() {
    List<SoundEntity> entities = new ArrayList<>();
    List<SoundEntity> cnEntities = new ArrayList<>();
    for (int i = 0; i < 4; i++) {
      SoundEntity entity = new SoundEntity();
      if (i == 0) {
        entity.setPriority(1);
        entity.setFilePath("en");
        entity.setContent("Female_Lily");
        entity.setKey(CommonConstant.defaultVoiceKey);
        entity.setTitle("file:///android_asset/"+ entity.getContent());
        entity.setLabel("Female_Lily");
        entity.setDescription(buildDisplayName(entity));
      } else if (i == 1) {
        entity.setPriority(2);
        entity.setFilePath("cn");
        entity.setContent("Child_katie");
        entity.setKey(CommonConstant.defaultVoiceKey);
        entity.setTitle("file:///android_asset/"+ entity.getContent());
        entity.setLabel("可爱童声");
        entity.setDescription(buildDisplayName(entity));
      } else if (i == 2) {
        entity.setPriority(3);
        entity.setFilePath("cn");
        entity.setContent("Male_Will");
        entity.setKey(CommonConstant.maleVoiceKey);
        entity.setTitle("file:///android_asset/"+ entity.getContent());
        entity.setLabel("威威");
        entity.setDescription(buildDisplayName(entity));
      }else if (i == 3) {
        entity.setPriority(4);
        entity.setFilePath("cn");
        entity.setContent("Female_Michelle");
        entity.setKey(CommonConstant.defaultVoiceKey);
        entity.setTitle("file:///android_asset/"+ entity.getContent());
        entity.setLabel("秀秀");
        entity.setDescription(buildDisplayName(entity));
      }
      entities.add(entity);
    }
    return entities;
  }

  /**
   * Reads the file path and label, so it must be called after both are set. Every app-language
   * branch produces the same text, for example the label followed by the app_language_cn string in
   * parentheses. Any file path other than "cn" or "en" yields an empty string.
   */
  private String buildDisplayName(SoundEntity entity) {
    String displayName = "";
    String filePath = entity.getFilePath();
    String appLanguage = Locale.getDefault().getLanguage();
    String voiceName = entity.getLabel();
    if ("cn".equalsIgnoreCase(filePath)) {
      if ("zh".equalsIgnoreCase(appLanguage)) {
        displayName = voiceName + "(" + context.getResources().getString(R.string.app_language_cn) + ")";
      } else if ("en".equalsIgnoreCase(appLanguage)) {
        displayName = voiceName + "(" + context.getResources().getString(R.string.app_language_cn) + ")";
      } else {
        displayName = voiceName + "(" + context.getResources().getString(R.string.app_language_cn) + ")";
      }
    } else if ("en".equalsIgnoreCase(filePath)) {
      if ("zh".equalsIgnoreCase(appLanguage)) {
        displayName = voiceName + "(" + context.getResources().getString(R.string.app_language_en) + ")";
      } else if ("en".equalsIgnoreCase(appLanguage)) {
        displayName = voiceName + "(" + context.getResources().getString(R.string.app_language_en) + ")";
      } else {
        displayName = voiceName + "(" + context.getResources().getString(R.string.app_language_en) + ")";
      }
    }
    return displayName;
  }
}
