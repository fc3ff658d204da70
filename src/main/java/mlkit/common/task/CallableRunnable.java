package mlkit.common.task;

import mlkit.common.MlKitException;

import java.util.concurrent.Callable;

public final class CallableRunnable implements Runnable {
    @Override
    public final void run() {
        Object result;
        Callable callable = this.callable;
        g.e.a.c.g.m_2 source = this.completionSource;
        try {
            result = callable.call();
        } catch (MlKitException e) {
            source.b(e);
            return;
        } catch (Exception e) {
            source.b(new MlKitException("", 13, e));
            return;
        }
        source.c(result);
    }

    public CallableRunnable(Callable callable, g.e.a.c.g.m_2 task) {
        this.callable = callable;
        this.completionSource = task;
    }

    public final Callable callable;
    public final g.e.a.c.g.m_2 completionSource;
}
