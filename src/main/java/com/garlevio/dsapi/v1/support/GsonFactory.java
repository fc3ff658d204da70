package com.garlevio.dsapi.v1.support;

import g.e.d.f_2;

/**
 * Every call delegates to GsonProvider.instance.
 */
public final class GsonFactory
        implements j.a.a
{
    @SuppressWarnings(value = "unchecked")
    public static f_2 createGson() {
        f_2 __injectionObj__ = GsonProvider.instance.createGson();
        // Runs h.b.c.d on the provided instance before returning it.
        h.b.c.d(__injectionObj__);
        return (f_2) __injectionObj__;
    }
}
