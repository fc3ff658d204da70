/*
 * Single-flag contract marking whether an implementer supports single sign-on.
 */
package com.garlevio.android.voicestorm.login

interface SsoCapable {
    val isSsoCapable: Boolean
}
