// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): an ad, the thing its
// listeners are told about.
package com.facebook.ads;

/**
 * Declares none of the SDK's Ad methods, such as loadAd and destroy.
 */
public interface Ad {
}
