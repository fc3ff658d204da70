/*
 * Supplies the application object's NetworkManager. inject passes the app to AppInjector, which
 * stores a NetworkManager in the app. That NetworkManager, and the DsApiClient it wraps, are each
 * created lazily, once per component, with double-checked locking. Instances come only from the
 * builder, which requires a module to be set before build.
 */
package com.garlevio.android.voicestorm;

import com.garlevio.dsapi.rest.DsApiClient;
import com.garlevio.dsapi.rest.NetworkManager;
import com.garlevio.dsapi.v1.support.ApiServiceFactory;
import com.garlevio.dsapi.v1.support.GsonFactory;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

public final class AppComponentImpl extends AppComponentBase {

    /**
     * An instance of MemoizedSentinel marks "not yet created". Each getter replaces it with the real object on
     * first use.
     */
    private volatile Object dsApiSingleton = new MemoizedSentinel();
    /**
     * Same scheme for the NetworkManager, with its own sentinel, so its lock is separate from the
     * DsApiClient's.
     */
    private volatile Object apiClientSingleton = new MemoizedSentinel();

    private AppComponentImpl(ApplicationContextModule _appModule) {
    }

    /**
     * Use by calling setModule and then build; build fails without a module.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * The unlocked read skips locking once the client exists. Otherwise it locks on the sentinel
     * and re-reads the volatile field, so two threads racing on first use still create only one
     * DsApiClient.
     */
    private DsApiClient getDsApi() {
        Object localInstance = dsApiSingleton;
        if (localInstance instanceof MemoizedSentinel) {
            synchronized (localInstance) {
                localInstance = dsApiSingleton;
                if (localInstance instanceof MemoizedSentinel) {
                    localInstance = new DsApiClient(GsonFactory.createGson());
                    // Throws if the field stopped being the sentinel and differs from the new
                    // instance, which would mean the getter was re-entered while creating the
                    // client.
                    DoubleCheck.reentrantCheck(dsApiSingleton, localInstance);
                    dsApiSingleton = localInstance;
                }
            }
        }
        return (DsApiClient) localInstance;
    }

    /**
     * Returns the same app after setting its network manager; the first call also creates the
     * shared NetworkManager.
     */
    private VoiceStormApp injectApp(VoiceStormApp app) {
        AppInjector.injectApiClient(app, getApiClient());
        return app;
    }

    private NetworkManager getApiClient() {
        Object localInstance = apiClientSingleton;
        if (localInstance instanceof MemoizedSentinel) {
            synchronized (localInstance) {
                localInstance = apiClientSingleton;
                if (localInstance instanceof MemoizedSentinel) {
                    // getDsApi runs while this field's lock is held, so these locks are always
                    // taken NetworkManager first, then DsApiClient.
                    localInstance = new NetworkManager(ApiServiceFactory.createApiService(), getDsApi());
                    DoubleCheck.reentrantCheck(apiClientSingleton, localInstance);
                    apiClientSingleton = localInstance;
                }
            }
        }
        return (NetworkManager) localInstance;
    }

    @Override
    public void inject(VoiceStormApp app) {
        injectApp(app);
    }

    public static final class AppComponentBuilder {
        private ApplicationContextModule appModule;

        private AppComponentBuilder() {
        }

        /**
         * Rejects null right away; build separately throws if this was never called.
         */
        public AppComponentBuilder setModule(ApplicationContextModule module) {
            Preconditions.checkNotNull(module);
            this.appModule = module;
            return this;
        }

        public AppComponentBase build() {
            Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);

            return new AppComponentImpl(appModule);
        }
    }
}
