/*
 * Implements a task that completes once. setResult, setException or cancel set the outcome under
 * one lock and then dispatch the queued listeners. continueWith chains a new TaskImpl through a
 * ContinuationCompletionListener and dispatches at once if this task is already done, so
 * continuations added before or after completion are both dispatched. Outcome fields are touched
 * only while holding lock, and dispatch happens outside it.
 */
package com.almebex.picture.task;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * The {@link Task} that Tasks.call and continueWith return. It completes once, with a result, an
 * exception or a cancel, and then dispatches its listeners; a listener added later is dispatched
 * at once.
 */
final class TaskImpl<TResult> extends Task<TResult> {

    /**
     * Guards complete, canceled, result and exception, so a reader on another thread sees the
     * outcome written by setResult, setException or cancel.
     */
    private final Object lock = new Object();
    private final CompletionListenerQueue<TResult> listeners = new CompletionListenerQueue<>();

    @GuardedBy("lock")
    private boolean complete;
    @GuardedBy("lock")
    private boolean canceled;
    @GuardedBy("lock")
    private TResult result;
    @GuardedBy("lock")
    private Exception exception;

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public final boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    /**
     * Throws IllegalStateException before completion and CancellationException after a cancel. A
     * failed task throws a TaskException carrying its exception, so a continuation that reads the
     * result passes the failure on to its own task.
     */
    @Override
    public final TResult getResult() {
        synchronized (lock) {
            Preconditions.checkState(complete, "Task is not yet complete");
            // The cancel check comes first; a canceled task's result field stays null.
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new TaskException(exception);
            }
            return result;
        }
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWith(
            Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        TaskImpl<TContinuationResult> next = new TaskImpl<>();
        listeners.addListener(new ContinuationCompletionListener<>(executor, continuation, next));
        // The listener is queued before the check, so a task completing meanwhile dispatches it.
        if (isComplete()) {
            listeners.dispatch(this);
        }
        return next;
    }

    final void setResult(TResult result) {
        synchronized (lock) {
            complete = true;
            this.result = result;
        }
        // Dispatch runs after the lock is released, so listener code on another thread that calls
        // getResult or isComplete never waits on a lock held here.
        listeners.dispatch(this);
    }

    final void setException(Exception exception) {
        synchronized (lock) {
            complete = true;
            this.exception = exception;
        }
        listeners.dispatch(this);
    }

    final void cancel() {
        synchronized (lock) {
            // complete is set as well, so getResult gets past its state check and throws
            // CancellationException.
            complete = true;
            canceled = true;
        }
        listeners.dispatch(this);
    }
}
