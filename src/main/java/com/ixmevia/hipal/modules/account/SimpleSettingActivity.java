/*
 * Shows and edits the logged-in user's basic profile. bindValue fills the avatar, nickname,
 * signature, gender, height and weight from MyApplication's login user. Tapping the avatar starts
 * a gallery pick and then a square crop; the cropped bitmap is rounded, shown and passed to
 * UserSettingHelper.SaveBitmap. The back button gathers the fields into a new UserInfo and
 * forwards it to NavigationActivity only when the "isbuchong" extra is "yes". The header's right
 * button opens a popup leading to PersonInfoActivity. The gender field is shared by bindValue, the
 * radio listener and getCtrolValue.
 */
package com.ixmevia.hipal.modules.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.AccountAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.helper.UserSettingHelper;
import com.ixmevia.hipal.modules.person.PersonInfoActivity;
import com.ixmevia.hipal.utils.ImageManager;
import com.ixmevia.hipal.utils.ImageUtils;

/**
 * 个人基本信息设置
 */
public class SimpleSettingActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout simple_setting_title;
	private Button btn_left, btn_right;
	private LinearLayout layout_right;
	private TextView tv_title;
	
	private AccountAPI accountApi;
	private UserSettingHelper userSettingHelper;
	private UserInfo us = null;
	
	private ImageView iv_avatar;
	private Bitmap bitmap;
	private EditText et_nick,et_sign;
	private TextView tv_male,tv_female;
	private RadioGroup radio_group_gender;
	private RadioButton radio_male,radio_female;
	private TextView et_height_value,et_weight_value;
	private PopupWindow popupWindow;

	/**
	 * Holds the "isbuchong" extra, which is null when the extra is absent. Only "yes" makes the
	 * back button forward the edited profile.
	 */
	private String value = "";
	/**
	 * "0" marks male and "1" marks female, matching the radio listener and bindValue.
	 */
	private String gender = "0";
	
	public static final int GET_NUMBER_PICKER = 333;
	/**
	 * Request codes that onActivityResult uses to tell the gallery result from the crop result.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
	private static final int PHOTO_REQUEST_CUT = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_setting_activity);

		initView();
		initListener();
		// bindValue runs last because it writes into views that initView looks up.
		getExtra();
		bindValue();
	}
	
	public void getExtra() {
		value = getIntent().getStringExtra("isbuchong");
	}
	
	private void bindValue() {
		us = MyApplication.getInstance().getLoginUserInfo();
		ImageManager.imageOption();
		ImageManager.LoadImage2(us.getLogoUrl(), iv_avatar);
		
		et_nick.setText(us.getNickName());
		et_sign.setText(us.getSignature());
		gender = us.getGender();
		// Any gender other than "0", including null, shows female as selected, and that value is
		// kept in the gender field unchanged.
		if ("0".equals(gender)) {
			radio_male.setBackgroundResource(R.drawable.male_checked);
			radio_female.setBackgroundResource(R.drawable.female_normal);
			tv_male.setTextColor(Color.parseColor("#0087ca"));
			tv_female.setTextColor(Color.parseColor("#666666"));
		} else {
			radio_male.setBackgroundResource(R.drawable.male_normal);
			radio_female.setBackgroundResource(R.drawable.female_checked);
			tv_male.setTextColor(Color.parseColor("#666666"));
			tv_female.setTextColor(Color.parseColor("#0087ca"));
		}
		
		// TextUtils.isEmpty treats null and "" alike, so both show the defaults 170 and 60.
		if (TextUtils.isEmpty(us.getHeight())) {
			et_height_value.setText("170");
		}else{
			et_height_value.setText(us.getHeight());
		}
		if(TextUtils.isEmpty(us.getWeight())){
			et_weight_value.setText("60");
		}else{
			et_weight_value.setText(us.getWeight());
		}
	}
	
	@Override
	public void initView() {
		super.initView();
		
		simple_setting_title = (RelativeLayout) findViewById(R.id.simple_setting_title);
		btn_left = (Button) findViewById(R.id.btn_left);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		btn_right = (Button) findViewById(R.id.btn_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		tv_title.setText("个人设置");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundResource(R.drawable.more_edit_pro);
		
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		et_nick = (EditText) findViewById(R.id.et_nick);
		et_sign = (EditText) findViewById(R.id.et_sign);
		radio_group_gender = (RadioGroup) findViewById(R.id.radio_group_gender);
		radio_male = (RadioButton) findViewById(R.id.radio_male);
		radio_female = (RadioButton) findViewById(R.id.radio_female);
		tv_male = (TextView) findViewById(R.id.tv_male);
		tv_female = (TextView) findViewById(R.id.tv_female);
		et_height_value = (TextView) findViewById(R.id.et_height_value);
		et_weight_value = (TextView) findViewById(R.id.et_weight_value);
		
		accountApi = new AccountAPI();
		userSettingHelper = new UserSettingHelper();
	}

	@Override
	public void initListener() {
		super.initListener();
		
		btn_left.setOnClickListener(this);
		layout_right.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		iv_avatar.setOnClickListener(this);
		
		// Keeps gender in sync with the tapped button and repaints both icons and labels as
		// bindValue does. bindValue never checks a button, so gender changes here only on a user
		// tap.
		radio_group_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		    public void onCheckedChanged(RadioGroup group, int checkedId) {
		    	switch (checkedId) {
				case R.id.radio_male:
					radio_male.setBackgroundResource(R.drawable.male_checked);
					radio_female.setBackgroundResource(R.drawable.female_normal);
					tv_male.setTextColor(Color.parseColor("#0087ca"));
					tv_female.setTextColor(Color.parseColor("#666666"));
					gender = "0";
					break;
				case R.id.radio_female:
					radio_male.setBackgroundResource(R.drawable.male_normal);
					radio_female.setBackgroundResource(R.drawable.female_checked);
					tv_male.setTextColor(Color.parseColor("#666666"));
					tv_female.setTextColor(Color.parseColor("#0087ca"));
					gender = "1";
					break;
				default:
					break;
				}
		    }
	    });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// The fields are read on every back press, though they are forwarded only in the "yes"
			// case.
			UserInfo info = getCtrolValue();
			// Only an extra exactly equal to "yes" starts NavigationActivity with the "from"
			// marker and the built UserInfo; the screen finishes in every case.
			if(!"".equals(value) && "yes".equals(value)){
				Intent i = new Intent(this, NavigationActivity.class);
				i.putExtra("from", "simple_save_userinfo");
				i.putExtra("userinfo", info);
				startActivity(i);
			}
			finish();
			break;
		case R.id.iv_avatar:
			pickPhoto();
			break;
		case R.id.layout_right:
		case R.id.btn_right:
			clickTopPopMenu();
			break;
		default:
			break;
		}
	}
	
	/** 选取相册照片 **/
	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A gallery result with null data is ignored, so no crop starts.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// A null result intent or a missing "data" extra throws inside this try and is only
			// printed, leaving the avatar unchanged.
			try {
				bitmap = data.getExtras().getParcelable("data");
				bitmap = ImageUtils.toRoundCorner(bitmap, 10);
				iv_avatar.setImageBitmap(bitmap);
				userSettingHelper.SaveBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests a 1:1 crop scaled to 280 by 280 with return-data set. The bitmap therefore comes
	 * back in the result extras under "data", which the PHOTO_REQUEST_CUT branch reads.
	 */
	public void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 280);
		intent.putExtra("outputY", 280);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	/**
	 * Builds a fresh UserInfo from the current field text, with the id from Constants.uid and the
	 * logo from MyApplication's icon path. Birthday and phone are blank and metrology is "0".
	 * Untouched height and weight forward whatever is shown, such as the defaults 170 and 60.
	 */
	private UserInfo getCtrolValue(){
		String nickValue = et_nick.getText().toString().trim();
		String signValue = et_sign.getText().toString().trim();
		String heightValue = et_height_value.getText().toString().trim();
		String weightValue = et_weight_value.getText().toString().trim();
		UserInfo info = new UserInfo();
		info.setUserId(Constants.uid);
		info.setLogoUrl(MyApplication.getInstance().getUserIconPath());
		info.setBirthday("");
		info.setNickName(nickValue);
		info.setSignature(signValue);
		info.setHeight(heightValue);
		info.setWeight(weightValue);
		info.setGender(gender);
		info.setMetrology("0");
		info.setPhone("");
		return info;
	}
	/**
	 * 显示顶部右边弹出菜单
	 */
	public void clickTopPopMenu() {
		LinearLayout view = (LinearLayout) View.inflate(this,R.layout.pop_head_menu, null);
		TextView tv_more_info = (TextView) view.findViewById(R.id.tv_more_info);
		LinearLayout layout_popu_other = (LinearLayout) view.findViewById(R.id.layout_popu_other);
		// The popup is created once and then reused. At match-parent size, dropped below the title
		// bar, it covers the screen under the header; tapping layout_popu_other dismisses it.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(this);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(false);
			popupWindow.setTouchable(true);// 设置PopupWindow可触摸
			popupWindow.setOutsideTouchable(false);// 设置非PopupWindow区域不可触摸
			popupWindow.setContentView(view);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		popupWindow.showAsDropDown(simple_setting_title);
		popupWindow.update();
		// 点击其他区域，隐藏弹窗
		layout_popu_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();// 隐藏窗口
			}
		});
		tv_more_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens PersonInfoActivity with the same "isbuchong" value; the popup stays open.
				Intent personInfoIntent = new Intent(SimpleSettingActivity.this, PersonInfoActivity.class);
				personInfoIntent.putExtra("isbuchong", value);
				startActivity(personInfoIntent);
			}
		});
	}
}
