/*
 * Shows a locally stored picture for three seconds and then moves on to NavigationActivity. It
 * moves on at once when no picture path is stored or the file cannot be decoded. The path is read
 * from the pictrueInfo preferences that AdvertisingUtil.savePicture writes.
 */
package com.ixmevia.hipal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class AdvertisingActivity extends Activity {

	private ImageView advertisinImage;
	private SharedPreferences sharePref;
	private String picture;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertising_xml);
		advertisinImage = (ImageView) findViewById(R.id.iv_advertising);
		sharePref = getSharedPreferences("pictrueInfo", Activity.MODE_PRIVATE);
		picture = sharePref.getString("pictrue", "");
		showLocalPictrue(picture);

	}

	/**
	 * Every branch ends in intoApk, which starts NavigationActivity and finishes this screen.
	 */
	private void showLocalPictrue(String picture) {

		if ("".equals(picture)) {
			intoApk();
		} else {
			Bitmap b = BitmapFactory.decodeFile(picture);
			if (b == null) {
				intoApk();
			} else {
				advertisinImage.setImageBitmap(b);
				handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						intoApk();
					}
				}, 3000);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the pending callback stops the delayed intoApk from starting NavigationActivity
		// after this activity is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	private void intoApk() {
		// 进入APP
		Intent intent = new Intent(AdvertisingActivity.this, NavigationActivity.class);
		startActivity(intent);
		finish();
	}
}
