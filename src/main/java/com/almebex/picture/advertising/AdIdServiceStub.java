/*
 * Turns a binder into an AdIdService: null gives null, a same-process object implementing the
 * interface is returned directly, and any other binder is wrapped in a proxy.
 */
package com.almebex.picture.advertising;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdIdServiceStub extends BinderStub implements AdIdService {
    public static AdIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return (local instanceof AdIdService) ? (AdIdService) local : new AdIdServiceProxy(binder);
    }
}
