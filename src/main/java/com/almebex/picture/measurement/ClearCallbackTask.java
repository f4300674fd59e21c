/*
 * Task that asks the service for its session id, with the answer delivered to the given
 * BundleFuture.
 */
package com.almebex.picture.measurement;

import android.os.RemoteException;

final class ClearCallbackTask extends MeasurementClient.MeasurementTask {

    private final MeasurementClient owner;
    private final BundleFuture callback;

    ClearCallbackTask(MeasurementClient client, BundleFuture bundleFuture) {
        client.super();
        owner = client;
        callback = bundleFuture;
    }

    @Override
    final void run() throws RemoteException {
        owner.service.getSessionId(callback);
    }

    /**
     * Posting null on failure releases any caller waiting on the future right away.
     */
    @Override
    protected final void onFailure() {
        callback.onResult(null);
    }
}
