// Stand-in for Google Mobile Ads (com.google.android.gms.ads.VideoController): the video of a
// native ad. a() tells whether it has video; the stand-in's ads have none.
package com.google.android.gms.ads;

public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public boolean a() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** a() is told when the video ends. */
    public abstract static class VideoLifecycleCallbacks {
        public void a() {
        }
    }
}
