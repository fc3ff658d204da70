/*
 * Two final fields set once in the constructor, so an entry cannot be pointed at another executor
 * after it is queued.
 */
package mlkit.common.task;

import java.util.concurrent.Executor;

/**
 * A task waiting in a {@link SerialExecutor}'s queue, with the executor it is to run on.
 */
final class PendingTask {

    final Executor executor;
    final Runnable runnable;

    /**
     * @param creationTag not used; callers pass null
     */
    PendingTask(Executor executor, Runnable runnable, Object creationTag) {
        this.executor = executor;
        this.runnable = runnable;
    }
}
