/*
 * Task that connects the client to the measurement service, then sends it an initialize call with
 * a config built from the app identity and the chosen version. The identity goes into the config
 * only when isAppConnected accepts it. The service handle is stored on the owner for the other
 * tasks to use.
 */
package com.almebex.picture.measurement;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.almebex.picture.wrapper.ObjectWrapper;

import java.util.ArrayList;

final class ConnectTask extends MeasurementClient.MeasurementTask {

    private final MeasurementClient owner;
    private final String appId;
    private final String origin;
    private final Context context;
    private final Bundle extras;

    ConnectTask(MeasurementClient client, String appId, String origin, Context context, Bundle extras) {
        client.super();
        owner = client;
        this.appId = appId;
        this.origin = origin;
        this.context = context;
        this.extras = extras;
    }

    @Override
    public final void run() {
        boolean compareVersions;
        try {
            int version;
            boolean useLocal;
            String configTag;
            String configAppId;
            String configOrigin;
            // The pending list is replaced with a fresh empty one before connecting.
            owner.pending = new ArrayList();
            if (MeasurementClient.isAppConnected(owner, this.appId, this.origin)) {
                configTag = owner.tag;
                configAppId = this.appId;
                configOrigin = this.origin;
            } else {
                configTag = null;
                configAppId = null;
                configOrigin = null;
            }
            MeasurementClient.initialize(this.context);
            // Versions are compared when the client is initialized or the app identity is kept.
            if (MeasurementClient.initialized || configAppId != null) {
                compareVersions = true;
            } else {
                compareVersions = false;
            }
            // owner.service is overwritten here, so a failed connect leaves it null, and the task
            // stops after a warning without sending initialize.
            owner.service = owner.connectService(this.context, compareVersions);
            if (owner.service == null) {
                Log.w(owner.tag, "Failed to connect to measurement client.");
                return;
            }
            int localVersion = MeasurementClient.getLocalVersion(this.context);
            int remoteVersion = MeasurementClient.getRemoteVersion(this.context);
            // Example: local 5 and remote 7 give version 7 with useLocal false, and a tie also
            // picks remote. Without comparison any positive local version wins, so local 0 and
            // remote 9 give 9 with useLocal false.
            if (compareVersions) {
                int max = Math.max(localVersion, remoteVersion);
                useLocal = remoteVersion < localVersion;
                version = max;
            } else {
                useLocal = localVersion > 0;
                if (localVersion > 0) {
                    version = localVersion;
                } else {
                    version = remoteVersion;
                }
            }
            MeasurementConfig measurementConfig = new MeasurementConfig(18102, version, useLocal, configTag, configAppId, configOrigin, this.extras);
            owner.service.initialize(ObjectWrapper.wrap(this.context), measurementConfig, timestamp);
        } catch (RemoteException e) {
            // Any RemoteException from connecting or initializing goes to handleException with the
            // flags true and false.
            MeasurementClient.handleException(owner, e, true, false);
        }
    }
}
