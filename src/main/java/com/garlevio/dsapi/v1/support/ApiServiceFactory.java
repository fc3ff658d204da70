package com.garlevio.dsapi.v1.support;

import com.garlevio.dsapi.rest.Logger;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Returns the Logger from LoggerProvider.INSTANCE.
 */
public final class ApiServiceFactory
        implements Provider<Logger>
{
    @SuppressWarnings(value = "unchecked")
    public static Logger createApiService() {
        Logger __injectionObj__ = LoggerProvider.INSTANCE.createLogger();
        // The provided logger goes through Preconditions.checkNotNullFromProvides before it is returned.
        Preconditions.checkNotNullFromProvides(__injectionObj__);
        return (Logger) __injectionObj__;
    }

    @Override
    public Logger get() {
        return createApiService();
    }
}
