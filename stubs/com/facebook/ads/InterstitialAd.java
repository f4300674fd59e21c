// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a full-screen ad. There is
// no ad network here, so a load never fills: it reports NO_FILL to the listener's onError.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Reported synchronously inside loadAd, whereas the SDK calls back later.
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
