// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the listener of an
// interstitial, told also when it shows and when it is closed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
