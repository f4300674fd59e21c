/*
 * Lets a screen carry on after an interstitial, whether or not one was shown.
 */
package com.almebex.picture.listener;

/**
 * Told by AdIds.showAd when its ad closes or fails, or when there is none to show, with the
 * arguments showAd got.
 */
public interface AdEventListener {
    void onAdEvent(int type, String tag, String extra);
}
