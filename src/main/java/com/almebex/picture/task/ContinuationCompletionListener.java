package com.almebex.picture.task;

import java.util.concurrent.Executor;

/**
 * Basic implementation for {@link CompletionListener} that will chain the result of a task to a different task
 * representation by performing the transformation in {@link ContinuationRunnable}.
 */
final class ContinuationCompletionListener<TResult, TContinuationResult> implements CompletionListener<TResult> {

    /**
     * Each continuation runs on this executor rather than on the thread that completed the source
     * task.
     */
    private final Executor executor;
    /**
     * Package-private so ContinuationRunnable can read it directly.
     */
    final Continuation<TResult, TContinuationResult> continuation;
    final TaskImpl<TContinuationResult> resultSource;

    /**
     * Creates an instance of this class.
     *
     * @param executor The executor to dispatch with.
     * @param resultSource The {@link TaskImpl} controlling the resulting {@link Task}.
     * @param continuation To do the work via
     * {@link Continuation#then(Task)}.
     */
    public ContinuationCompletionListener(Executor executor,
                                          Continuation<TResult, TContinuationResult> continuation,
                                          TaskImpl<TContinuationResult> resultSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.resultSource = resultSource;
    }

    /**
     * Queues the continuation and returns at once unless the executor runs inline, so a slow
     * continuation does not hold up the listeners dispatched after it.
     */
    @Override
    public final void onComplete(Task<TResult> task) {
        executor.execute(new ContinuationRunnable(this, task));
    }
}
