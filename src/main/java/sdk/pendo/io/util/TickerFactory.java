/*
 * Builds an RxJava Observable that counts interval ticks and completes once a shared flag turns
 * true.
 */
package sdk.pendo.io.util;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;

public final class TickerFactory {

    // Emits an increasing tick count until the running flag is set
    public static Observable<Long> createTicker(final AtomicBoolean running, long duration, TimeUnit timeUnit) {
        return Observable.interval(duration, timeUnit)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long tick) {
                        // Checked on every tick; once running is true, the stream completes
                        // without emitting, even on the first tick.
                        return !running.get();
                    }
                })
                .scan(new BiFunction<Long, Long, Long>() {
                    @Override
                    public Long apply(Long count, Long tick) {
                        Long newCount = count + 1L;
                        return newCount;
                    }
                });
    }
}
