package com.garlevio.dsapi.v1.support;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Every call delegates to GsonProvider.INSTANCE.
 */
public final class GsonFactory
        implements Provider<Gson>
{
    @SuppressWarnings(value = "unchecked")
    public static Gson createGson() {
        Gson __injectionObj__ = GsonProvider.INSTANCE.createGson();
        // Runs Preconditions.checkNotNullFromProvides on the provided instance before returning it.
        Preconditions.checkNotNullFromProvides(__injectionObj__);
        return (Gson) __injectionObj__;
    }

    @Override
    public Gson get() {
        return createGson();
    }
}
