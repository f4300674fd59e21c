package com.almebex.picture.task;

/**
 * ContinuationRunnable unwraps this and fails the resulting task with the cause when the cause is
 * an Exception.
 */
public class TaskException extends RuntimeException {

    /**
     * Creates a new instance of {@code TaskException}.
     *
     * @param cause The throwable with which this exception should be initialized.
     */
    public TaskException(Throwable cause) {
        super(cause);
    }
}
