/*
 * Task that asks the service for the current screen class, with the answer delivered to the given
 * BundleFuture.
 */
package com.almebex.picture.measurement;

import android.os.RemoteException;

final class DeregisterCallbackTask extends MeasurementClient.MeasurementTask {

    private final MeasurementClient owner;
    private final BundleFuture callback;

    DeregisterCallbackTask(MeasurementClient client, BundleFuture bundleFuture) {
        client.super();
        this.owner = client;
        this.callback = bundleFuture;
    }

    @Override
    final void run() throws RemoteException {
        this.owner.service.getCurrentScreenClass(this.callback);
    }

    /**
     * Null on failure makes awaitBundle return null instead of waiting for its timeout.
     */
    @Override
    protected final void onFailure() {
        this.callback.onResult(null);
    }
}
