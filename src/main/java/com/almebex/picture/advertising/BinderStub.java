package com.almebex.picture.advertising;

import android.os.Binder;
import android.os.IInterface;

/**
 * Binder that also implements IInterface; base type for local stubs.
 */
public class BinderStub extends Binder implements IInterface {
}
