/*
 * Plain data holder for a list entry: a name, an int resource id for its icon, and a description.
 * All fields are public, so the getters and setters are not the only way to change them.
 */
package com.ixmevia.hipal.entity;

public class ItemEntity {

    public String itemName;//item名称

    public int itemResouce;//item图标

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemResouce() {
        return itemResouce;
    }

    public void setItemResouce(int itemResouce) {
        this.itemResouce = itemResouce;
    }

    public String describe;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * describe is not set here and stays null until setDescribe is called.
     */
    public ItemEntity(String itemName, int itemResouce) {
        this.itemName = itemName;
        this.itemResouce = itemResouce;
    }

}
