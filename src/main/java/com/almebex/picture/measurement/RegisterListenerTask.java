/*
 * Task that asks the service for conditional user properties for the given app id and origin, with
 * the answer delivered to the BundleFuture.
 */
package com.almebex.picture.measurement;

import android.os.RemoteException;

final class RegisterListenerTask extends MeasurementClient.MeasurementTask {

    private final MeasurementClient owner;
    private final String appId;
    private final String origin;
    private final BundleFuture callback;

    RegisterListenerTask(MeasurementClient client, String appId, String origin, BundleFuture bundleFuture) {
        client.super();
        owner = client;
        this.appId = appId;
        this.origin = origin;
        this.callback = bundleFuture;
    }

    @Override
    final void run() throws RemoteException {
        owner.service.getConditionalUserProperties(appId, origin, callback);
    }

    /**
     * Posting null on failure wakes any waiter at once with a null result instead of leaving it to
     * time out.
     */
    @Override
    protected final void onFailure() {
        callback.onResult(null);
    }
}
