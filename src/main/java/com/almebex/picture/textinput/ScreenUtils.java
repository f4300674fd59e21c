/*
 * Converts density-independent pixels to whole screen pixels.
 */
package com.almebex.picture.textinput;

import android.content.Context;

public class ScreenUtils {

    // dp to px by the display density, e.g. 50 dp at density 3.0 gives 150 px.
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 1 dp at density
        // 1.5 gives 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
