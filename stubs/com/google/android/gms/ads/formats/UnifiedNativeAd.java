// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.UnifiedNativeAd): a loaded
// native ad's parts. a() destroy, b() advertiser, c() body, d() call to action, e() headline,
// f() icon, i() price, j() star rating, k() store, l() its video. The stand-in network never
// fills, so there is never an instance.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {
    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract Image f();

    public abstract String i();

    public abstract Double j();

    public abstract String k();

    public abstract VideoController l();

    /** An image of the ad; a() is its drawable. */
    public abstract static class Image {
        public abstract Drawable a();
    }
}
