package com.almebex.picture.task;

/**
 * Basic implementation for {@link Runnable} that will perform the transformation of a task to a
 * different task representation.
 */
final class ContinuationRunnable implements Runnable {

    private final ContinuationCompletionListener wrapper;
    private final Task task;

    ContinuationRunnable(ContinuationCompletionListener wrapper, Task task) {
        this.wrapper = wrapper;
        this.task = task;
    }

    @Override
    public final void run() {
        // Cancellation propagates: the continuation is skipped and its task is canceled.
        if (task.isCanceled()) {
            wrapper.resultSource.cancel();
            return;
        }
        Object result;
        try {
            result = wrapper.continuation.then(task);
        } catch (TaskException exception) {
            // Callers see the original Exception; a cause that is an Error stays wrapped, because
            // only an Exception can be passed on.
            if (exception.getCause() instanceof Exception) {
                wrapper.resultSource.setException((Exception) exception.getCause());
                return;
            }
            wrapper.resultSource.setException(exception);
            return;
        } catch (Exception exception) {
            wrapper.resultSource.setException(exception);
            return;
        }
        wrapper.resultSource.setResult(result);
    }
}
