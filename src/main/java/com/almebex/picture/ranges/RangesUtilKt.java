/*
 * Static helpers that clamp ints to bounds and build ranges. coerceIn throws
 * IllegalArgumentException when its bounds are reversed; coerceAtLeast and coerceAtMost each apply
 * a single bound.
 */
package com.almebex.picture.ranges;

import kotlin.ranges.IntProgression;

class RangesUtilKt extends RangesBase {

    public static int coerceAtLeast(int value, int minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }

    public static int coerceAtMost(int value, int maximumValue) {
        return value > maximumValue ? maximumValue : value;
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        if (minimumValue <= maximumValue) {
            // For example, coerceIn(15, 1, 10) gives 10, and coerceIn(5, 10, 1) reaches the
            // exception below.
            return value < minimumValue ? minimumValue : value > maximumValue ? maximumValue : value;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Cannot coerce value to an empty range: maximum ");
        sb.append(maximumValue);
        sb.append(" is less than minimum ");
        sb.append(minimumValue);
        sb.append('.');
        throw new IllegalArgumentException(sb.toString());
    }

    public static IntProgression downTo(int from, int to) {
        // Counts down by one: downTo(3, 1) yields 3, 2, 1, and downTo(1, 3) is empty.
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }

    public static IntRange until(int from, int to) {
        // to - 1 would overflow for Integer.MIN_VALUE, and no int lies below it, so the shared
        // empty range is returned; otherwise until(0, 3) is 0..2.
        if (to <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEmpty();
        }
        return new IntRange(from, to - 1);
    }
}
