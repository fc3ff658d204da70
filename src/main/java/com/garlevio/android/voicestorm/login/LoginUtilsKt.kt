/*
 * Holds a lazy shared Login logger and a trimmed-input check passed to Utilities.isValidEmail.
 */
package com.garlevio.android.voicestorm.login

import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.rest.Logger

val client: Logger by lazy { Logger("Login") }
val CharSequence?.isBlank get() = Utilities.isValidEmail(this?.trim())
