package com.ixmevia.hipal.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类：每行由layoutResId生成，子类在convert中绑定一项数据。
 * Subclasses keep their rows either in this adapter's list or in their own; they override the
 * matching hooks: getCount or getItemCount for the size, getItem, getItemAt or getTarget for the
 * item, convert or bindTarget for the binding.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> {

	protected final Context context;
	protected final int layoutResId;
	protected List<T> data;

	public QuickAdapter(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.data = data == null ? new ArrayList<T>() : data;
	}

	@Override
	public BaseAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
		return new BaseAdapterHelper(view);
	}

	@Override
	public void onBindViewHolder(BaseAdapterHelper helper, int position) {
		convert(helper, getItemAt(position));
	}

	@Override
	public int getItemCount() {
		return getCount();
	}

	public int getCount() {
		return data.size();
	}

	public T getItem(int position) {
		return getTarget(position);
	}

	public T getItemAt(int position) {
		return getItem(position);
	}

	public T getTarget(int position) {
		return data.get(position);
	}

	protected void convert(BaseAdapterHelper helper, T item) {
		bindTarget(helper, item);
	}

	protected void bindTarget(BaseAdapterHelper helper, T item) {
	}

	public void setData(List<T> items) {
		this.data = items == null ? new ArrayList<T>() : items;
		notifyDataSetChanged();
	}

	public void replaceCircles(List<T> items) {
		setData(items);
	}
}
