/*
 * Connects one task to its SerialExecutor through two static accessors: getRunnerThread for the
 * shared thread reference, and scheduleNext to start the following task.
 */
package mlkit.common.task;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A task of a {@link SerialExecutor}: records the thread it runs on while it runs, then lets the
 * executor start the next queued task, also when this one throws.
 */
final class QueuedRunnable implements Runnable {

    private final SerialExecutor serialExecutor;
    private final Runnable task;

    QueuedRunnable(SerialExecutor serialExecutor, Runnable task) {
        this.serialExecutor = serialExecutor;
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        AtomicReference<Thread> runnerThread = SerialExecutor.getRunnerThread(serialExecutor);
        runnerThread.set(Thread.currentThread());
        try {
            task.run();
        } finally {
            // Cleared before scheduleNext, so this thread is no longer recorded while the next
            // task is dispatched. Both steps run in finally, so an exception from the task
            // propagates only after the queue advances.
            runnerThread.set(null);
            SerialExecutor.scheduleNext(serialExecutor);
        }
    }
}
