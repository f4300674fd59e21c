package com.almebex.picture.task;

import java.util.concurrent.Callable;

/**
 * Basic implementation for {@link Runnable} that runs a {@link Callable} and
 * completes the task with its result or its exception.
 */
final class CallableRunnable implements Runnable {

    private final TaskImpl source;
    private final Callable callable;

    CallableRunnable(TaskImpl source, Callable callable) {
        this.source = source;
        this.callable = callable;
    }

    @Override
    public final void run() {
        // Checked and runtime exceptions fail the task; Errors escape to the executor's thread.
        try {
            source.setResult(callable.call());
        } catch (Exception exception) {
            source.setException(exception);
        }
    }
}
