package com.almebex.picture.ranges;

import com.almebex.picture.collections.IntIterator;
import com.almebex.picture.jvm.DefaultConstructorMarker;

/**
 * Ints from first by step. last is the element the steps really reach, not the bound asked for,
 * because IntProgressionIterator ends on equality with last.
 */
public class IntProgression implements Iterable<Integer> {
    public static final Companion Companion = new Companion(null);

    private final int first;
    private final int last;
    private final int step;

    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    /**
     * E.g. 0, 10, step 3 gives 9 and 10, 0, step -4 gives 2. An empty progression keeps the bound.
     */
    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
        }
        return start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
    }

    private static int mod(int a, int b) {
        int m = a % b;
        return m >= 0 ? m : m + b;
    }

    public final int getFirst() {
        return first;
    }

    public final int getLast() {
        return last;
    }

    public final int getStep() {
        return step;
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public IntIterator iterator() {
        return new IntProgressionIterator(first, last, step);
    }

    public static final class Companion {

        /**
         * Throws IllegalArgumentException for a zero step.
         */
        public final IntProgression fromClosedRange(int rangeStart, int rangeEnd, int step) {
            return new IntProgression(rangeStart, rangeEnd, step);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
