/*
 * The service field is the shared switch: while it is null, start hands each task onFailure
 * instead of running it. A RemoteException or RuntimeException from a task's run is logged as a
 * warning and also ends in onFailure. The static helpers read the app's meta-data and the host
 * package's version code for ConnectTask's version check.
 */
package com.almebex.picture.measurement;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the measurement service reached through the binder its creator hands in. Every call
 * becomes a MeasurementTask run in order on one worker thread; ConnectTask goes first, so the
 * others wait until it has connected. When there is no service, a task only gets onFailure.
 */
public final class MeasurementClient {

    /**
     * The app's meta-data that holds the version of the measurement module bundled with it.
     */
    static final String LOCAL_VERSION_KEY = "com.almebex.picture.measurement.VERSION";
    /**
     * The package whose version code is the remote module's version.
     */
    static final String HOST_PACKAGE = "com.google.android.gms";

    /**
     * Set by initialize when the app declares its module version, which makes ConnectTask
     * compare the two versions.
     */
    static boolean initialized;

    final String tag = "AM";
    /**
     * Null until ConnectTask sets it, and null again after a handleException call with disconnect;
     * start reads it on the worker thread.
     */
    MeasurementService service;
    /**
     * ConnectTask resets it before each connection attempt; nothing else reads it.
     */
    List pending = new ArrayList();
    private final IBinder binder;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Connects at once: appId and origin, when both are given, go with the tag into the
     * initialize call's config.
     */
    public MeasurementClient(Context context, IBinder binder, String appId, String origin, Bundle extras) {
        this.binder = binder;
        ConnectTask connect = new ConnectTask(this, appId, origin, context, extras);
        // Run directly, not through start, which would hand it onFailure while service is still
        // null.
        worker.execute(connect::run);
    }

    abstract class MeasurementTask {
        final long timestamp;
        final long elapsedTime;

        MeasurementTask() {
            // Taken when the call is made on the caller's thread, not when the worker later runs
            // the task; both wall-clock and elapsed time are kept.
            this.timestamp = System.currentTimeMillis();
            this.elapsedTime = SystemClock.elapsedRealtime();
        }

        abstract void run() throws RemoteException;

        /**
         * Called instead of, or after a failed, run; tasks with a waiting callback release it.
         */
        protected void onFailure() {
        }
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        start(new ActivityScreenTask(this, activity, screenName, screenClass));
    }

    public void beginSession(String appId) {
        start(new RemoveListenerTask(this, appId));
    }

    public void endAdUnitExposure(String appId) {
        start(new UnregisterListenerTask(this, appId));
    }

    /**
     * Returns before the task runs; the callback is handed to the task unchanged.
     */
    public void getConditionalUserProperties(String appId, String origin, BundleFuture callback) {
        start(new RegisterListenerTask(this, appId, origin, callback));
    }

    public void getSessionId(BundleFuture callback) {
        start(new ClearCallbackTask(this, callback));
    }

    public void getCurrentScreenClass(BundleFuture callback) {
        start(new DeregisterCallbackTask(this, callback));
    }

    public void getMaxUserProperties(BundleFuture callback) {
        start(new UnregisterCallbackTask(this, callback));
    }

    private void start(MeasurementTask task) {
        worker.execute(() -> {
            // Checked on the worker thread, so it sees whatever the tasks before this one left in
            // service.
            if (service == null) {
                task.onFailure();
                return;
            }
            try {
                task.run();
            } catch (RemoteException | RuntimeException e) {
                // disconnect is false, so one failed call does not drop the service for the tasks
                // queued after it.
                handleException(this, e, false, true);
                task.onFailure();
            }
        });
    }

    /**
     * The client counts as connected for an app once both its app id and origin are known.
     */
    static boolean isAppConnected(MeasurementClient client, String appId, String origin) {
        // Only the two strings decide; a null in either gives false.
        return appId != null && origin != null;
    }

    static void initialize(Context context) {
        // Any value under the key counts, even 0; getLocalVersion reads that value.
        initialized = appMetaData(context).containsKey(LOCAL_VERSION_KEY);
    }

    /**
     * A dead or missing binder gives null. One binder serves either module version here, so
     * compareVersions does not change which one answers.
     */
    MeasurementService connectService(Context context, boolean compareVersions) {
        // The liveness check means a binder whose process has died gives null instead of a proxy.
        if (binder == null || !binder.isBinderAlive()) {
            return null;
        }
        return MeasurementServiceStub.asInterface(binder);
    }

    /**
     * 0 when the app declares no module version.
     */
    static int getLocalVersion(Context context) {
        // getInt also yields 0 when the value under the key is not an int.
        return appMetaData(context).getInt(LOCAL_VERSION_KEY);
    }

    /**
     * 0 when the host package is not installed.
     */
    static int getRemoteVersion(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(HOST_PACKAGE, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Logs a failed call. With disconnect the service is dropped, so later tasks fail at once;
     * warn logs it as a warning rather than an error.
     */
    static void handleException(MeasurementClient client, Exception exception, boolean disconnect, boolean warn) {
        if (disconnect) {
            // From then on every queued task goes straight to onFailure in start.
            client.service = null;
        }
        if (warn) {
            Log.w(client.tag, "Measurement call failed", exception);
        } else {
            Log.e(client.tag, "Measurement service failed; its calls are dropped", exception);
        }
    }

    private static Bundle appMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Falls back to the shared, immutable Bundle.EMPTY so callers can read keys without
            // null checks.
            return info.metaData != null ? info.metaData : Bundle.EMPTY;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }
}
