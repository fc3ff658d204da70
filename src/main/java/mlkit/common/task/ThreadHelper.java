/*
 * Static-only helper whose single method runs a task after lowering the calling thread's priority.
 */
package mlkit.common.task;

import android.os.Process;

/**
 * Runs the body of a worker thread made by {@link ThreadFactoryWrapper}.
 */
final class ThreadHelper {

    private ThreadHelper() {
    }

    /**
     * Lowers the current thread to background priority, so that work of this layer does not
     * compete with the UI, then runs the task.
     */
    static void runTask(Runnable task) {
        // No thread id is given, so the calling thread is the one changed; nothing restores its
        // priority after the task returns.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }
}
