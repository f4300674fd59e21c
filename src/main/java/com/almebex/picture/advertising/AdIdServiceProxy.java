package com.almebex.picture.advertising;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdIdServiceProxy extends ProxyBase implements AdIdService {
    AdIdServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    /**
     * Transaction codes 1, 6 and 2 and the descriptor token must match the remote interface, or
     * calls reach the wrong method.
     */
    public final String getId() throws RemoteException {
        Parcel transactAndRead = transactAndRead(1, obtainRequestParcel());
        String string = transactAndRead.readString();
        transactAndRead.recycle();
        return string;
    }

    public final boolean isAdTrackingLimited() throws RemoteException {
        Parcel transactAndRead = transactAndRead(6, obtainRequestParcel());
        // Each reply is recycled here after reading, because transactAndRead leaves that to the
        // caller.
        boolean z = ParcelUtils.readBoolean(transactAndRead);
        transactAndRead.recycle();
        return z;
    }

    public final boolean setAdTrackingLimited(boolean z) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        ParcelUtils.writeBoolean(obtainRequestParcel, z);
        Parcel transactAndRead = transactAndRead(2, obtainRequestParcel);
        boolean z2 = ParcelUtils.readBoolean(transactAndRead);
        transactAndRead.recycle();
        return z2;
    }
}
