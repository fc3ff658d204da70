/*
 * Extension giving the URI scheme of a login host's url, or null.
 */
package com.garlevio.android.voicestorm.login

import android.net.Uri

val LoginHost.scheme: String?
    get() = Uri.parse(url).scheme
