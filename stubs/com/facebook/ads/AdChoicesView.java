// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the AdChoices mark shown
// beside a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
    /**
     * Ignores both arguments, so it stays an empty layout.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
