/*
 * Supplies describeContents for its subclasses, so each only needs its field writing and a
 * Creator.
 */
package com.almebex.picture.parcel;

import android.os.Parcelable;

/**
 * Base of the parcelables written field by field with ParcelFieldWriter; none holds a file
 * descriptor.
 */
public abstract class AbstractParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
