package com.almebex.picture.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.almebex.picture.parcel.AbstractParcelable;
import com.almebex.picture.parcel.ParcelFieldWriter;

/**
 * Parcelable config sent with the initialize call. CREATOR rebuilds it on the reading side.
 */
public final class MeasurementConfig extends AbstractParcelable {

  public static final Parcelable.Creator<MeasurementConfig> CREATOR = new ConfigCreator();

  public final long protocolVersion;
  public final long maxLength;
  public final boolean flag;
  public final String origin;
  public final String name;
  public final String value;
  public final Bundle extras;

  public MeasurementConfig(long protocolVersion, long maxLength, boolean flag,
                    String origin, String name, String value,
                    Bundle extras) {
    this.protocolVersion = protocolVersion;
    this.maxLength = maxLength;
    this.flag = flag;
    this.origin = origin;
    this.name = name;
    this.value = value;
    this.extras = extras;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The position returned by beginHeader is handed to finishHeader, so every field write must
    // stay between the two calls.
    int start = ParcelFieldWriter.beginHeader(parcel);
    // Field ids 1 to 7 identify each value on the wire. Renumbering or reusing an id changes what
    // the reader gets for that field.
    ParcelFieldWriter.writeLong(parcel, 1, this.protocolVersion);
    ParcelFieldWriter.writeLong(parcel, 2, this.maxLength);
    ParcelFieldWriter.writeBoolean(parcel, 3, this.flag);
    ParcelFieldWriter.writeString(parcel, 4, this.origin, false);
    ParcelFieldWriter.writeString(parcel, 5, this.name, false);
    ParcelFieldWriter.writeString(parcel, 6, this.value, false);
    ParcelFieldWriter.writeBundle(parcel, 7, this.extras, false);
    ParcelFieldWriter.finishHeader(parcel, start);
  }
}
