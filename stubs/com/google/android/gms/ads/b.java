// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener, shrunk to b): the
// listener of an ad. a() closed, a(int) failed to load, d() loaded.
package com.google.android.gms.ads;

public abstract class b {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }
}
