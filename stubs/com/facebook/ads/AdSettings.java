// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the SDK's settings. With no
// ad network here, a test device changes nothing.
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceId) {
    }
}
