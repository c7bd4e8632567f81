/*
 * Package-private Parcelable.Creator that rebuilds ItemWholeKmPaceEntity through its Parcel
 * constructor and allocates typed arrays for parcelled lists.
 */
package com.ixmevia.hipal.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemWholeKmPaceEntityCreator implements Parcelable.Creator<ItemWholeKmPaceEntity> {
    @Override
    public ItemWholeKmPaceEntity createFromParcel(Parcel source) {
        return new ItemWholeKmPaceEntity(source);
    }

    @Override
    public ItemWholeKmPaceEntity[] newArray(int size) {
        return new ItemWholeKmPaceEntity[size];
    }
}
