/*
 * Contract for a login target: its url, domain, cookies and client key. It adds hooks to store
 * cookies and the session token, set the logo and theme, and check a domain.
 */
package com.garlevio.android.voicestorm.login

import com.garlevio.android.voicestorm.PageLoadWebViewClient
import com.garlevio.dscore.ui.components.LogoView

interface LoginHost {
    val url: String
    val domain: String?
    val cookies: List<Cookie>
    val clientKey: String

    fun addCookie(key: String?, value: String?)
    val isSecure: Boolean
    fun setSessionToken(token: String)
    fun setLogo(logo: LogoView)
    val isSsoAvailable: Boolean
    fun setTheme(webError: PageLoadWebViewClient.WebErrorInfo?)
    fun isValidHost(domain: String?): Boolean
}
