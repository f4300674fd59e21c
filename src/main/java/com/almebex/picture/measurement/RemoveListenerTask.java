/*
 * Task that sends beginSession for the given id to the connected service, stamped with elapsedTime
 * from its base class rather than timestamp.
 */
package com.almebex.picture.measurement;

import android.os.RemoteException;

final class RemoveListenerTask extends MeasurementClient.MeasurementTask {

    private final MeasurementClient owner;
    private final String appId;

    RemoveListenerTask(MeasurementClient client, String appId) {
        client.super();
        owner = client;
        this.appId = appId;
    }

    @Override
    final void run() throws RemoteException {
        owner.service.beginSession(appId, elapsedTime);
    }
}
