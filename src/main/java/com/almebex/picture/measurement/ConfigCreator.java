/*
 * Parcelable.Creator that rebuilds a MeasurementConfig from the numbered-field layout
 * ParcelFieldWriter produces. It checks the header and reads the total size, then reads field ids
 * until that size is used up and passes what it found to the constructor.
 */
package com.almebex.picture.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.almebex.picture.parcel.ParcelFieldWriter;

/**
 * Reads back the fields MeasurementConfig.writeToParcel numbers 1 to 7; unknown ids are skipped
 * and missing ones keep their defaults.
 */
final class ConfigCreator implements Parcelable.Creator<MeasurementConfig> {

    @Override
    public final MeasurementConfig createFromParcel(Parcel parcel) {
        if (parcel.readInt() != ParcelFieldWriter.HEADER) {
            throw new IllegalArgumentException("Expected a field-numbered parcelable header");
        }
        int size = parcel.readInt();
        // end marks where this parcelable stops, so data after it in the same parcel is not read
        // as fields.
        int end = parcel.dataPosition() + size;
        long protocolVersion = 0;
        long version = 0;
        boolean useLocal = false;
        String tag = null;
        String appId = null;
        String origin = null;
        Bundle extras = null;
        while (parcel.dataPosition() < end) {
            int id = parcel.readInt();
            int fieldSize = parcel.readInt();
            int fieldEnd = parcel.dataPosition() + fieldSize;
            switch (id) {
                case 1:
                    protocolVersion = parcel.readLong();
                    break;
                case 2:
                    version = parcel.readLong();
                    break;
                case 3:
                    useLocal = parcel.readInt() != 0;
                    break;
                case 4:
                    tag = parcel.readString();
                    break;
                case 5:
                    appId = parcel.readString();
                    break;
                case 6:
                    origin = parcel.readString();
                    break;
                case 7:
                    extras = parcel.readBundle(MeasurementConfig.class.getClassLoader());
                    break;
                default:
                    break;
            }
            // Jumping to fieldEnd skips unknown ids and any bytes a known field left unread; a
            // long field, for example, has size 8, so fieldEnd lies 8 bytes past its size int.
            parcel.setDataPosition(fieldEnd);
        }
        // Leaves the position just past this parcelable, ready for whatever follows it in the
        // parcel.
        parcel.setDataPosition(end);
        return new MeasurementConfig(protocolVersion, version, useLocal, tag, appId, origin, extras);
    }

    @Override
    public final MeasurementConfig[] newArray(int size) {
        return new MeasurementConfig[size];
    }
}
