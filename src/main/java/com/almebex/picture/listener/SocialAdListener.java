/*
 * Lets a screen choose which native ad to display once loading ends.
 */
package com.almebex.picture.listener;

/**
 * Told by AdIds.loadAds whether its native ad loaded, and which network's ad to show:
 * "facebook" or "google".
 */
public interface SocialAdListener {
    void onSocialAdResult(boolean loaded, String source);
}
