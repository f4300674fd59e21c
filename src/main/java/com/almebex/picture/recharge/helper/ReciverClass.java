/*
 * Handles broadcasts on alternate calls using one static flag, and on a handled call marks
 * AppConfig as loaded. When the intent's data string starts with "package:", the text after the
 * first colon is stored as the added package. The flag is static, so every receiver instance
 * shares it, and setHandling can force whether the next broadcast is handled or skipped.
 */
package com.almebex.picture.recharge.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ReciverClass extends BroadcastReceiver {
    /**
     * Gives the static setHandling a call site through an object instance.
     */
    public static final Companion companion = new Companion();
    /**
     * Starts true, so the first broadcast after the class loads is handled.
     */
    private static boolean handling = true;

    /**
     * Passing false makes the next onReceive skip its broadcast, which then sets the flag back to
     * true.
     */
    public static final void setHandling(boolean handleNext) {
        handling = handleNext;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // The flag toggles on every broadcast, so only every other one is handled.
        if (!handling) {
            handling = true;
            return;
        }
        handling = false;
        // Runs before the data string is read, so it is set even when a NullPointerException
        // follows.
        AppConfig.Companion.setLoaded(true);
        String dataString = intent.getDataString();
        if (dataString != null) {
            if (dataString.startsWith("package:")) {
                // For example "package:com.example.app" stores "com.example.app", everything after
                // the first colon.
                AppConfig.Companion.setAddedPackage(dataString.substring(dataString.indexOf(":") + 1));
            }
        } else {
            // Thrown when the intent carries no data; the flag has already been cleared by this
            // point.
            throw new NullPointerException();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final void setHandling(boolean handleNext) {
            ReciverClass.setHandling(handleNext);
        }
    }
}
