/*
 * Builds the Hilt application component and injects the application before the base class startup
 * runs. The component manager calls the supplier to build the component from an
 * ApplicationContextModule that wraps this application. onCreate fetches that component, injects,
 * and then calls super.onCreate.
 */
package com.garlevio.android.voicestorm;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltBaseApplication extends Application {

    /**
     * Component manager that builds the AppComponent for this application.
     */
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    // The manager invokes this supplier; the module gives this application to the
                    // component as its application context.
                    return AppComponentImpl.builder()
                            .setModule(new ApplicationContextModule(HiltBaseApplication.this))
                            .build();
                }
            });

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    public final Object getGeneratedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Inject the dependencies to this Application.
     */
    @CallSuper
    @Override
    public void onCreate() {
        AppComponent component = (AppComponent) getGeneratedComponent();
        UnsafeCasts.unsafeCast(this);
        // The cast requires the concrete subclass to be VoiceStormApp. Injection comes before
        // super.onCreate so injected fields are already set for any startup code that follows.
        component.inject((VoiceStormApp) this);
        super.onCreate();
    }
}
