/*
 * One row of a sectioned list, either a section header with order, title and item count, or an
 * entity row.
 */
package com.ixmevia.hipal.modules.organize;

public class Item<T> {
	public static final int TYPE_SECTION = 1;
	public static final int TYPE_ITEM = 0;

	public final int type;
	public String title;
	public T entity;
	public int itemCount;
	public int order;

	/**
	 * Builds a section header; its itemCount must match the number of entity rows that follow it.
	 */
	public Item(int order, String title, int itemCount) {
		this.type = TYPE_SECTION;
		this.order = order;
		this.title = title;
		this.itemCount = itemCount;
	}

	public Item(T entity) {
		this.type = TYPE_ITEM;
		this.entity = entity;
	}
}
