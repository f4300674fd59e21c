/*
 * Passes the picture to share between screens through one static field.
 */
package com.almebex.picture.util;

import android.net.Uri;

/**
 * The picture the share screen shows; the editor sets it before opening ShareImageActivity.
 */
public class SessionTracker {
    /**
     * Static, so one value serves the whole process; it is null until set.
     */
    public static Uri imageUri;
}
