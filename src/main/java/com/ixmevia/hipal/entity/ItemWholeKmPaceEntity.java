/*
 * Parcelable record of one whole-kilometre split: a mileage label, a numeric pace and an optional
 * time string. writeToParcel and the Parcel constructor write and read the three fields in the
 * same order (string, double, string). CREATOR delegates to that constructor, so all three must
 * change together.
 */
package com.ixmevia.hipal.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemWholeKmPaceEntity implements Parcelable {
    //单位km
    private String numMileage;
    //每公里配速
    private double pace;
    //配速时间
    private String time;
    /**
     * time stays null with this form; Parcel.writeString accepts null, so such an instance still
     * parcels and comes back with time null.
     */
    public ItemWholeKmPaceEntity(String numMileage, double pace) {
        this.numMileage = numMileage;
        this.pace = pace;
    }
    public ItemWholeKmPaceEntity(String numMileage, double pace,String time) {
        this.numMileage = numMileage;
        this.pace = pace;
        this.time=time;
    }
    /**
     * The read order must match writeToParcel exactly; a mismatch shifts every later read.
     */
    protected ItemWholeKmPaceEntity(Parcel in) {
        this.numMileage = in.readString();
        this.pace = in.readDouble();
        this.time=in.readString();
    }

    public String getNumMileage() {
        return numMileage;
    }
    public double getPace() {
        return pace;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(numMileage);
        dest.writeDouble(pace);
        dest.writeString(time);
    }

    /**
     * The platform looks up a public static field with this exact name. Its logic sits in a
     * separate class, but the field name must not change.
     */
    public static final Creator<ItemWholeKmPaceEntity> CREATOR = new ItemWholeKmPaceEntityCreator();

    @Override
    public String toString() {
        return "ItemWholeKmPaceEntity{" +
                "numMileage='" + numMileage + '\'' +
                ", pace=" + pace +
                ", time='" + time + '\'' +
                '}';
    }
}
