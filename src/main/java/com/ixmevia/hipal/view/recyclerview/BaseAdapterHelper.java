/*
 * A RecyclerView row holder that finds child views by id in the row and caches each one, so
 * repeated binding skips findViewById.
 */
package com.ixmevia.hipal.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * QuickAdapter的行：按id查找子控件并缓存
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	public View convertView;

	public BaseAdapterHelper(View itemView) {
		super(itemView);
		this.convertView = itemView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		// A missing id is stored as null, which reads as a miss, so it is searched again on every
		// call.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked, so asking for the wrong view type fails at the caller's
		// assignment.
		return (T) view;
	}

	public TextView getTextView(int viewId) {
		return getView(viewId);
	}

	public ImageView getImageView(int viewId) {
		return getView(viewId);
	}
}
