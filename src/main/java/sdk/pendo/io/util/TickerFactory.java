package sdk.pendo.io.util;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.pendo.io.d3.b;
import sdk.pendo.io.d3.i_2;
import sdk.pendo.io.x2.l_2;

public final class TickerFactory {

    // Emits an increasing tick count until the running flag is set
    public static l_2<Long> createTicker(final AtomicBoolean running, long duration, TimeUnit timeUnit) {
        // The ticker stops at the first tick after the running flag is set, so it can emit one
        // more tick after the flag changes.
        return l_2.d(duration, timeUnit)
                .a(new i_2<Long>() {
                    @Override
                    public boolean test(Long tick) {
                        return !running.get();
                    }
                })
                .a(new b<Long, Long, Long>() {
                    @Override
                    public Long a(Long count, Long tick) {
                        Long newCount = count + 1L;
                        return newCount;
                    }
                });
    }
}
