package com.almebex.picture.task;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

/**
 * Basic implementation of a queue of {@link CompletionListener}s that are
 * dispatched one at a time.
 */
final class CompletionListenerQueue<TResult> {

    @GuardedBy("lock")
    private Queue<CompletionListener<TResult>> listeners;

    @GuardedBy("lock")
    private boolean dispatching;

    private final Object lock = new Object();

    /**
     * Dispatches all registered {@link CompletionListener} with the given task,
     * removing them from the queue. Does nothing if a dispatch is already running.
     */
    public final void dispatch(Task<TResult> task) {
        synchronized (lock) {
            // Null means no listener was ever added. A dispatch that is already running returns at
            // once, and its loop still delivers listeners added meanwhile.
            if (listeners == null || dispatching) {
                return;
            }
            dispatching = true;
        }
        while (true) {
            CompletionListener<TResult> listener;
            // Polling and the reset share one lock, so a listener added after the empty poll stays
            // queued until the next dispatch call.
            synchronized (lock) {
                listener = listeners.poll();
                if (listener == null) {
                    dispatching = false;
                    return;
                }
            }
            // Called outside the lock, so a listener may add listeners or call dispatch without
            // deadlocking; a nested dispatch returns immediately.
            listener.onComplete(task);
        }
    }

    /**
     * Adds a new listener to the queue.
     *
     * @param listener The new listener.
     */
    public final void addListener(CompletionListener<TResult> listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayDeque<>();
            }
            listeners.add(listener);
        }
    }
}
