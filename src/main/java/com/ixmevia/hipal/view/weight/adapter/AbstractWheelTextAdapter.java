/*
 * Source of item text for a text wheel. Subclasses supply the count and each item's text. After
 * changing their data they call notifyDataChangedEvent, which calls onChanged on every registered
 * observer in registration order.
 */
package com.ixmevia.hipal.view.weight.adapter;

import android.content.Context;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮的数据源：子类给出项数和每项文字，数据变化后调用notifyDataChangedEvent
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract CharSequence getItemText(int index);

	public abstract int getItemsCount();

	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		// When an observer was registered more than once, only its first entry is removed.
		observers.remove(observer);
	}

	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : observers) {
			observer.onChanged();
		}
	}
}
