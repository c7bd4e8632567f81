/*
 * Maintains a flat list of Items in which each section header is followed by exactly itemCount
 * entity rows and the sections are sorted by ascending order. Adding merges into the section of
 * the same order or inserts a new section at its sorted place, and lookups and removal go by
 * section title.
 */
package com.ixmevia.hipal.modules.organize;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemHelper {
	
	private ItemHelper(){}
	
	public static <T> void add(List<Item<T>> dst, int order, String title,
			List<T> entities) {
		if (dst == null || entities == null) {
			return;
		}
		// An empty list returns here, so no empty section header is ever created.
		int itemCount = entities != null ? entities.size() : 0;
		if (itemCount == 0) {
			return;
		}
		// For example, with [S0 of 2, a, b, S2 of 1, c] and order 1, position is 3 and the new
		// header and its rows go in at index 3, before S2.
		int position = getPosition(dst, order, title);
		if (position != -1) {
			Item<T> section = dst.get(position);
			if (section.order == order) {
				List<Item<T>> items = toItems(entities);
				// position + 1 + itemCount is the index just past the section's last row; a
				// section at 0 holding 2 rows takes new rows from index 3.
				dst.addAll((position + 1 + section.itemCount), items);
				section.itemCount += itemCount;
			} else {
				List<Item<T>> items = toItems(order, title, entities);
				if (section.order > order) {
					dst.addAll(position, items);
				} else {
					dst.addAll((position + 1 + section.itemCount), items);
				}
			}
		} else {
			// No section has an order at least this high, so the new section goes at the end.
			List<Item<T>> items = toItems(order, title, entities);
			dst.addAll(items);
		}
	}

	public static <T> void add(List<Item<T>> dst, int order, String title,
			T entity) {
		if (dst == null || entity == null) {
			return;
		}
		List<T> entities = new ArrayList<T>();
		entities.add(entity);
		add(dst, order, title, entities);
	}

	/**
	 * Removes the first section whose title matches, including all its rows; an empty title or no
	 * match leaves the list unchanged.
	 */
	public static <T> void remove(List<Item<T>> dst, String title) {
		if (TextUtils.isEmpty(title)) {
			return;
		}
		int index = -1;
		for (int i = 0; i < dst.size(); i++) {
			Item<T> item = dst.get(i);
			if (item.type == Item.TYPE_SECTION
					&& item.title.compareTo(title) == 0) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			Item<T> section = dst.get(index);
			// Uses the header's count, so the rows after it must number exactly itemCount.
			int count = section.itemCount;
			// removes the section header together with its items
			for (int i = 0; i < count + 1; i++) {
				dst.remove(index);
			}
		}
	}
	
	/**
	 * Returns 0 for an empty title or when no section has that title.
	 */
	public static <T> int getItemCount(List<Item<T>> dst, String title) {
		if (TextUtils.isEmpty(title)) {
			return 0;
		}
		for (int i = 0; i < dst.size(); i++) {
			Item<T> item = dst.get(i);
			if (item.type == Item.TYPE_SECTION
					&& item.title.compareTo(title) == 0) {
				return item.itemCount;
			}
		}
		return 0;
	}

	// index of the first section whose order is not lower than the given one
	private static <T> int getPosition(List<Item<T>> dst, int order,
			String title) {
		if (dst == null || dst.size() == 0) {
			return -1;
		}
		for (int i = 0; i < dst.size(); i++) {
			Item<T> item = dst.get(i);
			if (item.type == Item.TYPE_SECTION && item.order >= order) {
				return i;
			}
		}
		return -1;
	}

	private static <T> List<Item<T>> toItems(int order, String title,
			List<T> entities) {
		List<Item<T>> items = new ArrayList<Item<T>>();
		int count = entities != null ? entities.size() : 0;
		// The header's count is the number of entity rows that follow it.
		items.add(new Item<T>(order, title, count));
		if (entities != null) {
			for (T entity : entities) {
				Item<T> item = new Item<T>(entity);
				items.add(item);
			}
		}
		return items;
	}

	private static <T> List<Item<T>> toItems(List<T> entities) {
		List<Item<T>> items = new ArrayList<Item<T>>();
		if (entities != null) {
			for (T entity : entities) {
				Item<T> item = new Item<T>(entity);
				items.add(item);
			}
		}
		return items;
	}
	
}
