/*
 * Unit tests for the Task API. Tasks.call runs a callable on an executor, continueWith chains a
 * function that receives the finished task, and TaskImpl is a task completed by hand through
 * setResult or cancel. INLINE runs work on the calling thread, so with it a task is complete as
 * soon as the call returns. getResult reports a failure as a TaskException that carries the cause,
 * a cancellation as CancellationException, and an unfinished task as IllegalStateException. A list
 * used as an executor holds continuations until the test runs them, which shows when dispatch
 * happens.
 */
package com.almebex.picture.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import org.junit.Test;

public class TasksTest {

    /**
     * Runs each Runnable at once on the caller's thread, so no waiting is ever needed.
     */
    private static final Executor INLINE = Runnable::run;

    @Test
    public void callThenContinueWithChainsTheResult() {
        Task<Integer> task = Tasks.call(INLINE, () -> 20);
        // 20 + 1 = 21, so next's result is "n=21".
        Task<String> next = task.continueWith(INLINE, t -> "n=" + (t.getResult() + 1));
        assertTrue(task.isComplete());
        assertEquals(Integer.valueOf(20), task.getResult());
        assertEquals("n=21", next.getResult());
    }

    @Test
    public void failuresPassTheCauseOnAndNullArgumentsThrowFirst() {
        IOException io = new IOException("disk");
        // A checked IOException thrown from the callable fails the task.
        Task<Object> failed = Tasks.call(INLINE, () -> { throw io; });
        try {
            failed.getResult();
            fail();
        } catch (TaskException e) {
            // The same IOException instance, not a copy or a further wrapper.
            assertSame(io, e.getCause());
        }
        // Reading a failed result inside a continuation fails the next task with the original cause.
        Task<Object> next = failed.continueWith(INLINE, Task::getResult);
        try {
            next.getResult();
            fail();
        } catch (TaskException e) {
            assertSame(io, e.getCause());
        }
        // An Error cause stays wrapped; any other exception fails the next task as it is.
        TaskException withError = new TaskException(new AssertionError("x"));
        // The cause read back is withError itself, one level up, not the AssertionError inside it.
        Task<Object> wrapped = Tasks.call(INLINE, () -> 1).continueWith(INLINE, t -> { throw withError; });
        try {
            wrapped.getResult();
            fail();
        } catch (TaskException e) {
            assertSame(withError, e.getCause());
        }
        IllegalStateException ise = new IllegalStateException();
        // A runtime exception that is not a TaskException becomes the cause directly.
        Task<Object> thrown = Tasks.call(INLINE, () -> 1).continueWith(INLINE, t -> { throw ise; });
        try {
            thrown.getResult();
            fail();
        } catch (TaskException e) {
            assertSame(ise, e.getCause());
        }
        try {
            // Both null checks throw NullPointerException from call itself, not later from
            // getResult.
            Tasks.call(null, () -> 1);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            Tasks.call(INLINE, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void cancelSkipsTheContinuationAndListenersWaitForCompletion() {
        // Starts incomplete; only cancel or setResult completes it.
        TaskImpl<Integer> source = new TaskImpl<>();
        List<String> ran = new ArrayList<>();
        Task<String> skipped = source.continueWith(INLINE, t -> { ran.add("canceled"); return "x"; });
        // Cancel completes the chained task as canceled and never runs its function.
        source.cancel();
        assertTrue(skipped.isComplete());
        assertTrue(skipped.isCanceled());
        assertTrue(ran.isEmpty());
        try {
            skipped.getResult();
            fail();
        } catch (CancellationException expected) {
        }

        // Continuations queued on an executor run only once it runs them; those added after
        // completion are dispatched at once.
        List<Runnable> queued = new ArrayList<>();
        TaskImpl<Integer> pending = new TaskImpl<>();
        // queued::add stores the Runnable instead of running it.
        Task<Integer> early = pending.continueWith(queued::add, t -> t.getResult() * 2);
        try {
            // Not complete yet, so getResult throws IllegalStateException instead of blocking.
            early.getResult();
            fail();
        } catch (IllegalStateException expected) {
        }
        // Nothing is queued before the source completes, because dispatch happens on completion.
        assertTrue(queued.isEmpty());
        // Completing the source hands early's continuation to its executor, which only stores it.
        pending.setResult(4);
        // Added after completion, so it is dispatched at once: 4 * 3 = 12.
        Task<Integer> late = pending.continueWith(INLINE, t -> t.getResult() * 3);
        assertEquals(Integer.valueOf(12), late.getResult());
        assertEquals(1, queued.size());
        // Still incomplete, because its Runnable was queued but never run.
        assertFalse(early.isComplete());
        queued.get(0).run();
        // 4 * 2 = 8 once the queued Runnable has run.
        assertEquals(Integer.valueOf(8), early.getResult());
    }
}
