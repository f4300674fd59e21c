/*
 * Parcelable settings passed to the service's initialize call: protocol number, chosen version,
 * local flag, optional app identity and extras. ConnectTask fills it, and the identity strings are
 * null when the app was not accepted.
 */
package com.almebex.picture.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.almebex.picture.parcel.AbstractParcelable;
import com.almebex.picture.parcel.ParcelFieldWriter;

public final class MeasurementConfig extends AbstractParcelable {

  /**
   * Reading is done by ConfigCreator, which has to agree with the field ids written below.
   */
  public static final Parcelable.Creator<MeasurementConfig> CREATOR = new ConfigCreator();

  public final long protocolVersion;
  public final long version;
  public final boolean useLocal;
  public final String tag;
  public final String appId;
  public final String origin;
  public final Bundle extras;

  public MeasurementConfig(long protocolVersion, long version, boolean useLocal,
                    String tag, String appId, String origin,
                    Bundle extras) {
    this.protocolVersion = protocolVersion;
    this.version = version;
    this.useLocal = useLocal;
    this.tag = tag;
    this.appId = appId;
    this.origin = origin;
    this.extras = extras;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // Fields are written with ids 1 through 7 inside a header; beginHeader returns the start
    // position that finishHeader needs to close it.
    int start = ParcelFieldWriter.beginHeader(parcel);
    ParcelFieldWriter.writeLong(parcel, 1, this.protocolVersion);
    ParcelFieldWriter.writeLong(parcel, 2, this.version);
    ParcelFieldWriter.writeBoolean(parcel, 3, this.useLocal);
    ParcelFieldWriter.writeString(parcel, 4, this.tag, false);
    ParcelFieldWriter.writeString(parcel, 5, this.appId, false);
    ParcelFieldWriter.writeString(parcel, 6, this.origin, false);
    ParcelFieldWriter.writeBundle(parcel, 7, this.extras, false);
    ParcelFieldWriter.finishHeader(parcel, start);
  }
}
