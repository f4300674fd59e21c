/*
 * Base for client-side binder proxies: builds request parcels that carry the interface token and
 * sends them to the remote binder as blocking calls.
 */
package com.almebex.picture.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Flag 0 makes a synchronous call, and readException rethrows any exception the remote side
     * wrote. Both parcels are recycled in finally, so callers must not touch the request
     * afterwards.
     */
    protected final void transact(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * The token lets the receiving stub's enforceInterface check match the descriptor.
     */
    protected final Parcel obtainRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
