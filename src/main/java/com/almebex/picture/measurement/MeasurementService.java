/*
 * Client view of the remote measurement service, where each method is one binder call and queries
 * return their answer later through a ResultCallback rather than a return value.
 * MeasurementServiceProxy implements it by parceling arguments, and
 * MeasurementServiceStub.asInterface chooses between a local object and that proxy.
 */
package com.almebex.picture.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.almebex.picture.wrapper.WrappedObject;

public interface MeasurementService extends IInterface {

  /**
   * Each method may throw RemoteException because the call can cross processes.
   */
  void logEvent(String origin, String eventName, Bundle params)
      throws RemoteException;

  void logEventFull(String origin, String eventName, Bundle params, boolean firstFlag, boolean secondFlag, long time)
      throws RemoteException;

  void setUserProperty(String origin, String name, WrappedObject value, boolean flag, long time)
      throws RemoteException;

  /**
   * Query methods such as this one deliver their answer asynchronously to the callback;
   * BundleFuture lets a caller block until it arrives.
   */
  void getUserProperties(String origin, String name, boolean flag, ResultCallback callback)
      throws RemoteException;

  void getConditionalUserProperties(String origin, String name, ResultCallback callback)
      throws RemoteException;

  void setDefaultEventParameters(Bundle bundle, long time) throws RemoteException;

  void endAdUnitExposure(String adUnitId, long time) throws RemoteException;

  void beginSession(String adUnitId, long time) throws RemoteException;

  void getAppInstanceId(String name, ResultCallback callback)
      throws RemoteException;

  void getSessionId(ResultCallback callback) throws RemoteException;

  void getCurrentScreenClass(ResultCallback callback) throws RemoteException;

  void getGmpAppId(ResultCallback callback) throws RemoteException;

  void getMaxUserProperties(ResultCallback callback) throws RemoteException;

  void getFirstOpenTimestamp(ResultCallback callback) throws RemoteException;

  /**
   * ConnectTask sends this once the service is connected, carrying the wrapped context and the
   * config.
   */
  void initialize(WrappedObject wrappedContext, MeasurementConfig config, long time) throws RemoteException;

  void logEventWithCallback(Bundle bundle, ResultCallback callback, long time) throws RemoteException;

  void registerScreenObserver(WrappedObject activity, ResultCallback callback, long time)
      throws RemoteException;

  /**
   * Used by ActivityScreenTask, which passes its task timestamp.
   */
  void setCurrentScreenName(WrappedObject activity, String screenName, String screenClass, long time)
      throws RemoteException;

  void onActivityStarted(WrappedObject activity, long time) throws RemoteException;

  void onActivityStopped(WrappedObject activity, long time) throws RemoteException;

  void onActivityPaused(WrappedObject activity, long time) throws RemoteException;

  void onActivityResumed(WrappedObject activity, long time) throws RemoteException;

  void logHealthData(int level, String message, WrappedObject first, WrappedObject second, WrappedObject third)
      throws RemoteException;

  void onActivitySaveInstanceState(WrappedObject activity, Bundle bundle, long time) throws RemoteException;

  void onActivityDestroyed(WrappedObject activity, long time) throws RemoteException;
}
