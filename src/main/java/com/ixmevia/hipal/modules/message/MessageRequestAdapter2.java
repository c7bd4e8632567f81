/*
 * Adapter for a list of incoming join requests, one row per message. The caller supplies the list
 * through setData. Each row parses its message content into an ApplyEntity and shows the avatar,
 * nickname and text. Accept and refuse taps are reported by position to an optional
 * OnItemClickListener2.
 */
package com.ixmevia.hipal.modules.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.helper.ImageLoaderHelper;
import com.ixmevia.hipal.modules.message.entity.ApplyEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *接受申请适配器
 */
public class MessageRequestAdapter2 extends BaseAdapter {

	/**
	 * Holds the caller's list reference as given; changing that list later needs another setData
	 * or notifyDataSetChanged for the rows to update.
	 */
	private List<CircleMessageEntity> groups;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private OnItemClickListener2 listener2;
	

	public MessageRequestAdapter2(Context context) {
		super();
		options = ImageLoaderHelper.getOptions();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void setData(List<CircleMessageEntity> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener2(OnItemClickListener2 listener2) {
		this.listener2 = listener2;
	}

	@Override
	public int getCount() {
		// Before setData is called, or after it is given null, the list shows no rows.
		return null != groups ? groups.size() : 0;
	}

	@Override
	public CircleMessageEntity getItem(int position) {
		// Out-of-range positions and a null list give null rather than throwing.
		return (position >= 0 && position < getCount() && groups != null) ? groups.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is ignored, so no state carries
		// over between rows, at the cost of extra inflation while scrolling.
		View groupView = inflater.inflate(R.layout.msg_group_item, null);
		
		ImageView img=(ImageView) groupView.findViewById(R.id.iv_avatar);
		TextView tv_title=(TextView) groupView.findViewById(R.id.tv_title);
		TextView tv_content=(TextView) groupView.findViewById(R.id.tv_content);
		
		Button btn_accept=(Button) groupView.findViewById(R.id.btn_accept);
		Button btn_no_accept=(Button) groupView.findViewById(R.id.btn_no_accept);

		CircleMessageEntity entity = groups.get(position);
		// If the content does not parse to an ApplyEntity, the row keeps the layout's default
		// texts and gets no button listeners.
		ApplyEntity applyEntity = JSON.parseObject(entity.getContent(), ApplyEntity.class);
		if (applyEntity != null) {
			if (!TextUtils.isEmpty(applyEntity.logoUrl)) {
				ImageLoader.getInstance().displayImage(applyEntity.logoUrl, img, options);
			}

			tv_title.setText(applyEntity.nickName);
			tv_content.setText(applyEntity.content);
			
			// Stops the button from taking focus away from the list row.
			btn_accept.setFocusable(false);
			 btn_accept.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener2!=null) {
						// Only the position is reported; the listener is expected to look the
						// message up with getItem.
						listener2.OnAcceptClick(position);
					}
				}
			});
			 
			btn_no_accept.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener2!=null) {
						listener2.OnRefuseClick(position);
					}
					
				}
			});

		}

		return groupView;
	}

	/**
	 * Callback for the two row buttons; either method may be left empty by an implementer.
	 */
	public interface OnItemClickListener2 {
		public void OnAcceptClick(int position);

		public void OnRefuseClick(int position);
	}
}
