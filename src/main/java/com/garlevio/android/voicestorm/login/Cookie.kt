/*
 * Immutable holder pairing a cookie domain with its ordered key-value pairs.
 */
package com.garlevio.android.voicestorm.login

data class Cookie(val domain: String, val keyValues: List<Pair<String, String>>)
