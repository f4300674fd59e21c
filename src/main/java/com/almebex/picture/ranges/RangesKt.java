/*
 * Public static entry points that each forward their arguments unchanged to the same-named helper
 * in package-private RangesUtilKt and return its result. They add no checks of their own, so the
 * rules and exceptions are those of RangesUtilKt.
 */
package com.almebex.picture.ranges;

import kotlin.ranges.IntProgression;

public final class RangesKt extends RangesUtilKt {

    public static int coerceAtLeast(int value, int minimumValue) {
        return RangesUtilKt.coerceAtLeast(value, minimumValue);
    }

    public static int coerceAtMost(int value, int maximumValue) {
        return RangesUtilKt.coerceAtMost(value, maximumValue);
    }

    public static IntRange until(int from, int to) {
        return RangesUtilKt.until(from, to);
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return RangesUtilKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static IntProgression downTo(int from, int to) {
        return RangesUtilKt.downTo(from, to);
    }
}
