/*
 * Blocking one-shot holder for a Bundle delivered through the result callback: a caller waits with
 * a timeout while the remote side calls onResult from another thread.
 */
package com.almebex.picture.measurement;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleFuture extends CallbackStub {

    private final AtomicReference<Bundle> result = new AtomicReference<>();
    /**
     * Guarded by the result lock; once true, later waits return at once instead of blocking.
     */
    private boolean ready;

    /**
     * Returns null for a null bundle or a missing value, and logs then rethrows ClassCastException
     * when the value has another type.
     */
    public static <T> T castValue(Bundle bundle, Class<T> cls) {
        if (bundle != null) {
            // The delivered value is stored under the "r" key.
            Object obj = bundle.get("r");
            if (obj != null) {
                try {
                    return cls.cast(obj);
                } catch (ClassCastException e) {
                    Log.w("AM", String.format("Unexpected object type. Expected, Received: %s, %s", cls.getCanonicalName(), obj.getClass().getCanonicalName()), e);
                    throw e;
                }
            }
        }
        return null;
    }

    public final String awaitString(long timeout) {
        return castValue(awaitBundle(timeout), String.class);
    }

    /**
     * A timeout of 0 waits without limit, per Object.wait. If the wait times out or is interrupted
     * before delivery, the result is null.
     */
    public final Bundle awaitBundle(long timeout) {
        Bundle bundle;
        synchronized (this.result) {
            if (!this.ready) {
                try {
                    this.result.wait(timeout);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            bundle = this.result.get();
        }
        return bundle;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // Setting the flag under the same lock keeps a result that arrives before awaitBundle from
        // being missed; notify wakes only one waiter.
        synchronized (this.result) {
            try {
                this.result.set(bundle);
                this.ready = true;
            } finally {
                this.result.notify();
            }
        }
    }
}
