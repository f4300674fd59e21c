/*
 * Maps a finished task to the value that settles the next task.
 */
package com.almebex.picture.task;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task);
}
