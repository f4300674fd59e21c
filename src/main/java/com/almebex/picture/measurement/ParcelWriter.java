/*
 * Static helpers the service proxy uses to marshal arguments in the layout the receiving side
 * expects.
 */
package com.almebex.picture.measurement;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes the proxy's arguments: a parcelable (a Bundle, a MeasurementConfig) as a presence int
 * then its fields, a wrapped object or callback as its binder, a boolean as an int.
 */
final class ParcelWriter {

    private ParcelWriter() {
    }

    static void write(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            // A zero presence int tells the reader to take null, the same check CallbackStub makes
            // before reading a Bundle.
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        parcelable.writeToParcel(parcel, 0);
    }

    static void write(Parcel parcel, IInterface binderObject) {
        parcel.writeStrongBinder(binderObject == null ? null : binderObject.asBinder());
    }

    static void write(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
