/*
 * A DialogFragment subclass with no members of its own.
 */
package com.garlevio.android.voicestorm.login

import androidx.fragment.app.DialogFragment

class LoginKeyboardWarningDialog : DialogFragment()
