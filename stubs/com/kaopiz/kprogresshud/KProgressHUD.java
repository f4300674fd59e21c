// Stand-in for the KProgressHUD library: a modal progress dialog with a spinner. The short
// members are the ones the app calls besides create and setStyle: a(boolean) cancellable,
// b(int) window colour, a(int) animation speed, a(float) dim amount, c() shows, a() dismisses,
// b() tells whether it shows.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE, PIE_DETERMINATE, ANNULAR_DETERMINATE, BAR_DETERMINATE
    }

    private final Dialog dialog;
    private float dimAmount;
    private int windowColor;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD a(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD b(int color) {
        windowColor = color;
        return this;
    }

    public KProgressHUD a(int animationSpeed) {
        return this;
    }

    public KProgressHUD a(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD c() {
        if (!dialog.isShowing()) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(windowColor));
            dialog.getWindow().setDimAmount(dimAmount);
            dialog.show();
        }
        return this;
    }

    public void a() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean b() {
        return dialog.isShowing();
    }
}
