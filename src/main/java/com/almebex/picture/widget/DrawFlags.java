/*
 * Two process-wide mutable settings: a switch that starts off and an integer mode that starts at
 * 1.
 */
package com.almebex.picture.widget;

public class DrawFlags {
    public static boolean enabled = false;

    public static int mode = 1;
}
