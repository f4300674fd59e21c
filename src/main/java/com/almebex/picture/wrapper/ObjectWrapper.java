/*
 * Wraps any object in a Binder so it can go where an IBinder or IInterface is expected and be read
 * back later. wrap hides the concrete type behind WrappedObject. unwrap checks the binder's class
 * and returns the stored reference.
 */
package com.almebex.picture.wrapper;

import android.os.Binder;
import android.os.IBinder;

/**
 * Carries an object (a Context, an Activity) to a service in the same process, which unwraps the
 * binder it reads back into that object.
 */
public final class ObjectWrapper<T> extends Binder implements WrappedObject {

    private final T wrapped;

    /**
     * Private, so all wrapping goes through wrap.
     */
    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> WrappedObject wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    /**
     * A null binder gives null; a binder that is no ObjectWrapper throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T unwrap(IBinder binder) {
        if (binder == null) {
            return null;
        }
        if (!(binder instanceof ObjectWrapper)) {
            throw new IllegalArgumentException("Binder is not an ObjectWrapper: " + binder);
        }
        // The cast to T is unchecked; a caller expecting another type gets a ClassCastException
        // only where it uses the result.
        return ((ObjectWrapper<T>) binder).wrapped;
    }

    @Override
    public IBinder asBinder() {
        // Returning itself is what lets unwrap find an ObjectWrapper when the binder comes back
        // within the process.
        return this;
    }
}
