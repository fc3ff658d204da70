/*
 * Stores the given NetworkManager in the app's networkManager field, replacing any earlier value.
 */
package com.garlevio.android.voicestorm;

import com.garlevio.dsapi.rest.NetworkManager;

public final class AppInjector {
    public static void injectApiClient(VoiceStormApp instance, NetworkManager api) {
        instance.networkManager = api;
    }
}
