/*
 * Lets callers submit runnables so that only one is in flight at a time, each on the executor
 * given with it. execute starts a task directly when none is running and queues it otherwise.
 * dispatchNext, reached from outside through scheduleNext, pops the next queued task or clears the
 * running flag when the queue is empty.
 */
package mlkit.common.task;

import androidx.annotation.GuardedBy;
import androidx.annotation.RecentlyNonNull;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

public class SerialExecutor  {

    private final Object lock = new Object();

    /**
     * True from the moment a task is handed out until dispatchNext finds the queue empty.
     */
    @GuardedBy("lock")
    private boolean running;

    @GuardedBy("lock")
    private final Queue<PendingTask> pendingTasks = new ArrayDeque<>();

    private final AtomicReference<Thread> runnerThread = new AtomicReference<>();

    public void execute(@RecentlyNonNull Executor executor, @RecentlyNonNull Runnable callable) {
        synchronized (lock) {
            // Queued entries keep their own executor, so consecutive tasks may run on different
            // executors.
            if (running) {
                pendingTasks.add(new PendingTask(executor, callable, null));
                return;
            }
            // Set under the lock before dispatch so a concurrent execute queues instead of
            // starting a second task.
            running = true;
        }

        runOnExecutor(executor, callable);
    }

    private final void dispatchNext() {
        PendingTask next;
        synchronized (lock) {
            if (pendingTasks.isEmpty()) {
                running = false;
                return;
            }
            next = pendingTasks.remove();
        }

        runOnExecutor(next.executor, next.runnable);
    }

    private final void runOnExecutor(Executor executor, Runnable callable) {
        final QueuedRunnable wrapper = new QueuedRunnable(this, callable);

        try {
            executor.execute(wrapper);
        } catch (RejectedExecutionException e) {
            dispatchNext();
        }
    }

    // Accessors used by QueuedRunnable.
    static AtomicReference getRunnerThread(SerialExecutor executor) {
        return executor.runnerThread;
    }

    static void scheduleNext(SerialExecutor executor) {
        executor.dispatchNext();
    }
}
