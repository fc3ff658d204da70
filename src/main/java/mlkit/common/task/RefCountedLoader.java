package mlkit.common.task;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import g.e.a.c.d.e.p;
import mlkit.common.MlKitException;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

// Reference-counted resource: loaded before its first task, unloaded after the last release.
public abstract class RefCountedLoader {
    private final AtomicInteger refCount = new AtomicInteger(0);
    private final AtomicBoolean loaded = new AtomicBoolean(false);

    @RecentlyNonNull
    protected final SerialExecutor serialExecutor = new SerialExecutor();

    @VisibleForTesting
    @WorkerThread
    public abstract void load() throws MlKitException;

    @WorkerThread
    protected abstract void unload();

    @RecentlyNonNull
    public <T> g.e.a.c.g.l_2<T> runTask(
            @RecentlyNonNull Executor executor, @RecentlyNonNull Callable<T> callable, @RecentlyNonNull g.e.a.c.g.a cancellationToken) {
        com.google.android.gms.common.internal.m_2.m(refCount.get() > 0);

        if (cancellationToken.a()) {
            return g.e.a.c.g.o.d();
        }

        g.e.a.c.g.b cancellationTokenSource = new g.e.a.c.g.b();
        final g.e.a.c.g.m_2<T> completionSource = new g.e.a.c.g.m_2<>(cancellationTokenSource.b());
        final CancellableExecutor wrapper = new CancellableExecutor(executor, cancellationToken, cancellationTokenSource, completionSource);

        serialExecutor.execute(
                wrapper,
                () -> {
                    if (cancellationToken.a()) {
                        cancellationTokenSource.a();
                        return;
                    }
                    try {
                        T result;
                        try {
                            if (!loaded.get()) {
                                load();
                                loaded.set(true);
                            }
                            if (cancellationToken.a()) {
                                cancellationTokenSource.a();
                                return;
                            }
                            result = callable.call();
                        } catch (RuntimeException e) {
                            throw new MlKitException("", 13, e);
                        }
                        if (cancellationToken.a()) {
                            cancellationTokenSource.a();
                            return;
                        }
                        completionSource.c(result);

                    } catch (Exception e) {
                        if (cancellationToken.a()) {
                            cancellationTokenSource.a();
                            return;
                        }
                        completionSource.b(e);
                    }
                });

        return completionSource.a();
    }

    public void acquire() {
        refCount.incrementAndGet();
    }

    public void release(@RecentlyNonNull Executor executor) {
        com.google.android.gms.common.internal.m_2.m(refCount.get() > 0);

        serialExecutor.execute(
                executor,
                () -> {
                    int remaining = refCount.decrementAndGet();
                    com.google.android.gms.common.internal.m_2.m(remaining >= 0);
                    if (remaining == 0) {
                        unload();
                        loaded.set(false);
                    }

                    p.a();
                });
    }
}
