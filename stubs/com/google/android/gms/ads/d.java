// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest, shrunk to d): an ad
// request, built by d.a (its Builder): b(id) adds a test device, a() builds.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public final class d {
    private final Set<String> testDevices;

    private d(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class a {
        private final Set<String> testDevices = new HashSet<>();

        public a b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public d a() {
            return new d(testDevices);
        }
    }
}
