/*
 * Shows a one-row list of linkable accounts and marks the row as bound when the server reports
 * stored OAuth tokens for the logged-in user. onCreate must run initView before readBindStatus,
 * because initView creates accountApi; initData also has to fill lt before the adapter reads it.
 * readBindStatus shows a progress dialog and requests user info with flag 3442. The reply arrives
 * in resultBack, which dismisses the dialog and swaps the row's "join" icon. Tapping the row opens
 * a web page with request code 123, and onActivityResult re-reads the bind status when that page
 * closes.
 */
package com.ixmevia.hipal.modules.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.AccountAPI;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.common.CommonWebViewResultActivity;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.utils.HttpProgressDialogUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定设备
 */
public class BindEquipMentActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request code for the web binding page. onActivityResult refreshes only for this code, so the
	 * 213 request started from the empty-URL branch triggers no refresh.
	 */
	private int GaminRequestCode = 123;
	BindAdapter bindAdapter = null;
	/**
	 * Created in initView, so any call to readBindStatus before initView would fail on a null
	 * field.
	 */
	AccountAPI accountApi = null;

	private ListView lv_equipment;
	/**
	 * Each element is a Map with keys logo, title, intro, join and clickurl. getView, onItemClick
	 * and resultBack cast elements to that Map, and resultBack edits element 0 in place.
	 */
	private List<Object> lt;
	private Button btn_left;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_equipment_activity);

		initView();
		initListener();
		initData();
		// Created after initData so that getCount never sees a null list.
		bindAdapter = new BindAdapter();

		readBindStatus();
		lv_equipment.setAdapter(bindAdapter);
	}

	private void readBindStatus() {
		// Without a network the method only shows a toast, so no dialog appears and the row keeps
		// its unbound icon.
		if (NetworkUtils.isNetworkAvailable(BindEquipMentActivity.this)) {
			HttpProgressDialogUtils.getProgressDialogInstance()
					.showHttpProgressDialog(true, BindEquipMentActivity.this,
							mHandler);
			String userId = MyApplication.getInstance().getLoginUserInfo()
					.getUserId();
			// The flag 3442 is the case resultBack handles, and this activity is passed as the
			// callback that receives the reply.
			accountApi.getUserInfoByUserId(userId, this, 3442);
		} else {
			ToastUtils.ShowTextToastShort(BindEquipMentActivity.this, "没有网络连接,请检查网络");
		}
	}

	/**
	 * Given to the progress dialog helper on both show and dismiss; it handles no messages itself.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void initView() {
		super.initView();
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_equipment = (ListView) findViewById(R.id.lv_equipment);

		tv_title.setText("绑定设备或账号");
		accountApi = new AccountAPI();
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		lv_equipment.setOnItemClickListener(this);
	}

	public void initData() {
		lt = new ArrayList<Object>();

		Map<String, Object> subMap1 = new HashMap<String, Object>();
		// The user id is appended as the only query parameter, so an id of 42 ends the URL with
		// "?userId=42".
		String url = AppConfig.getDefaultShareUrl()
				+ "/loginAction!loginByUserId?userId="
				+ MyApplication.getInstance().getLoginUserInfo().getUserId();

		// Drawable ids are stored as boxed Integers, and getView turns them back into ints through
		// toString and parseInt.
		subMap1.put("logo", R.drawable.garmin);
		subMap1.put("title", "Garmin Connect");
		subMap1.put("intro", "一次绑定，自动同步");
		// The "join" icon starts as the bind prompt, and resultBack replaces it with the success
		// drawable once tokens are found.
		subMap1.put("join", R.drawable.join_bind);
		subMap1.put("clickurl", url);
		lt.add(subMap1);
	}

	class BindAdapter extends BaseAdapter {
		public int getCount() {
			return lt.size();
		}

		public Object getItem(int position) {
			return lt.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(BindEquipMentActivity.this)
						.inflate(R.layout.bind_equipment_item, null);
				holder.logo = (ImageView) convertView.findViewById(R.id.logo);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.intro = (TextView) convertView.findViewById(R.id.intro);
				holder.join = (ImageView) convertView.findViewById(R.id.join);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Map<String, Object> map = (Map<String, Object>) lt.get(position);
			// A map missing "logo" or "join" would throw here, because toString is called on a
			// null value.
			holder.logo.setImageResource(Integer.parseInt(map.get("logo")
					.toString()));
			holder.title.setText(String.valueOf(map.get("title")));
			holder.intro.setText(String.valueOf(map.get("intro")));
			holder.join.setImageResource(Integer.parseInt(map.get("join")
					.toString()));
			return convertView;
		}

		final class ViewHolder {
			ImageView logo;
			TextView title;
			TextView intro;
			ImageView join;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String clickurl = "";
		// If the list is empty, clickurl stays "" and the else branch below runs.
		if (lt != null && lt.size() > 0) {
			clickurl = (String) ((Map<String, Object>) lt.get(position))
					.get("clickurl");
		}

		// A non-empty URL opens the web result page titled for binding. Otherwise
		// BoothListActivity starts with code 213, whose result is ignored.
		if (!TextUtils.isEmpty(clickurl)) {
			Intent intent = new Intent(BindEquipMentActivity.this,
					CommonWebViewResultActivity.class);
			intent.putExtra(CommonWebViewActivity.TITLE_KEY, "绑定设备");
			intent.putExtra(CommonWebViewActivity.URL_KEY, clickurl);
			startActivityForResult(intent, GaminRequestCode);
		} else {
			Intent intent = new Intent(BindEquipMentActivity.this,
					BoothListActivity.class);
			startActivityForResult(intent, 213);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-queries whatever resultCode the page returned, so the icon tracks the server state
		// rather than the page's outcome.
		if (GaminRequestCode == requestCode) {
			readBindStatus();
		}
	}

	@Override
	public void resultBack(Object... param) {
		int flag = (Integer) param[0];
		switch (flag) {
		case 3442:
			if (param.length > 1 && param[1] != null
					&& param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					// The dialog is dismissed before parsing, so a malformed reply that throws
					// below still leaves the dialog closed.
					HttpProgressDialogUtils.getProgressDialogInstance()
							.dismissHttpProgressDialog(true, mHandler);
					JSONObject jsonObj = JSON.parseObject(datas);
					// A missing "success" key unboxes null and throws. The catch below only prints
					// that exception.
					boolean success = jsonObj.getBoolean("success");

					if (success) {
						// Only the first record of the "data" array is read; an empty array throws
						// and is caught below.
						JSONObject obj = jsonObj.getJSONArray("data")
								.getJSONObject(0);
						String oauthToken = obj.getString("oauthToken");
						String oauthTokenSecret = obj
								.getString("oauthTokenSecret");

						// The row counts as bound when at least one token is non-empty. For
						// example, a token "x" with an empty secret marks it bound, while both
						// empty leaves the icon unchanged. No path resets the icon to unbound.
						if (!(TextUtils.isEmpty(oauthToken) && TextUtils
								.isEmpty(oauthTokenSecret))) {
							// 已经绑定
							Map<String, Object> map = (Map<String, Object>) lt
									.get(0);
							map.put("join", R.drawable.bind_succ);
							bindAdapter.notifyDataSetChanged();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
}
