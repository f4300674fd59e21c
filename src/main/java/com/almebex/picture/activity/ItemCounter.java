/*
 * Static link between the bubbles and the editor: a shared bubble count and the live FacebookDp,
 * which is told when the count reaches zero.
 */
package com.almebex.picture.activity;

/**
 * Counts the text bubbles on the editor. The editor adds to count, BubbleTextView takes one off
 * when a bubble is removed and calls onCountReachedZero once none is left.
 */
public class ItemCounter {
    public static int count = 0;
    static FacebookDp editor;

    public static void onCountReachedZero() {
        if (editor != null) {
            editor.onNoBubbleLeft();
        }
    }
}
