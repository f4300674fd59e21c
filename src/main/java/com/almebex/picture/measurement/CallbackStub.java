/*
 * Binder stub that turns incoming transaction 1 into a call of onResult on its subclass.
 */
package com.almebex.picture.measurement;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Receiving side of a ResultCallback: the service answers with transaction 1 carrying a Bundle
 * (a presence int, then the bundle), which ends in onResult.
 */
public abstract class CallbackStub extends BinderStub implements ResultCallback {

    public CallbackStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        onResult(bundle);
        // Marks success in the reply so the caller's readException returns normally.
        reply.writeNoException();
        return true;
    }
}
