package com.garlevio.android.voicestorm;

import com.garlevio.dsapi.rest.DsApiClient;
import com.garlevio.dsapi.rest.NetworkManager;
import com.garlevio.dsapi.v1.support.ApiServiceFactory;
import com.garlevio.dsapi.v1.support.GsonFactory;

import h.b.a;
import h.b.b;
import h.b.c;

public final class AppComponentImpl extends AppComponentBase {

    /**
     * An instance of b marks "not yet created". Each getter replaces it with the real object on
     * first use.
     */
    private volatile Object dsApiSingleton = new b();
    private volatile Object apiClientSingleton = new b();

    private AppComponentImpl(h.a.a.a.a.a _appModule) {
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    private DsApiClient getDsApi() {
        Object localInstance = dsApiSingleton;
        if (localInstance instanceof b) {
            // Double-checked locking locks on the marker object and re-reads the volatile field.
            // This way only one DsApiClient is created even under concurrent first calls.
            synchronized (localInstance) {
                localInstance = dsApiSingleton;
                if (localInstance instanceof b) {
                    localInstance = new DsApiClient(GsonFactory.createGson());
                    a.b(dsApiSingleton, localInstance);
                    dsApiSingleton = localInstance;
                }
            }
        }
        return (DsApiClient) localInstance;
    }

    private VoiceStormApp injectApp(VoiceStormApp app) {
        AppInjector.injectApiClient(app, getApiClient());
        return app;
    }

    private NetworkManager getApiClient() {
        Object localInstance = apiClientSingleton;
        if (localInstance instanceof b) {
            synchronized (localInstance) {
                localInstance = apiClientSingleton;
                if (localInstance instanceof b) {
                    // Depends on getDsApi(), so both singletons end up sharing one DsApiClient.
                    localInstance = new NetworkManager(ApiServiceFactory.createApiService(), getDsApi());
                    a.b(apiClientSingleton, localInstance);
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
        private h.a.a.a.a.a appModule;

        private AppComponentBuilder() {
        }

        public AppComponentBuilder setModule(h.a.a.a.a.a module) {
            c.b(module);
            this.appModule = module;
            return this;
        }

        public AppComponentBase build() {
            // build() requires setModule to have been called. The module itself is not otherwise
            // used.
            c.a(appModule, h.a.a.a.a.a.class);

            return new AppComponentImpl(appModule);
        }
    }
}
