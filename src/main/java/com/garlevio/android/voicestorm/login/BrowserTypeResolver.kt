package com.garlevio.android.voicestorm.login

import android.os.Build
import com.garlevio.android.voicestorm.VoiceStormApp

class BrowserTypeResolver {
    /**
     * Chooses how the login page opens: an embedded WebView, a custom tab, or the external
     * browser.
     */
    fun resolve(useCustomTab: Boolean): LoginWebMode {
        return if (useCustomTab) {
            // Below Android P the external browser is used instead of a custom tab
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Registered with the app registry only on the external-browser path.
                VoiceStormApp.getInstance().registry.addIfAbsent(this)
                LoginWebMode.WebBrowser
            } else {
                LoginWebMode.CustomTab
            }
        } else {
            LoginWebMode.WebView
        }
    }
}
