// Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd, shrunk to j): a
// full-screen ad. a(id) sets the unit id, a(listener) the listener, a(request) loads, b() tells
// whether one is loaded, c() shows. There is no ad network here, so a load never fills: it
// reports ERROR_CODE_NO_FILL (3) to the listener's a(int).
package com.google.android.gms.ads;

import android.content.Context;

public final class j {
    private final Context context;
    private String adUnitId;
    private b listener;

    public j(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    public void a(d request) {
        if (listener != null) {
            listener.a(3);
        }
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
