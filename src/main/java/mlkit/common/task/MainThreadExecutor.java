/*
 * Singleton executor that posts each task to the Handler obtained from MainHandler, running it
 * later on that handler's thread.
 */
package mlkit.common.task;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

enum  MainThreadExecutor implements Executor {
    INSTANCE;

    @Override
    public final void execute(@NonNull Runnable task) {
        MainHandler.getHandler(MainHandler.getInstance()).post(task);
    }
}
