/*
 * Client-side proxy that turns each MeasurementService call into one blocking binder transaction.
 * It takes a request parcel carrying the interface token, writes the arguments in a fixed order,
 * and sends it with a per-method code. The remote side reads arguments in that same order and
 * picks the method by code, so changing either the order or a code breaks the call. Objects,
 * bundles, callbacks and booleans go through ParcelWriter, while strings, ints and longs use
 * Parcel directly; no method reads a reply value, and answers come back through callbacks.
 */
package com.almebex.picture.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.almebex.picture.wrapper.WrappedObject;

public final class MeasurementServiceProxy extends BinderProxy implements
  MeasurementService {

    /**
     * The descriptor is the interface token written into every request and must match the one the
     * service checks.
     */
    MeasurementServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }

    @Override
    public final void logHealthData(int level, String message, WrappedObject first, WrappedObject second, WrappedObject third) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        obtainRequestParcel.writeInt(level);
        obtainRequestParcel.writeString(message);
        ParcelWriter.write(obtainRequestParcel, first);
        ParcelWriter.write(obtainRequestParcel, second);
        ParcelWriter.write(obtainRequestParcel, third);
        this.transact(33, obtainRequestParcel);
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, bundle);
        obtainRequestParcel.writeLong(time);
        this.transact(8, obtainRequestParcel);
    }

    @Override
    public final void logEventWithCallback(Bundle bundle, ResultCallback callback, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, bundle);
        ParcelWriter.write(obtainRequestParcel, callback);
        obtainRequestParcel.writeLong(time);
        this.transact(32, obtainRequestParcel);
    }

    @Override
    public final void getGmpAppId(ResultCallback resultCallback) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, resultCallback);
        this.transact(22, obtainRequestParcel);
    }

    @Override
    public final void onActivityStarted(WrappedObject activity, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, activity);
        obtainRequestParcel.writeLong(time);
        this.transact(30, obtainRequestParcel);
    }

    @Override
    public final void onActivitySaveInstanceState(WrappedObject activity, Bundle bundle, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, activity);
        ParcelWriter.write(obtainRequestParcel, bundle);
        obtainRequestParcel.writeLong(time);
        this.transact(27, obtainRequestParcel);
    }

    @Override
    public final void registerScreenObserver(WrappedObject activity, ResultCallback callback, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, activity);
        ParcelWriter.write(obtainRequestParcel, callback);
        obtainRequestParcel.writeLong(time);
        this.transact(31, obtainRequestParcel);
    }

    @Override
    public final void initialize(WrappedObject wrappedContext, MeasurementConfig measurementConfig, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, wrappedContext);
        ParcelWriter.write(obtainRequestParcel, measurementConfig);
        obtainRequestParcel.writeLong(time);
        this.transact(1, obtainRequestParcel);
    }

    @Override
    public final void setCurrentScreenName(WrappedObject activity, String screenName, String screenClass, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, activity);
        obtainRequestParcel.writeString(screenName);
        obtainRequestParcel.writeString(screenClass);
        obtainRequestParcel.writeLong(time);
        this.transact(15, obtainRequestParcel);
    }

    @Override
    public final void beginSession(String adUnitId, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        obtainRequestParcel.writeString(adUnitId);
        obtainRequestParcel.writeLong(time);
        this.transact(23, obtainRequestParcel);
    }

    @Override
    public final void getAppInstanceId(String name, ResultCallback callback) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        obtainRequestParcel.writeString(name);
        ParcelWriter.write(obtainRequestParcel, callback);
        this.transact(6, obtainRequestParcel);
    }

    @Override
    public final void logEvent(String origin, String eventName, Bundle bundle) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        obtainRequestParcel.writeString(origin);
        obtainRequestParcel.writeString(eventName);
        ParcelWriter.write(obtainRequestParcel, bundle);
        this.transact(9, obtainRequestParcel);
    }

    @Override
    public final void logEventFull(String origin, String eventName, Bundle bundle, boolean firstFlag, boolean secondFlag, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        obtainRequestParcel.writeString(origin);
        obtainRequestParcel.writeString(eventName);
        ParcelWriter.write(obtainRequestParcel, bundle);
        ParcelWriter.write(obtainRequestParcel, firstFlag);
        ParcelWriter.write(obtainRequestParcel, secondFlag);
        obtainRequestParcel.writeLong(time);
        this.transact(2, obtainRequestParcel);
    }

    @Override
    public final void getConditionalUserProperties(String origin, String name, ResultCallback callback) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        obtainRequestParcel.writeString(origin);
        obtainRequestParcel.writeString(name);
        ParcelWriter.write(obtainRequestParcel, callback);
        this.transact(10, obtainRequestParcel);
    }

    @Override
    public final void setUserProperty(String origin, String name, WrappedObject value, boolean flag, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        obtainRequestParcel.writeString(origin);
        obtainRequestParcel.writeString(name);
        ParcelWriter.write(obtainRequestParcel, value);
        ParcelWriter.write(obtainRequestParcel, flag);
        obtainRequestParcel.writeLong(time);
        this.transact(4, obtainRequestParcel);
    }

    @Override
    public final void getUserProperties(String origin, String name, boolean flag, ResultCallback callback) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        obtainRequestParcel.writeString(origin);
        obtainRequestParcel.writeString(name);
        ParcelWriter.write(obtainRequestParcel, flag);
        ParcelWriter.write(obtainRequestParcel, callback);
        this.transact(5, obtainRequestParcel);
    }

    @Override
    public final void getMaxUserProperties(ResultCallback callback) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, callback);
        this.transact(19, obtainRequestParcel);
    }

    @Override
    public final void onActivityStopped(WrappedObject activity, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, activity);
        obtainRequestParcel.writeLong(time);
        this.transact(28, obtainRequestParcel);
    }

    @Override
    public final void endAdUnitExposure(String adUnitId, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        obtainRequestParcel.writeString(adUnitId);
        obtainRequestParcel.writeLong(time);
        this.transact(24, obtainRequestParcel);
    }

    @Override
    public final void getSessionId(ResultCallback callback) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, callback);
        this.transact(16, obtainRequestParcel);
    }

    @Override
    public final void onActivityResumed(WrappedObject activity, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, activity);
        obtainRequestParcel.writeLong(time);
        this.transact(26, obtainRequestParcel);
    }


    @Override
    public final void getCurrentScreenClass(ResultCallback callback) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, callback);
        this.transact(21, obtainRequestParcel);
    }

    @Override
    public final void onActivityPaused(WrappedObject activity, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, activity);
        obtainRequestParcel.writeLong(time);
        this.transact(25, obtainRequestParcel);
    }

    @Override
    public final void getFirstOpenTimestamp(ResultCallback callback) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, callback);
        this.transact(17, obtainRequestParcel);
    }

    @Override
    public final void onActivityDestroyed(WrappedObject activity, long time) throws RemoteException {
        Parcel obtainRequestParcel = this.obtainRequestParcel();
        ParcelWriter.write(obtainRequestParcel, activity);
        obtainRequestParcel.writeLong(time);
        this.transact(29, obtainRequestParcel);
    }
}
