/*
 * Runnable that calls a Callable and settles a TaskCompletionSource with the outcome. An
 * MlKitException is passed through as is, while any other Exception is wrapped in an
 * MlKitException with code 13 and an empty message.
 */
package mlkit.common.task;

import mlkit.common.MlKitException;

import java.util.concurrent.Callable;

public final class CallableRunnable implements Runnable {
    @Override
    public final void run() {
        Object result;
        Callable callable = this.callable;
        com.google.android.gms.tasks.TaskCompletionSource source = this.completionSource;
        try {
            result = callable.call();
        } catch (MlKitException e) {
            source.setException(e);
            return;
        } catch (Exception e) {
            source.setException(new MlKitException("", 13, e));
            return;
        }
        // Reached only when call returned normally, because both catch branches return right after
        // setting the exception.
        source.setResult(result);
    }

    public CallableRunnable(Callable callable, com.google.android.gms.tasks.TaskCompletionSource task) {
        this.callable = callable;
        this.completionSource = task;
    }

    public final Callable callable;
    public final com.google.android.gms.tasks.TaskCompletionSource completionSource;
}
