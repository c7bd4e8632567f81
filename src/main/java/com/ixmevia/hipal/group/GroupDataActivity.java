/*
 * Shows one circle's details from a CircleEntity carried under "circleEntity" in the launching
 * intent. It handles four actions: changing the avatar, opening the member list, opening the
 * ranking, and dissolving the circle. Avatar changes run through onActivityResult. A picked image
 * is cropped into avatarFile, and the cropped result is shown, stored as the user's logo path and
 * uploaded. A message from the upload task then swaps in the server URL. Dissolving first asks for
 * confirmation, calls quitGroup, and on success returns to the navigation screen.
 */
package com.ixmevia.hipal.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.activity.NavigationActivity;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.http.upload.HipalPicVolleyUploadLoader;
import com.ixmevia.hipal.http.upload.HipalSinglePicUploadTask;
import com.ixmevia.hipal.utils.ImageUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import me.drakeet.materialdialog.MaterialDialog;

public class GroupDataActivity extends BasicActivity {

	@InjectView(R.id.iv_avatar)
	ImageView ivAvatar;
	@InjectView(R.id.tv_circle_name)
	TextView tvCircleName;
	@InjectView(R.id.tv_pro)
	TextView tvPro;
	@InjectView(R.id.tv_place)
	TextView tvPlace;
	@InjectView(R.id.layout_place)
	RelativeLayout layoutPlace;
	@InjectView(R.id.tv_circle_owner)
	TextView tvCircleOwner;
	@InjectView(R.id.tv_peopleno)
	TextView tvPeopleno;
	@InjectView(R.id.tv_kilometre)
	TextView tvKilometre;
	@InjectView(R.id.tv_paiming)
	TextView tvPaiming;
	@InjectView(R.id.btn_finish_invite)
	Button btnFinishInvite;
	@InjectView(R.id.btn_finish_circle)
	Button btnFinishCircle;
	@InjectView(R.id.layout_exit_and_finish_circle)
	LinearLayout layoutExitAndFinishCircle;
	/**
	 * Created on first use in showDissolveDialog and reused afterwards.
	 */
	MaterialDialog dialog;
	private Bundle extras;
	/**
	 * Written by the two crop steps and read by the crop-result case and uploadAvatar; it stays
	 * null until an image has been picked.
	 */
	private File avatarFile = null;
	private HipalPicVolleyUploadLoader uploadLoader;
	CircleEntity circleEntity;
	/**
	 * Set to true only after an upload success message.
	 */
	boolean logoChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_detail_with_sys);
		ButterKnife.inject(this);

		uploadLoader = new HipalPicVolleyUploadLoader(
				this, "号团头像");
		// Must run after inject and before populateViews, because populateViews reads both
		// circleEntity and the injected views.
		readIntentExtras();
		populateViews();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Umeng
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Umeng
		MobclickAgent.onPause(this);
	}


	@OnClick({ R.id.iv_avatar, R.id.tv_peopleno, R.id.tv_paiming, R.id.btn_finish_circle })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			uploadLoader.showDialog();
			break;
		case R.id.tv_peopleno:// 圈团人数
			Intent intent = new Intent(this, GroupMembersActivity.class);
			// Forwards the whole original extras bundle, so the members screen gets the same
			// circleEntity.
			intent.putExtras(extras);
			startActivity(intent);
			break;
		case R.id.tv_paiming:// 圈团排名
			Intent rank = new Intent(this, TeamRankActivity.class);
			// The circle's group id is sent as "teamId".
			rank.putExtra("teamId", circleEntity.getGroupId());
			rank.putExtra("type", 1);
			startActivity(rank);
			break;
		case R.id.btn_finish_circle:
			showDissolveDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		// The superclass still receives the item after finish().
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result, such as from a cancelled picker, skips every case.
		if (data != null) {
			switch (requestCode) {
			// from album
			case 3868:
				// The file returned here is what the crop-result case later reads and uploads.
				avatarFile = ImageUtils.cropImage(this,
						data.getData(), "head");
				break;
			// cropPicture
			case 3:
				if (data != null && data.getData() != null) {
					try {
						// Decodes from avatarFile, not from the returned data; a decode failure is
						// only logged, and the upload still goes ahead.
						Bitmap avatarBitmap = MediaStore.Images.Media
								.getBitmap(getContentResolver(),
										Uri.fromFile(avatarFile));
						ivAvatar.setImageBitmap(avatarBitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The local file path becomes the user's logo until a successful upload
					// replaces it with the server URL.
					ApplicationOutsystems
							.getInstance()
							.getUserInfo()
							.setLogoUrl(
									avatarFile.getAbsolutePath());
					uploadAvatar();
				}
				break;
			case 3866:
				// The picked file is resolved first and then cropped, and the crop output
				// overwrites avatarFile.
				avatarFile = uploadLoader.resolvePickedFile(requestCode,
						resultCode, data);
				avatarFile = ImageUtils.cropImage(this,
						Uri.fromFile(avatarFile), "head");
				break;
			}
		}
	}

	private void populateViews() {
		setupToolbar(circleEntity.getName());

		// A circle without a logo has an empty path, which Picasso refuses.
		if (!TextUtils.isEmpty(circleEntity.getLogoPath())) {
			HipalPicasso.getPicasso(this).load(circleEntity.getLogoPath())
					.into(ivAvatar);
		}

		tvCircleName.setText(circleEntity.getName());
		tvPro.setText(circleEntity.getSlogan());
		tvPlace.setText(circleEntity.getBase());

		// Concatenating with an empty string turns the count into text, so setText never receives
		// a number as a resource id.
		tvPeopleno.setText(circleEntity.getTotalMembers() + "");
		// Mileage is divided by 1000 before integer formatting. For example, 12345 becomes 12.345,
		// then gets the format's rounding and a "km" suffix.
		tvKilometre.setText(CommonConstant.integerFormat.format(circleEntity
				.getTotalMileage() / 1000.0) + "km");
	}

	/**
	 * Get activity intent extras
	 */
	private void readIntentExtras() {
		// A missing extras bundle or "circleEntity" entry makes this screen fail here or in
		// populateViews.
		extras = getIntent().getExtras();
		circleEntity = (CircleEntity) extras.get("circleEntity");
	}

	public void uploadAvatar() {
		// Created with the no-argument constructor, so it is bound to the calling thread's looper,
		// and the entity updates run on that thread.
		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// upload succeeded
				case 122:
					// The upload response JSON arrives under "userimgjson", and the first URL in
					// it is taken as the new logo.
					String callBackString = msg.getData().getString(
							"userimgjson");

					String logoUrl = JsonUtils
							.getFirstUrl(callBackString);
					// The circle entity and the user info both switch to the server URL.
					circleEntity.setLogoPath(logoUrl);
					ApplicationOutsystems.getInstance().getUserInfo()
							.setLogoUrl(logoUrl);

					logoChanged = true;
					break;
				}
			}
		};
		// Posts the file under the form field "groupicon" to the upload/uploadIcon endpoint of the
		// configured API base URL.
		HipalSinglePicUploadTask picUploadTask = new HipalSinglePicUploadTask(
				mHandler, "groupicon", AppConfig.getApiBaseUrl()
						+ "upload/uploadIcon");
		// Runs the upload on avatarFile's path, so it needs a crop to have set the file first.
		picUploadTask.execute(avatarFile.getAbsolutePath());
	}
	
	/**
	 * Show the dialog for dissolve circle
	 */
	private void showDissolveDialog() {
		// Later calls reuse the same dialog and only reset its title, message and buttons.
		if (dialog == null) {
			dialog = new MaterialDialog(this);
		}
		dialog.setTitle("提示")
				.setMessage("确定解散该号团")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dissolveGroup();
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}).show();
	}
	
	
	/**
	 * Dissolve the group
	 */
	public void dissolveGroup() {

		// Declared with Object and cast to String, so the request must deliver its body as a
		// string.
		Response.Listener listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object response) {
				onDissolveResponse((String) response);
			}

			public void onDissolveResponse(String response) {
				// A null response shows nothing at all.
				if (response != null) {
					if (JsonUtils.isSuccess(response)) {
						ToastUtils.showText(
								GroupDataActivity.this,
								getResources().getString(
										R.string.public_cirlce_dissolution_sucess));

						// On success this screen is closed and the navigation screen is started.
						Intent intent1 = new Intent(GroupDataActivity.this,
								NavigationActivity.class);
						startActivity(intent1);
						finish();
					} else {
						ToastUtils.showText(
								GroupDataActivity.this,
								getResources().getString(
										R.string.public_cirlce_dissolution_fail));
					}
				}
			}
		};

		// Dissolving goes through the quit-group request, sending the current user's id and this
		// circle's group id.
		AccountAPI.quitGroup(
				this,
				ApplicationOutsystems.getInstance().getUserInfo()
						.getUserId(), circleEntity.getGroupId(), listener);
	}
	
}
