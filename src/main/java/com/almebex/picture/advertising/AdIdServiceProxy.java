/*
 * Client side of the advertising-id binder interface: each method builds a request holding the
 * interface token, sends it with its own transaction code through transactAndRead, reads one value
 * from the reply and recycles the reply.
 */
package com.almebex.picture.advertising;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdIdServiceProxy extends ProxyBase implements AdIdService {
    AdIdServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    public final String getId() throws RemoteException {
        Parcel reply = transactAndRead(1, obtainRequestParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    public final boolean isAdTrackingLimited() throws RemoteException {
        Parcel reply = transactAndRead(6, obtainRequestParcel());
        boolean limited = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return limited;
    }

    public final boolean setAdTrackingLimited(boolean limited) throws RemoteException {
        Parcel request = obtainRequestParcel();
        // Written after the interface token, so it is the first argument the service reads.
        ParcelUtils.writeBoolean(request, limited);
        Parcel reply = transactAndRead(2, request);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
