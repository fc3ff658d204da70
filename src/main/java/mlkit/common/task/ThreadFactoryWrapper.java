/*
 * Thread factory that lets its delegate create each thread but runs the given runnable through
 * ThreadHelper.runTask on it.
 */
package mlkit.common.task;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryWrapper implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return this.delegate.newThread(() -> ThreadHelper.runTask(runnable));
    }

    public ThreadFactoryWrapper(ThreadFactory threadFactory) {
        this.delegate = threadFactory;
    }

    public final ThreadFactory delegate;
}
