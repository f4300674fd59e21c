/*
 * Task that calls getMaxUserProperties on the connected service, with the answer delivered to the
 * given BundleFuture.
 */
package com.almebex.picture.measurement;

import android.os.RemoteException;

final class UnregisterCallbackTask extends MeasurementClient.MeasurementTask {

    private final MeasurementClient owner;
    private final BundleFuture callback;

    UnregisterCallbackTask(MeasurementClient client, BundleFuture bundleFuture) {
        client.super();
        owner = client;
        this.callback = bundleFuture;
    }

    @Override
    final void run() throws RemoteException {
        owner.service.getMaxUserProperties(callback);
    }

    /**
     * A null result on failure unblocks a caller waiting in awaitBundle.
     */
    @Override
    protected final void onFailure() {
        this.callback.onResult(null);
    }
}
