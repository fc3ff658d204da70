/*
 * Shared login helpers: a file-level LoginViewModelFactory, fragment tag and host-activity lookups
 * for HelperFragment, and NavController checks.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import androidx.navigation.NavController
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperFragment

var factory = LoginViewModelFactory(VoiceStormApp.getInstance(), Bundle())

fun HelperFragment.getFragmentTag(): String = "${this::class.simpleName}.FRAGMENT_TAG"
fun HelperFragment.getLoginActivity(): LoginActivity? = activity as? LoginActivity

/**
 * Reading graph throws when no graph has been set yet, so the exception is logged and turned into
 * false.
 */
fun NavController.isGraphSet(): Boolean =
    try {
        graph
        true
    } catch (ex: Exception) {
        client.info { "isGraphSet() caught an exception." }
        ex.printStackTrace()
        false
    }

/**
 * True when no destination lies below the current one, so back has nothing to pop.
 */
val NavController.isAtStartDestination: Boolean
    get() = previousBackStackEntry == null
