package com.almebex.picture.task;

/**
 * Represents a callback that can be invoked when a {@link Task} finishes.
 */
interface CompletionListener<TResult> {

    /**
     * It is called with the task that finished execution.
     */
    void onComplete(Task<TResult> task);

}
