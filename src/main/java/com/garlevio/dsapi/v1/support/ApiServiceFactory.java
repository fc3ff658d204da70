package com.garlevio.dsapi.v1.support;

import com.garlevio.dsapi.rest.Logger;

/**
 * Returns the Logger from LoggerProvider.instance.
 */
public final class ApiServiceFactory
        implements j.a.a
{
    @SuppressWarnings(value = "unchecked")
    public static Logger createApiService() {
        Logger __injectionObj__ = LoggerProvider.instance.createLogger();
        // The provided logger goes through h.b.c.d before it is returned.
        h.b.c.d(__injectionObj__);
        return (Logger) __injectionObj__;
    }
}
