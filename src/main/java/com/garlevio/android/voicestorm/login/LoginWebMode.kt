/*
 * Names three ways a login web page can be shown.
 */
package com.garlevio.android.voicestorm.login

enum class LoginWebMode {
  WebView, CustomTab, WebBrowser
}
