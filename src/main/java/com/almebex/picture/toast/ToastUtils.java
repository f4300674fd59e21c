/*
 * Builds toasts without showing them; callers call show. The styled toast swaps the standard view
 * for a padded white-on-colour TextView, while the plain ones use Toast.makeText.
 */
package com.almebex.picture.toast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toasts: a styled one, green for success and red otherwise, and plain ones.
 */
public final class ToastUtils {

    /**
     * Private, so this holder of static helpers cannot be instantiated.
     */
    private ToastUtils() {
    }

    public static Toast makeStyledToast(Context context, CharSequence message, int length, boolean success) {
        Toast toast = new Toast(context);
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        // Padding is in raw pixels, so it looks smaller on denser screens.
        textView.setPadding(32, 16, 32, 16);
        textView.setBackgroundColor(success ? Color.parseColor("#2e7d32") : Color.parseColor("#e73a3d"));
        toast.setView(textView);
        // length is passed through as given, normally Toast.LENGTH_SHORT or LENGTH_LONG.
        toast.setDuration(length);
        return toast;
    }

    public static Toast makeToast(Context context, CharSequence message, int length) {
        return Toast.makeText(context, message, length);
    }

    public static Toast makeText(Context context, CharSequence message) {
        // Always short; makeToast takes the length as an argument.
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
