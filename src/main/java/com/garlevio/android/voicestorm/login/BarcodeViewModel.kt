package com.garlevio.android.voicestorm.login

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.Result
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.debug.DebugViewModel
import com.garlevio.dsapi.rest.LogSink
import com.garlevio.dsapi.rest.Logger
import g.e.e.b.a.a

/*
Note: a ViewModel must not reference a View,
Lifecycle, or any class that may hold a reference to the
activity context.
*/
class BarcodeViewModel : ViewModel() {

    private val logger = Logger("javaClass", sink = LogSink())
    private val sessionViewModel =
        LoginViewModel(VoiceStormApp.getAppContext(), Bundle(), LoginRepository, LoginRepository2.getInstance())

    /**
     * Returns the host only when it ends with the current base domain or with some known
     * environment's domain; otherwise null, as is a barcode without text or host.
     */
    fun resolveBarcodeHost(barcode: a): String? {
        return barcode.c()?.let { code ->
            val uri = Uri.parse(code)
            uri.host?.let { host ->
                @Suppress("UNUSED_VARIABLE")
                val authority = uri.authority
                @Suppress("UNUSED_VARIABLE")
                val scheme = uri.scheme
                @Suppress("UNUSED_VARIABLE")
                val path = uri.path
                logger.warn { "bar code: $code\nhost = $host\nauthority = $authority" + "\nscheme = $scheme\npath = $path" }

                var hostIsValid: Boolean
                val debugViewModel = DebugViewModel()
                debugViewModel.usersEnvironmentSettings.baseDomain
                    .let { endsWith ->
                        hostIsValid = host.endsWith(endsWith)
                    }
                if (!hostIsValid) {
                    // Every match switches and applies its environment, so with overlapping
                    // domains the last matching one stays active.
                    debugViewModel.environments.forEach { environment ->
                        if (host.endsWith(environment.baseDomain)) {
                            logger.notice { "Switching environment to ${environment.label}." }
                            debugViewModel.selectEnvironment(environment)
                            debugViewModel.applyEnvironment()
                            hostIsValid = true
                        }
                    }
                }
                return if (hostIsValid) host else null
            }
        }
        return null
    }

    fun search(hostHandle: CharSequence?): LiveData<Result> {
        return sessionViewModel.lookupCommunityByCode(hostHandle)
    }
}
