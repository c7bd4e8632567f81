/*
 * Lets the user pick exactly one privacy option from the list passed in by PrivateActivity and
 * hands the edited list back. The adapter wraps the same list object the activity holds, so a tap
 * edits perlist directly. The right button then returns that list with
 * PrivateActivity.RESULT_CODE, while the left button closes without a result and so discards the
 * choice.
 */
package com.ixmevia.hipal.modules.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.PrivatePermissionEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.utils.LocaleUtils;

import java.io.Serializable;
import java.util.List;

public class PrivateActivityList extends BaseActivity implements View.OnClickListener {
	private Button btn_left;
	private Button btn_right;
	private ListView listview_record;
	private mAdapter adapter = null;
	private LinearLayout layout_circle_friend;
	private LinearLayout layout_mine;
	private LinearLayout layout_all_users;
	private List<PrivatePermissionEntity> perlist;
	private static final int RESULT_CODE=232;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_list_activity);
		initView();
		initListener();
		initObj();
	}
	
	public void initObj() {
		// Without a perlist extra, no adapter is set and the list view stays empty.
		perlist = (List<PrivatePermissionEntity>) this.getIntent().getSerializableExtra("perlist");
		if (perlist != null) {
			adapter = new mAdapter(this, perlist);
			listview_record.setAdapter(adapter);
		}
	}

	@Override
	public void initView() {
		super.initView();
		btn_left = (Button) this.findViewById(R.id.btn_left);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		listview_record = (ListView) this.findViewById(R.id.listview_record);
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.btn_right:
			// Only the extras matter to setResult; the class named in this intent plays no part in
			// delivering the result.
			Intent intent=new Intent(this, PrivateActivityList.class);
			intent.putExtra("perlist",(Serializable) perlist);
			setResult(PrivateActivity.RESULT_CODE, intent);
			this.finish();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void resultBack(Object... param) {
	}
	/**
	 * Adapter over perlist; getItemId returns the row position.
	 */
	class mAdapter extends BaseAdapter {
		List<PrivatePermissionEntity> list;
		private LayoutInflater inflater;
		private Context context;

		public mAdapter(Context context,List<PrivatePermissionEntity> perlist) {
			this.context = context;
			list = perlist;
			this.inflater = LayoutInflater.from(PrivateActivityList.this);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are recycled: a new row is inflated and its children cached in a
			// ViewHolder tag, while a reused row takes its holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.inflater.inflate(R.layout.sports_permission_item, null);
				holder.tv_record_title = (TextView) convertView.findViewById(R.id.tv_record_title);
				holder.iv_record_choice = (ImageView) convertView.findViewById(R.id.iv_record_choice);
				holder.bottom_line = convertView.findViewById(R.id.bottom_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final PrivatePermissionEntity entity = list.get(position);
			// Visibility is set in both branches because a recycled row keeps whatever its
			// previous position left; the last row hides its bottom separator.
			if (position == list.size() - 1) {
				holder.bottom_line.setVisibility(View.GONE);
			}else{
				holder.bottom_line.setVisibility(View.VISIBLE);
			}
			if("ZH".equalsIgnoreCase(LocaleUtils.getLanguage())){
				holder.tv_record_title.setText(entity.getTitle_zh());
			}else if("EN".equalsIgnoreCase(LocaleUtils.getLanguage())){
				holder.tv_record_title.setText(entity.getTitle_en());
			}
			if(entity.getValue().equals("true")){
				holder.iv_record_choice.setVisibility(View.VISIBLE);
			}else{
				holder.iv_record_choice.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Single choice by index: the tapped entry becomes "true" and every entry with
					// a different index becomes "false". For example, values true, false, false at
					// indexes 0, 1, 2 become false, false, true after tapping index 2.
					// notifyDataSetChanged then redraws the check marks.
					entity.setValue("true");
					for (int i = 0; i < list.size(); i++) {
						if(list.get(i).getIndex()!=entity.getIndex()){
							list.get(i).setValue("false");
						}
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds the row's title, check mark and separator so that getView skips findViewById when a
	 * row is reused.
	 */
	final class ViewHolder {
		private TextView tv_record_title;
		private ImageView iv_record_choice;
		private View bottom_line;
	}

}
