/*
 * Yields first, first + step, and so on, ending after the value equal to last. finalValue is the
 * only thing that ends iteration, so last has to be a value the steps actually reach. The
 * progression 1, 5, step 2 gives 1, 3, 5, and a fourth call throws.
 */
package com.almebex.picture.ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    
    private final int finalValue;
    private boolean hasRemaining;
    private int nextValue;
    private final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalValue = last;
        boolean hasElements = true;
        // The sequence is empty when the step points away from last; for example, (5, 1, 1) is
        // empty. nextValue is then set to last, and hasRemaining is already false.
        if (step > 0 ? first > last : first < last) {
            hasElements = false;
        }
        this.hasRemaining = hasElements;
        this.nextValue = !hasElements ? this.finalValue : first;
    }

    @Override
    public boolean hasNext() {
        return this.hasRemaining;
    }

    @Override
    public int nextInt() {
        // On reaching last the value is still returned once and hasRemaining turns false; only a
        // call after that throws.
        int value = this.nextValue;
        if (value != this.finalValue) {
            this.nextValue = this.step + value;
        } else if (this.hasRemaining) {
            this.hasRemaining = false;
        } else {
            throw new NoSuchElementException();
        }
        return value;
    }
}
