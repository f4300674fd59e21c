// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a banner view. There is no
// ad network here, so a load never fills: it reports NO_FILL to the listener's onError.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // Called at once inside loadAd, whereas the SDK calls back later.
            listener.onError(this, AdError.NO_FILL);
        }
    }
}
