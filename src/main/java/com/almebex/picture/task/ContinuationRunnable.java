/*
 * Runs a continuation for a finished task and settles the listener's result task. A cancellation
 * is passed on, a returned value becomes the result, and a thrown exception becomes the failure.
 */
package com.almebex.picture.task;

/**
 * Basic implementation for {@link Runnable} that will perform the transformation of a task to a
 * different task representation.
 */
final class ContinuationRunnable implements Runnable {

    private final ContinuationCompletionListener listener;
    private final Task task;

    ContinuationRunnable(ContinuationCompletionListener listener, Task task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final void run() {
        // A canceled source cancels the result without ever calling the continuation.
        if (task.isCanceled()) {
            listener.resultSource.cancel();
            return;
        }
        Object result;
        try {
            result = listener.continuation.then(task);
        } catch (TaskException exception) {
            // A TaskException wrapping an Exception is unwrapped so the original is stored. A
            // cause that is not an Exception, such as an Error, keeps the wrapper.
            if (exception.getCause() instanceof Exception) {
                listener.resultSource.setException((Exception) exception.getCause());
                return;
            }
            listener.resultSource.setException(exception);
            return;
        } catch (Exception exception) {
            listener.resultSource.setException(exception);
            return;
        }
        listener.resultSource.setResult(result);
    }
}
