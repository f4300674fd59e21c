package com.almebex.picture.wrapper;

import android.os.IInterface;

/**
 * An object handed across a binder as a binder of its own; see ObjectWrapper.
 */
public interface WrappedObject extends IInterface {
}
