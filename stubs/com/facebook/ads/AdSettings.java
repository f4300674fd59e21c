// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the SDK's settings; keeps
// the test device ids it is given.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }
}
