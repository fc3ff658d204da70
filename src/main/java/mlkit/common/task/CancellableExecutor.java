/*
 * Passes work straight to the delegate; only a RejectedExecutionException changes anything, and
 * the task is settled before that exception reaches the caller.
 */
package mlkit.common.task;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Executor for one task of a {@link RefCountedLoader}: when the delegate rejects the work, the task
 * ends as cancelled if cancellation was requested, else it fails with the rejection, which is
 * rethrown to the caller.
 */
final class CancellableExecutor implements Executor {

    private final Executor delegate;
    private final CancellationToken cancellationToken;
    private final CancellationTokenSource cancellationTokenSource;
    private final TaskCompletionSource<?> completionSource;

    CancellableExecutor(Executor delegate, CancellationToken cancellationToken,
            CancellationTokenSource cancellationTokenSource, TaskCompletionSource<?> completionSource) {
        this.delegate = delegate;
        this.cancellationToken = cancellationToken;
        this.cancellationTokenSource = cancellationTokenSource;
        this.completionSource = completionSource;
    }

    @Override
    public void execute(@NonNull Runnable task) {
        try {
            // On success this adds nothing: the delegate decides the thread.
            delegate.execute(task);
        } catch (RejectedExecutionException e) {
            if (cancellationToken.isCancellationRequested()) {
                // Cancels the source, whose token then notifies its listeners.
                cancellationTokenSource.cancel();
            } else {
                // No cancel was asked for, so the rejection becomes the task's failure.
                completionSource.setException(e);
            }
            // Rethrown after the task side is handled, so the caller's own handling of the
            // rejection still runs.
            throw e;
        }
    }
}
