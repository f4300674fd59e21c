/*
 * Reads a touch event's action with the pointer index removed, so a second finger's down reads as
 * a pointer down.
 */
package com.almebex.picture.util;

import android.view.MotionEvent;

public class MotionActionHelper {

    // The action without the pointer index bits: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down.
    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }
}
