package com.almebex.picture.task;

import java.util.concurrent.Executor;

/**
 * Handle for a result that arrives asynchronously. When continuations run through
 * ContinuationRunnable, a canceled task cancels the continuation's task without calling it, and
 * any Exception thrown by the continuation fails that task instead of escaping to the executor.
 */
public abstract class Task<TResult> {

    /**
     * Returns whether the {@code Task} has completed.
     * @return {@literal true} if the Task is complete; {@literal false} otherwise.
     */
    public abstract boolean isComplete();

    /**
     * Returns whether the {@code Task} has been canceled.
     * @return {@literal true} if the Task was canceled; {@literal false} otherwise.
     */
    public abstract boolean isCanceled();

    /**
     * Returns the Result of the operation.
     *
     * @return The Result of the operation.
     */
    public abstract TResult getResult();

    /**
     * Creates a {@link Task} that will be completed after the specified
     * continuation runs.
     * <p>
     * If the continuation throws a {@link TaskException}, the returned {@code Task} will resolve
     * unsuccessfully.
     *
     * @param executor The executor to use when running the continuation.
     * @param continuation The continuation to run.
     * @param <TContinuationResult> The type of the Result produced by the continuation.
     * @return A {@code Task} that is resolved upon completion of the specified continuation.
     */
    public abstract <TContinuationResult> Task<TContinuationResult> continueWith(
            Executor executor,
            Continuation<TResult, TContinuationResult> continuation);
}
