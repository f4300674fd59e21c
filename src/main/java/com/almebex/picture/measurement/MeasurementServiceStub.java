/*
 * Receiving-side base for the measurement interface, plus the factory that turns a raw binder into
 * a MeasurementService.
 */
package com.almebex.picture.measurement;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MeasurementServiceStub extends BinderStub implements
    MeasurementService {

  protected MeasurementServiceStub() {
    super(null);
  }

  /**
   * A null binder gives null. A same-process object registered for the descriptor is returned
   * directly, skipping parceling; otherwise calls go through a new proxy.
   */
  public static MeasurementService asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface local = binder.queryLocalInterface(
        "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    if (local instanceof MeasurementService) {
      return (MeasurementService) local;
    }
    return new MeasurementServiceProxy(binder);
  }
}
