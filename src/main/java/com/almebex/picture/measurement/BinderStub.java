/*
 * Base for the receiving side of a binder interface: it registers itself as the local interface
 * for its descriptor and routes incoming calls to dispatchTransaction.
 */
package com.almebex.picture.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {

    protected BinderStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * For ordinary call codes the interface token is checked first, and enforceInterface throws if
     * it does not match. System codes that Binder handles return true, while unhandled ones still
     * fall through to dispatchTransaction.
     */
    @Override
    public boolean onTransact(int code, Parcel in, Parcel out, int flags)
            throws RemoteException {
        boolean dispatched = false;
        // Codes above LAST_CALL_TRANSACTION are handled by Binder itself.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            dispatched = super.onTransact(code, in, out, flags);
        } else {
            in.enforceInterface(this.getInterfaceDescriptor());
        }
        if (dispatched) {
            return true;
        }
        return this.dispatchTransaction(code, in, out, flags);
    }
}
