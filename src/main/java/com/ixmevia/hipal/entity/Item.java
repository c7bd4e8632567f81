/*
 * Generic list row that is either a section header (order, title, itemCount) or an item wrapping
 * an entity. The constructor chosen fixes the final type field.
 */
package com.ixmevia.hipal.entity;

public class Item<T> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SECTION = 1;

    public final int type;
    public int order;
    public String title;
    public T entity;
    public int itemCount;

    public Item(int order, String title, int itemCount) {
        this.order=order;
        type = TYPE_SECTION;
        this.title = title;
        this.itemCount = itemCount;
    }

    /**
     * Item rows leave order, title and itemCount at 0, null and 0.
     */
    public Item(T entity) {
        type = TYPE_ITEM;
        this.entity = entity;
    }
}
