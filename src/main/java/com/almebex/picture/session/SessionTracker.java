/*
 * Counts the app's visits and stamps the time of the last one in app-private preferences.
 */
package com.almebex.picture.session;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionTracker {

    /**
     * Records the visit in the "Session" preferences: the number of visits and the last one's time.
     */
    public static void track(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        // The count is read before the edit, so the first visit stores 1. apply writes to disk in
        // the background.
        preferences.edit()
                .putInt("visits", preferences.getInt("visits", 0) + 1)
                .putLong("last_visit", System.currentTimeMillis())
                .apply();
    }
}
