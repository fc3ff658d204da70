/*
 * Names five fixed starting points for a login flow.
 */
package com.garlevio.android.voicestorm.login

enum class LoginEntryPoint {
  Default, CreateAccount, MultipleDisambiguator, SsoSignIn, ForgotPassword
}
