package com.almebex.picture.task;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Tasks {

    /**
     * Returns a Task that will be automatically completed with the Result returned from the given
     * {@code callable}.
     *
     * @param  callable The callable in charge of producing the Result of the task.
     * @param  executor The executor where the task will be ran.
     * @return A {@code Task} that will be resolved with the Result of the {@code callable}.
     */
    public static <TResult> Task<TResult> call(
            Executor executor, Callable<TResult> callable) {
        // Both checks run before the task exists, so a null argument throws NullPointerException
        // to the caller instead of failing a task.
        Preconditions.checkNotNull(executor, "Executor must not be null");
        Preconditions.checkNotNull(callable, "Callback must not be null");

        TaskImpl<TResult> source = new TaskImpl<>();

        // The task is returned before the callable finishes; with an executor that runs inline it
        // is already complete on return.
        executor.execute(new CallableRunnable(source, callable));
        return source;
    }
}
