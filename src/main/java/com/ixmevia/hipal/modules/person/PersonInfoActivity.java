/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, signature, gender,
 * birthday, height and weight in metric or imperial units, phone and email. onCreate reads the
 * "isbuchong" extra, binds the views, registers this activity as the click listener for each
 * tappable view, and fills the views from the login UserInfo held by MyApplication. Each edit
 * opens a picker activity for a result, and onActivityResult writes the value back to the views
 * while keeping cmHeight and kgWeight in metric whichever unit is shown. Leaving through the back
 * button or back key runs getAllValue, which compares the edits with the login UserInfo and copies
 * them into the temp UserInfo when something changed.
 */
package com.ixmevia.hipal.modules.person;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.AccountAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.helper.UserSettingHelper;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.utils.ImageManager;
import com.ixmevia.hipal.utils.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Request code for the metric single-value picker; onActivityResult tells picker results apart
	 * by their result code, not by this value.
	 */
	public static final int GET_NUMBER_PICKER = 333;
	public static String ACTION_NAME = "com.ixmevia.hipal.receiver";
	private Context context;
	private Button btn_left;
	private Button btn_right;
	private Button btn_right_txt;
	private TextView tv_title;
	private ImageView iv_avatat;
	private TextView btn_click_modify_avatar;
	private EditText et_nick_value;
	private EditText et_sign_value;
	private EditText et_mail_value;
	private LinearLayout layout_parent;
	private LinearLayout layout_switch_gender1;
	private LinearLayout layout_switch_gender2;
	private ImageView iv_male;
	private ImageView iv_female;
	private TextView tv_show_birth;
	private TextView tv_show_weight;
	private TextView tv_show_height;
	private TextView tv_phone;
	private LinearLayout layout_switch_unit1;
	private LinearLayout layout_switch_unit2;
	private ImageView iv_edit_birth;
	private ImageView iv_edit_weight;
	private ImageView iv_edit_height;
	private Resources resource;
	private LinearLayout layout_title_avatar;
	private LinearLayout layout__title_birth;
	private LinearLayout layout_title_weight;
	private LinearLayout layout_title_height;
	private LinearLayout layout_title_phone;
	/**
	 * "0" selects the male-checked layout and default_male avatar; any other value selects the
	 * female ones.
	 */
	String genderTag = "0";
	private String res_birth = "";
	String res_weight = "";
	String res_height = "";
	String res_height_en = "";
	String res_weight_en = "";
	/**
	 * "0" is metric and "1" is imperial; seeded from the stored metrology and flipped by
	 * switchUnit.
	 */
	private String unitTag = "0";// 默认公制 0 公制
	private String sheariamgepath = "";
	String SDState = Environment.getExternalStorageState();
	UserInfo userInfo = null;
	/**
	 * Holds the "isbuchong" extra; when it is "yes", leaving this screen starts NavigationActivity
	 * before finishing.
	 */
	String value = "";
	UserInfo us = null;
	private boolean isTranfered = false;
	/**
	 * Metric height and weight that getAllValue saves, kept current even while imperial units are
	 * displayed.
	 */
	private String cmHeight = "";
	private String kgWeight = "";
	BigDecimal[] gongzhiArray = new BigDecimal[2];
	BigDecimal[] yingzhiArray = new BigDecimal[2];
	private UMengManager umanager;// 统计

	private AccountAPI accountApi;

	/**
	 * Request codes for the gallery and crop steps of the avatar flow.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private File tempFile;

	/**
	 * Picker results are told apart by the result code the picker sets, and the image steps by the
	 * request code. The resultCode checks come first, so a gallery or crop result is handled only
	 * when its result code matches none of them, as with RESULT_OK (-1). The phone result is
	 * checked last.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 222)
		{
			// The birthday string is shown exactly as the picker returned it.
			res_birth = data.getStringExtra("result");
			iv_edit_birth.setVisibility(View.VISIBLE);
			tv_show_birth.setVisibility(View.VISIBLE);
			tv_show_birth.setText(res_birth);
		} else if (resultCode == 333)// 公制高度
		{
			res_height = data.getStringExtra("result");
			// A metric height needs no conversion, so it goes straight into cmHeight.
			cmHeight = res_height;
			iv_edit_height.setVisibility(View.VISIBLE);
			tv_show_height.setVisibility(View.VISIBLE);
			tv_show_height.setText(res_height + " cm");

		} else if (resultCode == 444)// 公制体重
		{
			res_weight = data.getStringExtra("result");
			kgWeight = res_weight;
			iv_edit_weight.setVisibility(View.VISIBLE);
			tv_show_weight.setVisibility(View.VISIBLE);
			tv_show_weight.setText(res_weight + " kg");

		} else if (resultCode == 3333)// 英制高度
		{
			res_height_en = data.getStringExtra("result");
			// Imperial height arrives as "feet.inches": for "5.11" the split gives "5" and "11",
			// InchTometricForHeight turns them into cmHeight, and the display becomes 5'11''. A
			// result without a dot is ignored.
			if (!"".equals(res_height_en) && res_height_en.contains("."))
			{
				tv_show_height.setText("");
				iv_edit_height.setVisibility(View.VISIBLE);
				tv_show_height.setVisibility(View.VISIBLE);
				// String.split takes a regular expression, so the dot must be escaped or every
				// character would match.
				String[] sp = res_height_en.split("\\.");
				String arr = UserSettingHelper.InchTometricForHeight(
						sp[0].trim(), sp[1].trim());
				cmHeight = arr;

				String res_height_en_switch = "";
				if (res_height_en.contains("."))
				{
					res_height_en_switch = res_height_en.replace(".", "'");
					res_height_en_switch += "''";
				}
				tv_show_height.setText(res_height_en_switch);
			}

		} else if (resultCode == 4444)// 英制体重
		{
			res_weight_en = data.getStringExtra("result");
			// An imperial weight is used only when it contains a dot; the kg value goes to
			// kgWeight while the display keeps the pounds exactly as entered.
			if (!"".equals(res_weight_en) && res_weight_en.contains("."))
			{
				String kg = UserSettingHelper
						.InchTometricForWeight(res_weight_en);
				kgWeight = kg;
				tv_show_weight.setText("");
				iv_edit_weight.setVisibility(View.VISIBLE);
				tv_show_weight.setVisibility(View.VISIBLE);
				tv_show_weight.setText(res_weight_en + " lbs");
			}

		}
		else if (requestCode == PHOTO_REQUEST_GALLERY)
		{
			// The picked image Uri goes on to the crop step; a null intent skips it.
			if (data != null)
			{
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CUT)
		{
			try
			{

				// The crop step returns the image inline under "data" because crop() asked for
				// return-data. It is rounded with radius 10, shown, and saved to a file; any
				// failure here, such as missing extras, is printed and the avatar state is left as
				// it was.
				bitmap = data.getExtras().getParcelable("data");
				bitmap = ImageUtils.toRoundCorner(bitmap, 10);
				iv_avatat.setImageBitmap(bitmap);
				try
				{
					SaveBitmap(bitmap);
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				// Clearing the default-avatar flag and setting isAvatarTag to 1 is how getAllValue
				// learns that a new avatar was chosen.
				MyApplication.getInstance().getLoginUserInfo()
						.setDefault_avatar_isFemale("");
				MyApplication.getInstance().isAvatarTag = 1;
			} catch (Exception e)
			{
				e.printStackTrace();

			}
		}
		else if (resultCode == 5000)
		{
			// The validated number comes back from ValidatePhoneActivity under the "phone" extra.
			String phone = data.getStringExtra("phone");
			tv_phone.setText(phone);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Last cropped and rounded avatar image.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The view lookups in initView must run before initListener and initBindValue, since both
		// use the view fields.
		setContentView(R.layout.setting_userinfo);
		umanager = UMengManager.getInstance();
		accountApi = new AccountAPI();
		getintentValue();
		initView();
		initListener();
		initBindValue();
	}

	public void getintentValue()
	{
		value = getIntent().getStringExtra("isbuchong");
	}

	/**
	 * Does nothing when there is no login user. A non-empty logo URL is loaded into the avatar;
	 * otherwise a default avatar is picked by gender. The two gender blocks together set the
	 * gender switch in both logo cases.
	 */
	public void initBindValue()
	{
		us = MyApplication.getInstance().getLoginUserInfo();
		if (us != null)
		{
			if (!"".equals(us.getLogoUrl()))
			{
				ImageManager.imageOption();
				ImageManager.LoadImage2(us.getLogoUrl(), iv_avatat);
			} else
			{
				String genderStr = us.getGender();
				if ("0".equals(genderStr))
				{
					iv_avatat
							.setBackgroundResource(R.drawable.default_male);
					layout_switch_gender1.setVisibility(View.VISIBLE);
					layout_switch_gender2.setVisibility(View.GONE);
					iv_male.setBackgroundResource(R.drawable.setting_male_checked);
					iv_female.setBackgroundResource(R.drawable.setting_female_unchecked);
				} else
				{
					iv_avatat
							.setBackgroundResource(R.drawable.default_female);
					layout_switch_gender1.setVisibility(View.GONE);
					layout_switch_gender2.setVisibility(View.VISIBLE);
					iv_male.setBackgroundResource(R.drawable.setting_male_unchecked);
					iv_female.setBackgroundResource(R.drawable.setting_female_checked);
				}
			}
			et_nick_value.setText(us.getNickName());
			et_sign_value.setText(us.getSignature());
			String gender = us.getGender();
			genderTag = gender;
			if (!"".equals(us.getLogoUrl()))
			{
				if ("0".equals(gender))
				{
					layout_switch_gender1.setVisibility(View.VISIBLE);
					layout_switch_gender2.setVisibility(View.GONE);
					iv_male.setBackgroundResource(R.drawable.setting_male_checked);
					iv_female.setBackgroundResource(R.drawable.setting_female_unchecked);
				} else
				{
					layout_switch_gender1.setVisibility(View.GONE);
					layout_switch_gender2.setVisibility(View.VISIBLE);
					iv_male.setBackgroundResource(R.drawable.setting_male_unchecked);
					iv_female.setBackgroundResource(R.drawable.setting_female_checked);
				}
			}
			String birth = us.getBirthday();
			if (!"".equals(birth))
			{
				iv_edit_birth.setVisibility(View.VISIBLE);
				tv_show_birth.setVisibility(View.VISIBLE);
				tv_show_birth.setText(birth);
			}
			// The stored height and weight are metric; they are converted only for imperial
			// display.
			String metrology = us.getMetrology();
			String weight = us.getWeight();
			String height = us.getHeight();
			// Seeding cmHeight and kgWeight from the stored values means leaving without edits
			// saves them unchanged.
			cmHeight = height;
			kgWeight = weight;
			unitTag = metrology;
			if ("0".equals(metrology))// 公制
			{
				layout_switch_unit1.setVisibility(View.VISIBLE);
				layout_switch_unit2.setVisibility(View.GONE);
				// Metric display drops the fraction, so "70.5" shows as "70 kg", while kgWeight
				// keeps "70.5".
				if (weight.contains("."))
				{
					weight = weight.substring(0, weight.indexOf("."));
				}
				if (!"".equals(weight))
				{
					tv_show_weight.setVisibility(View.VISIBLE);
					iv_edit_weight.setVisibility(View.VISIBLE);
					tv_show_weight.setText(weight + " kg");
				}

				if (height.contains("."))
				{
					height = height.substring(0, height.indexOf("."));
				}
				if (!"".equals(height))
				{
					tv_show_height.setVisibility(View.VISIBLE);
					iv_edit_height.setVisibility(View.VISIBLE);
					tv_show_height.setText(height + " cm");
				}
			} else
			// 英制
			{
				layout_switch_unit1.setVisibility(View.GONE);
				layout_switch_unit2.setVisibility(View.VISIBLE);
				if (!"".equals(weight))
				{
					tv_show_weight.setVisibility(View.VISIBLE);
					iv_edit_weight.setVisibility(View.VISIBLE);
				}
				if (!"".equals(height))
				{
					tv_show_height.setVisibility(View.VISIBLE);
					iv_edit_height.setVisibility(View.VISIBLE);
				}
				// metricToInch returns the weight in pounds at index 0 and the height text at
				// index 1.
				String[] aa = UserSettingHelper.metricToInch(height, weight);
				tv_show_weight.setText(aa[0] + " lbs");
				tv_show_height.setText(aa[1]);
			}
			tv_phone.setText(us.getPhone());
			// A null email shows as an empty field.
			et_mail_value.setText((us.getEmail() == null) ? ""
					: (us.getEmail()));
		}
	}

	/**
	 * Both right-hand title buttons start hidden; btn_right_txt is labelled with the complete
	 * string and still gets a listener.
	 */
	@Override
	public void initView()
	{
		context = PersonInfoActivity.this;
		resource = getResources();
		layout_parent = (LinearLayout) findViewById(R.id.layout_parent);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(resource.getString(R.string.person_setting));
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		btn_right_txt = (Button) findViewById(R.id.btn_right_txt);
		btn_right_txt.setVisibility(View.GONE);
		btn_right_txt.setText(resource.getString(R.string.complete));

		layout_title_avatar = (LinearLayout) findViewById(R.id.layout_title_avatar);
		iv_avatat = (ImageView) findViewById(R.id.iv_avatat);
		btn_click_modify_avatar = (TextView) findViewById(R.id.btn_click_modify_avatar);
		et_nick_value = (EditText) findViewById(R.id.et_nick_value);
		et_sign_value = (EditText) findViewById(R.id.et_sign_value);
		layout_switch_gender1 = (LinearLayout) findViewById(R.id.layout_switch_gender1);
		layout_switch_gender2 = (LinearLayout) findViewById(R.id.layout_switch_gender2);
		iv_male = (ImageView) findViewById(R.id.iv_male);
		iv_female = (ImageView) findViewById(R.id.iv_female);
		layout__title_birth = (LinearLayout) findViewById(R.id.layout__title_birth);
		iv_edit_birth = (ImageView) findViewById(R.id.iv_edit_birth);
		tv_show_birth = (TextView) findViewById(R.id.tv_show_birth);
		layout_switch_unit1 = (LinearLayout) findViewById(R.id.layout_switch_unit1);
		layout_switch_unit2 = (LinearLayout) findViewById(R.id.layout_switch_unit2);
		layout_title_weight = (LinearLayout) findViewById(R.id.layout_title_weight);
		tv_show_weight = (TextView) findViewById(R.id.tv_show_weight);
		iv_edit_weight = (ImageView) findViewById(R.id.iv_edit_weight);
		layout_title_height = (LinearLayout) findViewById(R.id.layout_title_height);
		tv_show_height = (TextView) findViewById(R.id.tv_show_height);
		iv_edit_height = (ImageView) findViewById(R.id.iv_edit_height);
		layout_title_phone = (LinearLayout) findViewById(R.id.layout_title_phone);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_mail_value = (EditText) findViewById(R.id.et_mail_value);
	}

	@Override
	public void initListener()
	{
		btn_left.setOnClickListener(this);
		btn_right_txt.setOnClickListener(this);
		layout_title_avatar.setOnClickListener(this);
		btn_click_modify_avatar.setOnClickListener(this);
		layout_switch_gender1.setOnClickListener(this);
		layout_switch_gender2.setOnClickListener(this);
		iv_male.setOnClickListener(this);
		iv_female.setOnClickListener(this);
		layout__title_birth.setOnClickListener(this);
		layout_title_weight.setOnClickListener(this);
		layout_title_height.setOnClickListener(this);
		layout_switch_unit1.setOnClickListener(this);
		layout_switch_unit2.setOnClickListener(this);
		layout_title_phone.setOnClickListener(this);
	}

	/**
	 * Several views share one action so the whole row and its icon respond alike. btn_left saves
	 * and leaves exactly as the back key does in onKeyDown.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_left:
			UMengManager.getInstance().umengActionEventCount(
					UMengManager.umengEventPersonEditSave, this);
			getAllValue();
			// A null or empty extra just finishes; "yes" opens NavigationActivity first.
			if ("".equals(value) || value == null)
			{
			} else if ("yes".equals(value))
			{
				Intent i = new Intent(this, NavigationActivity.class);
				startActivity(i);
			}
			finish();
			break;
		case R.id.layout_title_avatar:// 设置头像
			pickPhoto();
			break;
		case R.id.btn_click_modify_avatar:// 设置头像
			pickPhoto();
			break;
		case R.id.layout_switch_gender1:
			choiceGender();
			break;
		case R.id.iv_male:
			choiceGender();
			break;
		case R.id.iv_female:
			choiceGender();
			break;
		case R.id.layout_switch_gender2:
			choiceGender();
			break;
		case R.id.layout__title_birth:
			choiceBirth();
			break;
		case R.id.layout_switch_unit1:// 切换公英制
			switchUnit(true);
			break;
		case R.id.layout_switch_unit2:// 切换公英制
			switchUnit(false);
			break;
		case R.id.layout_title_weight:
			choiceCommon(unitTag, false);
			break;
		case R.id.layout_title_height:
			choiceCommon(unitTag, true);
			break;
		case R.id.layout_title_phone:
			Intent i = new Intent(this, ValidatePhoneActivity.class);
			// onActivityResult picks this up by result code 5000.
			startActivityForResult(i, 5000);
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles based on which gender layout is visible rather than on genderTag, then updates
	 * genderTag to match. The default avatar is swapped only when there is no logo URL, so a
	 * custom avatar stays.
	 */
	private void choiceGender()
	{
		UserInfo us = MyApplication.getInstance().getLoginUserInfo();
		MyApplication.getInstance().getTempUserInfo();
		switch (layout_switch_gender1.getVisibility())
		{
		case View.VISIBLE:
			genderTag = "1";
			layout_switch_gender1.setVisibility(View.GONE);
			layout_switch_gender2.setVisibility(View.VISIBLE);
			iv_male.setBackgroundResource(R.drawable.setting_male_unchecked);
			iv_female.setBackgroundResource(R.drawable.setting_female_checked);
			if ("".equals(us.getLogoUrl()))
			{
				iv_avatat
						.setBackgroundResource(R.drawable.default_female);
			} else
			{// 暂不做处理
			}
			break;
		case View.GONE:
			genderTag = "0";
			layout_switch_gender1.setVisibility(View.VISIBLE);
			layout_switch_gender2.setVisibility(View.GONE);

			iv_male.setBackgroundResource(R.drawable.setting_male_checked);
			iv_female.setBackgroundResource(R.drawable.setting_female_unchecked);

			if ("".equals(us.getLogoUrl()))
			{
				iv_avatat.setBackgroundResource(R.drawable.default_male);
			} else
			{// 暂不做处理
			}
			break;
		default:
			break;
		}
	}

	/**
	 * true converts metric to imperial: the cm and kg suffixes are stripped from the shown text
	 * and metricToInch converts it. false rebuilds the metric text from cmHeight and kgWeight
	 * instead of converting the imperial text back.
	 */
	private void switchUnit(boolean gongzhi2yingzhi)
	{
		if (gongzhi2yingzhi)// true为公制转英制
		{
			unitTag = "1";
			layout_switch_unit1.setVisibility(View.GONE);
			layout_switch_unit2.setVisibility(View.VISIBLE);

			String val_height = tv_show_height.getText().toString().trim();
			String val_weight = tv_show_weight.getText().toString().trim();
			val_height = UserSettingHelper.clipcm(val_height);
			val_weight = UserSettingHelper.clipkg(val_weight);
			String[] arr = UserSettingHelper.metricToInch(val_height,
					val_weight);
			tv_show_height.setText(arr[1]);
			tv_show_weight.setText(arr[0] + " lbs");

		} else
		// false为英制转公制
		{
			unitTag = "0";
			layout_switch_unit1.setVisibility(View.VISIBLE);
			layout_switch_unit2.setVisibility(View.GONE);

			String val_height = tv_show_height.getText().toString().trim();
			if (val_height.contains("''"))
			{
				val_height = val_height.replace("''", " ").trim();
			}
			if (val_height.contains("'"))
			{
				UserSettingHelper.convertFtDot(val_height);
			}
			String val_weight = tv_show_weight.getText().toString().trim();
			UserSettingHelper.cliplbs(val_weight);

			// Since the metric text comes from the kept metric values, switching back and forth
			// adds no conversion rounding; unlike initBindValue, the fraction is not dropped here.
			tv_show_height.setText(cmHeight + " cm");
			tv_show_weight.setText(kgWeight + " kg");
		}

	}

	/**
	 * The current birthday text is passed as the picker's start value; its result is matched by
	 * result code 222.
	 */
	public void choiceBirth()
	{
		Intent birthNumberPicker = new Intent(this,
				BirthNumberPickerActivity.class);
		birthNumberPicker.putExtra("originvalue_birth", tv_show_birth.getText()
				.toString().trim());
		startActivityForResult(birthNumberPicker, 222);
	}

	/**
	 * Metric opens the single picker with "tagg" telling height from weight and both current
	 * values with their units stripped. Imperial opens the double picker with the shown text as it
	 * stands, marks and "lbs" included.
	 */
	public void choiceCommon(String unitTag, Boolean isHieght)
	{
		if ("0".equals(unitTag))// 公制
		{
			Intent intentNumberPicker = new Intent(this,
					SingleNumberPickerActivity.class);
			intentNumberPicker.putExtra("tagg", isHieght);
			String val_height = UserSettingHelper.clipcm(tv_show_height
					.getText().toString().trim());
			String val_weight = UserSettingHelper.clipkg(tv_show_weight
					.getText().toString().trim());
			intentNumberPicker.putExtra("originvalue_height", val_height);
			intentNumberPicker.putExtra("originvalue_weight", val_weight);
			startActivityForResult(intentNumberPicker, GET_NUMBER_PICKER);
		} else
		// 英制
		{
			Intent intentNumberPicker = new Intent(this,
					DoubleNumberPickerActivity.class);
			intentNumberPicker.putExtra("tagg", isHieght);
			intentNumberPicker.putExtra("originvalue_height",
					tv_show_height.getText());
			intentNumberPicker.putExtra("originvalue_weight",
					tv_show_weight.getText());
			startActivityForResult(intentNumberPicker, 444);
		}
	}

	/**
	 * Both unit branches save cmHeight and kgWeight, so stored values stay metric; any other
	 * unitTag leaves both empty. The first field found to differ from the login UserInfo sets the
	 * modify flag to 1 and falls through to copy every field into the temp UserInfo. If none
	 * differ, the flag is set to 0 and the temp info is left untouched.
	 */
	public void getAllValue()
	{
		String nickVal = et_nick_value.getText().toString().trim();
		String signVal = et_sign_value.getText().toString().trim();
		String birthVal = tv_show_birth.getText().toString().trim();
		String heightVal = "";
		String weightVal = "";
		if ("0".equals(unitTag))// 公制
		{
			heightVal = cmHeight;
			weightVal = kgWeight;
		} else if ("1".equals(unitTag))// 英制
		{
			heightVal = cmHeight;
			weightVal = kgWeight;
		}
		String phoneVal = tv_phone.getText().toString().trim();
		UserInfo userInfo = MyApplication.getInstance().getLoginUserInfo();
		UserInfo tempUserInfo = MyApplication.getInstance().getTempUserInfo();
		// A new avatar also copies the saved icon path into the temp logo URL.
		if (MyApplication.getInstance().isAvatarTag == 1)
		{
			MyApplication.getInstance().setIsPersonModify(1);
			tempUserInfo.setLogoUrl(MyApplication.getInstance().getUserIconPath());
		}else if (!nickVal.equals(userInfo.getNickName()))
		{
			MyApplication.getInstance().setIsPersonModify(1);
		}else if (!signVal.equals(userInfo.getSignature()))
		{
			MyApplication.getInstance().setIsPersonModify(1);
		}else if (!genderTag.equals(userInfo.getGender()))
		{
			MyApplication.getInstance().setIsPersonModify(1);
		}else if (!birthVal.equals(userInfo.getBirthday()))
		{
			MyApplication.getInstance().setIsPersonModify(1);
		}else if (!unitTag.equals(userInfo.getMetrology()))
		{
			MyApplication.getInstance().setIsPersonModify(1);
		}else if (!weightVal.equals(userInfo.getWeight()))
		{
			MyApplication.getInstance().setIsPersonModify(1);
		}else if (!heightVal.equals(userInfo.getHeight()))
		{
			MyApplication.getInstance().setIsPersonModify(1);
		}else if (!phoneVal.equals(userInfo.getPhone()))
		{
			MyApplication.getInstance().setIsPersonModify(1);
		}else {
			// nothing changed
			MyApplication.getInstance().setIsPersonModify(0);
			return;
		}
		tempUserInfo.setNickName(nickVal);
		tempUserInfo.setSignature(signVal);
		tempUserInfo.setGender(genderTag);
		tempUserInfo.setBirthday(birthVal);
		tempUserInfo.setMetrology(unitTag);
		tempUserInfo.setWeight(weightVal);
		tempUserInfo.setHeight(heightVal);
		tempUserInfo.setPhone(phoneVal);

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Only the first back-key event, with repeat count 0, saves and finishes; other keys and
	 * repeats go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			UMengManager.getInstance().umengActionEventCount(
					UMengManager.umengEventPersonEditSave, this);
			getAllValue();
			if ("".equals(value) || value == null)
			{
			} else if ("yes".equals(value))
			{
				Intent i = new Intent(this, NavigationActivity.class);
				startActivity(i);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Page tracking is paired: the page starts in onResume and ends here in onPause.
		umanager.umengOnPageEnd(UMengManager.umengViewPersonEdit);
		umanager.umengOnPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		umanager.umengOnPageStart(UMengManager.umengViewPersonEdit);
		umanager.umengOnResume(this);

	}

	// 跳转图片选择
	private void pickPhoto()
	{
		// Opens an image picker; its result returns under PHOTO_REQUEST_GALLERY.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

	}

	// 系统提供的裁剪功能的处理 裁剪之后在作处理
	private void crop(Uri uri)
	{
		// Asks for a square 1:1 crop scaled to 280 by 280, with the image returned in the result
		// intent so onActivityResult can read it from "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 280);
		intent.putExtra("outputY", 280);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Writes the avatar as a PNG under Constants.Person_SETTING_PATH, creating the directory if
	 * needed. Each save makes a new file named by the current time in milliseconds, and its path
	 * is recorded on MyApplication before writing. The quality of 100 does not affect PNG, which
	 * is lossless; flush and close errors are printed, not thrown.
	 */
	public void SaveBitmap(Bitmap b) throws IOException
	{
		FileOutputStream fOut = null;
		try
		{
			String path = Constants.Person_SETTING_PATH;
			File dir = new File(path);
			if (dir != null & !dir.exists())
			{
				dir.mkdirs();
			}
			String imagepath = path + "/" + System.currentTimeMillis() + ".png";
			fOut = new FileOutputStream(imagepath);
			MyApplication.getInstance().setUserIconPath(imagepath);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try
		{
			fOut.flush();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			fOut.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
