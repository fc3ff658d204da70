/*
 * Contract through which the application object receives its injected dependencies.
 */
package com.garlevio.android.voicestorm;

public interface AppComponent {
    void inject(VoiceStormApp app);
}
