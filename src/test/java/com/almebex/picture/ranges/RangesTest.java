/*
 * Checks the int range helpers in RangesKt and the IntRange and IntProgression values they return:
 * coercion, until and downTo, where a stepped progression ends, emptiness, equality and hash
 * codes. A progression's last element is the final value its steps reach inside the bounds, not
 * the bound itself, and its iterator stops there without overflowing.
 */
package com.almebex.picture.ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class RangesTest {

    /**
     * Collects a progression by iterating it as an Iterable and boxing each int, so the expected
     * values can be compared as a List.
     */
    private static List<Integer> list(IntProgression progression) {
        List<Integer> values = new ArrayList<>();
        for (int value : progression) {
            values.add(value);
        }
        return values;
    }

    @Test
    public void coerceUntilAndDownTo() {
        assertEquals(5, RangesKt.coerceAtLeast(2, 5));
        assertEquals(3, RangesKt.coerceAtMost(9, 3));
        assertEquals(4, RangesKt.coerceIn(7, 1, 4));
        // until leaves out its end, so 0 until 3 gives 0, 1, 2, and its toString shows the closed
        // form 0..2.
        assertEquals(Arrays.asList(0, 1, 2), list(RangesKt.until(0, 3)));
        assertEquals(Arrays.asList(5, 4, 3, 2), list(RangesKt.downTo(5, 2)));
        assertEquals("0..2", RangesKt.until(0, 3).toString());
    }

    @Test
    public void progressionLastIsTheElementTheStepsReach() {
        IntProgression up = IntProgression.Companion.fromClosedRange(0, 10, 3);
        // From 0 in steps of 3 the values are 0, 3, 6, 9; the next one, 12, is past 10, so last is
        // 9.
        assertEquals(9, up.getLast());
        assertEquals(Arrays.asList(0, 3, 6, 9), list(up));
        IntProgression down = IntProgression.Companion.fromClosedRange(10, 0, -4);
        // From 10 in steps of -4 the values are 10, 6, 2; the next, -2, is below 0, so last is 2.
        assertEquals(2, down.getLast());
        assertEquals(Arrays.asList(10, 6, 2), list(down));
        // Near MAX_VALUE the iterator stops on last instead of overflowing past it.
        int max = Integer.MAX_VALUE;
        // The values are max - 3 and then max - 1; one more step of 2 would be max + 1, which
        // wraps to MIN_VALUE.
        assertEquals(Arrays.asList(max - 3, max - 1), list(IntProgression.Companion.fromClosedRange(max - 3, max, 2)));
        try {
            // A step of zero is refused with IllegalArgumentException.
            IntProgression.Companion.fromClosedRange(0, 5, 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // downTo from a start below its end holds no values, so its iterator has nothing and
        // nextInt throws NoSuchElementException.
        IntProgression empty = RangesKt.downTo(2, 5);
        assertTrue(empty.isEmpty());
        assertFalse(up.isEmpty());
        IntIterator iterator = empty.iterator();
        assertFalse(iterator.hasNext());
        try {
            iterator.nextInt();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void rangeEqualityEmptinessAndCoerceErrors() {
        // 5..2 has its first value above its last, so it is empty and equal to the shared empty
        // range.
        assertEquals(new IntRange(5, 2), IntRange.Companion.getEmpty());
        // The test pins -1 as the hash of an empty range and 67 as the hash of 2..5.
        assertEquals(-1, new IntRange(5, 2).hashCode());
        assertEquals(67, new IntRange(2, 5).hashCode());
        // 2 until 6 is the closed range 2..5, so the two are equal, while 2..6 differs in its last
        // value.
        assertEquals(new IntRange(2, 5), RangesKt.until(2, 6));
        assertNotEquals(new IntRange(2, 5), new IntRange(2, 6));
        // until MIN_VALUE is expected to be empty rather than wrapping end - 1 round to MAX_VALUE.
        assertTrue(RangesKt.until(3, Integer.MIN_VALUE).isEmpty());
        // Equal bounds form a one-value range, so 9 is pulled down to 6.
        assertEquals(6, RangesKt.coerceIn(9, 6, 6));
        try {
            // A minimum above the maximum throws, and the message names both bounds.
            RangesKt.coerceIn(1, 4, 3);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Cannot coerce value to an empty range: maximum 3 is less than minimum 4.", e.getMessage());
        }
    }
}
