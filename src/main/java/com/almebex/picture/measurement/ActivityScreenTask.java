/*
 * Task that reports an activity's screen name and class to the connected measurement service,
 * stamped with the timestamp from its base class.
 */
package com.almebex.picture.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.almebex.picture.wrapper.ObjectWrapper;

final class ActivityScreenTask extends MeasurementClient.MeasurementTask {

    private final MeasurementClient owner;
    private final Activity activity;
    private final String screenName;
    private final String screenClass;

    /**
     * The qualified client.super() call binds the inner MeasurementTask base to this client.
     */
    ActivityScreenTask(MeasurementClient client, Activity activity, String screenName, String screenClass) {
        client.super();
        this.owner = client;
        this.activity = activity;
        this.screenName = screenName;
        this.screenClass = screenClass;
    }

    @Override
    final void run() throws RemoteException {
        // Uses the owner.service handle that ConnectTask assigns; the activity is wrapped before
        // it crosses the binder.
        this.owner.service.setCurrentScreenName(ObjectWrapper.wrap(activity), screenName, screenClass, this.timestamp);
    }
}
