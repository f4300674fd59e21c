/*
 * Declares the binder calls for reading the advertising id and for reading or setting the
 * ad-tracking limit flag.
 */
package com.almebex.picture.advertising;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdIdService extends IInterface {
    /* 获取广告Id */
    String getId() throws RemoteException;

    boolean isAdTrackingLimited() throws RemoteException;

    boolean setAdTrackingLimited(boolean limited) throws RemoteException;
}
