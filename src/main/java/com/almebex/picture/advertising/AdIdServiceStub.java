package com.almebex.picture.advertising;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdIdServiceStub extends BinderStub implements AdIdService {
    /**
     * A null binder gives null. A same-process AdIdService is returned directly; otherwise the
     * binder is wrapped in a proxy.
     */
    public static AdIdService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return (queryLocalInterface instanceof AdIdService) ? (AdIdService) queryLocalInterface : new AdIdServiceProxy(iBinder);
    }
}
