/*
 * A closed integer range with step 1, built on the library's IntProgression. Every empty range
 * equals every other empty range and hashes to -1. The shared empty instance 1..0 comes from the
 * static getter or from Companion.
 */
package com.almebex.picture.ranges;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {
    private static final IntRange empty = new IntRange(1, 0);
    public static final Companion Companion = new Companion(null);
    

    public IntRange(int first, int last) {
        super(first, last, 1);
    }

    public Integer boxedLast() {
        return Integer.valueOf(getLast());
    }

    public Integer boxedFirst() {
        return Integer.valueOf(getFirst());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Any two empty ranges are equal regardless of bounds, so 3..1 equals 9..0.
            if (isEmpty() && ((IntRange) obj).isEmpty()) {
                return true;
            }
            IntRange intRange = (IntRange) obj;
            if (getFirst() != intRange.getFirst() || getLast() != intRange.getLast()) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // 2..5 hashes to 2 * 31 + 5 = 67.
        return (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public static final IntRange getEmpty() {
        return empty;
    }

    public static final class Companion {

        public final IntRange getEmpty() {
            return IntRange.getEmpty();
        }

        private Companion() {
        }

        /**
         * Callable from outside, unlike the private constructor; the Companion field is built
         * through it with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
