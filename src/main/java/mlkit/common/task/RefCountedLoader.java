/*
 * Holds a resource that is loaded lazily by the first task after acquire and unloaded when the
 * count of holders drops to zero. Callers acquire, submit work through runTask, then release. Both
 * runTask and release go through one SerialExecutor, so load, each task body and unload are queued
 * in submission order instead of overlapping. Cancellation is checked before scheduling and again
 * at each stage of the queued task, and a canceled task is settled through its own token source
 * instead of with a result.
 */
package mlkit.common.task;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import mlkit.common.MlKitException;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

// Reference-counted resource: loaded before its first task, unloaded after the last release.
public abstract class RefCountedLoader {
    /**
     * Number of outstanding acquire calls; runTask and release both require it to be positive.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);
    /**
     * True once load has succeeded and until unload runs, so later tasks skip load.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);

    @RecentlyNonNull
    protected final SerialExecutor serialExecutor = new SerialExecutor();

    @VisibleForTesting
    @WorkerThread
    public abstract void load() throws MlKitException;

    @WorkerThread
    protected abstract void unload();

    @RecentlyNonNull
    public <T> com.google.android.gms.tasks.Task<T> runTask(
            @RecentlyNonNull Executor executor, @RecentlyNonNull Callable<T> callable, @RecentlyNonNull com.google.android.gms.tasks.CancellationToken cancellationToken) {
        // Throws IllegalStateException unless acquire has been called and not yet matched by
        // releases.
        com.google.android.gms.common.internal.Preconditions.checkState(refCount.get() > 0);

        // An already canceled token returns a canceled task without queueing anything.
        if (cancellationToken.isCancellationRequested()) {
            return com.google.android.gms.tasks.Tasks.forCanceled();
        }

        com.google.android.gms.tasks.CancellationTokenSource cancellationTokenSource = new com.google.android.gms.tasks.CancellationTokenSource();
        // Tying the completion source to this token source means cancellationTokenSource.cancel()
        // below cancels the returned task.
        final com.google.android.gms.tasks.TaskCompletionSource<T> completionSource = new com.google.android.gms.tasks.TaskCompletionSource<>(cancellationTokenSource.getToken());
        final CancellableExecutor wrapper = new CancellableExecutor(executor, cancellationToken, cancellationTokenSource, completionSource);

        serialExecutor.execute(
                wrapper,
                () -> {
                    if (cancellationToken.isCancellationRequested()) {
                        cancellationTokenSource.cancel();
                        return;
                    }
                    try {
                        T result;
                        try {
                            // loaded is set only after load returns, so a load that throws leaves
                            // it false and the next task tries again.
                            if (!loaded.get()) {
                                load();
                                loaded.set(true);
                            }
                            if (cancellationToken.isCancellationRequested()) {
                                cancellationTokenSource.cancel();
                                return;
                            }
                            result = callable.call();
                        } catch (RuntimeException e) {
                            throw new MlKitException("", 13, e);
                        }
                        if (cancellationToken.isCancellationRequested()) {
                            cancellationTokenSource.cancel();
                            return;
                        }
                        completionSource.setResult(result);

                    } catch (Exception e) {
                        if (cancellationToken.isCancellationRequested()) {
                            cancellationTokenSource.cancel();
                            return;
                        }
                        completionSource.setException(e);
                    }
                });

        return completionSource.getTask();
    }

    public void acquire() {
        refCount.incrementAndGet();
    }

    public void release(@RecentlyNonNull Executor executor) {
        // Checked before queueing, while the decrement itself runs later inside the serial queue,
        // after tasks submitted earlier.
        com.google.android.gms.common.internal.Preconditions.checkState(refCount.get() > 0);

        serialExecutor.execute(
                executor,
                () -> {
                    int remaining = refCount.decrementAndGet();
                    com.google.android.gms.common.internal.Preconditions.checkState(remaining >= 0);
                    // Example: two acquire calls then two releases give remaining 1 then 0; only
                    // the second unloads and clears loaded, so a later task loads again.
                    if (remaining == 0) {
                        unload();
                        loaded.set(false);
                    }

                    com.google.android.gms.internal.mlkit_common.zzrr.zza();
                });
    }
}
