/*
 * A local Binder that is its own interface object, returning itself as its binder.
 */
package com.almebex.picture.advertising;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class BinderStub extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
