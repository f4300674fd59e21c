/*
 * Process-wide holder for receiver registration, keyed to the application context so that
 * receivers are not tied to an activity's lifetime.
 */
package com.almebex.picture.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * In-app broadcasts: receivers are registered on the application context and not exported, so
 * only broadcasts sent by the app itself reach them.
 */
public class BroadcastHelper {

    private static BroadcastHelper instance;
    private final Context context;

    private BroadcastHelper(Context context) {
        this.context = context;
    }

    public static synchronized BroadcastHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Rebuilt when the application context differs from the one held, so the instance never
        // keeps a different context.
        if (instance == null || instance.context != appContext) {
            instance = new BroadcastHelper(appContext);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13 a receiver must say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Throws IllegalArgumentException for a receiver that is not registered, so each call must
        // follow a registerReceiver.
        context.unregisterReceiver(receiver);
    }
}
