/*
 * A text wheel that inherits its scrolling from the circle module's wheel and fills the inherited
 * hooks. Item count and text come from an AbstractWheelTextAdapter, and change notices go to each
 * listener added. An observer on the adapter calls dataChanged whenever the adapter reports new
 * data.
 */
package com.ixmevia.hipal.view.weight;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import com.ixmevia.hipal.view.weight.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮：拖动、滑动和对齐与圈子模块的滚轮相同，数据来自AbstractWheelTextAdapter
 */
public class WheelView extends com.ixmevia.hipal.modules.circle.data.WheelView {

	private AbstractWheelTextAdapter viewAdapter;
	private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged();
		}
	};

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		// Unregistering first keeps a replaced adapter from still triggering this wheel.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Runs even for a null adapter, which then counts as zero items with null text.
		dataChanged();
	}

	public void addChangedListener(OnWheelChangedListener listener) {
		// There is no duplicate check, so a listener added twice is told twice.
		changedListeners.add(listener);
	}

	@Override
	protected int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return viewAdapter == null ? null : viewAdapter.getItemText(index);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changedListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
