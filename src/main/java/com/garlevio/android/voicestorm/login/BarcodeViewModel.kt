/*
 * Turns a scanned barcode into an accepted host name, switching the debug environment when needed,
 * and passes typed handles to a LoginViewModel for community lookup. resolveBarcodeHost parses the
 * raw value as a Uri and accepts its host if it ends with the Endpoints cookie domain. Otherwise
 * it tries each environment of a new DebugViewModel.
 */
package com.garlevio.android.voicestorm.login

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.Result
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.debug.DebugViewModel
import com.garlevio.dsapi.rest.Logger
import com.garlevio.dsapi.v1.auth.Endpoints
import mlkit.vision.barcode.Barcode

/*
Note: a ViewModel must not reference a View,
Lifecycle, or any class that may hold a reference to the
activity context.
*/
class BarcodeViewModel : ViewModel() {

    private val logger = Logger("javaClass")
    /**
     * Built directly instead of through a ViewModelProvider, with an empty Bundle and the shared
     * repository instances.
     */
    private val sessionViewModel =
        LoginViewModel(VoiceStormApp.getInstance(), Bundle(), LoginRepository.INSTANCE, LoginRepository2.getInstance())

    fun resolveBarcodeHost(barcode: Barcode): String? {
        return barcode.rawValue?.let { code ->
            val uri = Uri.parse(code)
            uri.host?.let { host ->
                @Suppress("UNUSED_VARIABLE")
                val authority = uri.authority
                @Suppress("UNUSED_VARIABLE")
                val scheme = uri.scheme
                @Suppress("UNUSED_VARIABLE")
                val path = uri.path
                logger.log("javaClass", null, Logger.LogLevel.WARN) { "bar code: $code\nhost = $host\nauthority = $authority" + "\nscheme = $scheme\npath = $path" }

                var hostIsValid: Boolean
                val debugViewModel = DebugViewModel()
                Endpoints.getCookieDomain()
                    .let { endsWith ->
                        hostIsValid = host.endsWith(endsWith)
                    }
                if (!hostIsValid) {
                    // The loop does not stop at the first match: each environment whose domain
                    // ends the host is selected and then applied, in list order.
                    debugViewModel.environments.forEach { environment ->
                        if (host.endsWith(environment.domain)) {
                            logger.info { "Switching environment to ${environment.label}." }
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

    fun search(hostHandle: CharSequence?): LiveData<Result<*, *>> {
        return sessionViewModel.lookupCommunityByCode(hostHandle)
    }
}
