package com.almebex.picture.collections;

import java.util.Iterator;

/**
 * Iterator over ints; next boxes the value nextInt gives.
 */
public abstract class IntIterator implements Iterator<Integer> {

    @Override
    public final Integer next() {
        return Integer.valueOf(nextInt());
    }

    public abstract int nextInt();
}
