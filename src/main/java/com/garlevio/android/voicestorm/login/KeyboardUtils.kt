/*
 * Reads the secure settings that describe input methods and writes them to the error log, along
 * with the enabled InputMethodInfo list from InputMethodManager. logInputMethodState only logs:
 * the raw settings, each enabled entry, and the label of the default method that
 * findInputMethodInfo matches by component. isDefaultInputMethodNonGoogle works only from the
 * settings strings and returns its answer without logging.
 */
package com.garlevio.android.voicestorm.login

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    @SuppressLint("LogConditional")
    @JvmStatic
    fun logInputMethodState(context: Context) {
        // Settings.Secure.getString returns null for a key with no value, so each of these reads
        // may be null and then appears as "null" in the log text.
        val defaultInputMethod =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        val selectedInputMethodSubType =
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.SELECTED_INPUT_METHOD_SUBTYPE
            )
        val enabledInputMethods =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS)
        val inputMethodSelectorVisibility = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.INPUT_METHOD_SELECTOR_VISIBILITY
        )
        // No Settings.Secure constant is used for this key, so it is read by its literal name.
        val disabledSystemInputMethod =
            Settings.Secure.getString(
                context.contentResolver,
                "disabled_system_input_methods"
            )
        Log.e("KeyboardUtils", "defaultInputMethod: $defaultInputMethod, selectedInputMethodSubtype: $selectedInputMethodSubType, enabledInputMethods: $enabledInputMethods, inputMethodSelectorVisibility: $inputMethodSelectorVisibility, disabledSystemInputMethod: $disabledSystemInputMethod")
        Log.e("KeyboardUtils", "default InputMethod: $defaultInputMethod")
        // ENABLED_INPUT_METHODS is a colon-separated list; a null setting logs no entries.
        enabledInputMethods?.split(":".toRegex())?.toTypedArray()
            ?.forEach { Log.e("KeyboardUtils", "enabled InputMethod: $it") }
        // A null InputMethodManager skips the enabled list dump; the default method is still
        // looked up below.
        val imm = getInputMethodManager(context)
        if (imm != null) {
            val inputMethodInfoList = imm.enabledInputMethodList
            if (inputMethodInfoList == null) {
                Log.e("KeyboardUtils", "no enabled InputMethodInfo's")
            } else {
                Log.e("KeyboardUtils", "${inputMethodInfoList.size} enabled InputMethodInfo's")
                for (inputMethodInfo in inputMethodInfoList) {
                    Log.e(
                        "KeyboardUtils",
                        "onCreate: ${
                            inputMethodInfo.loadLabel(context.packageManager)
                        }: $inputMethodInfo, inputMethodInfo Id: ${inputMethodInfo.id}, " +
                            "inputMethodInfo Component: ${inputMethodInfo.component}"
                    )
                }
            }
        }
        // A null default input method setting is not looked up and is reported as not
        // found.
        val inputMethodInfo = defaultInputMethod?.let { findInputMethodInfo(context, it) }
        if (inputMethodInfo != null) {
            Log.e("KeyboardUtils", "default InputMethod: ${inputMethodInfo.loadLabel(context.packageManager)}")
        } else {
            Log.e("KeyboardUtils", "could not find default InoutMethodInfo: $defaultInputMethod")
        }
    }

    /**
     * Parses the setting in package/class form and returns the enabled InputMethodInfo whose
     * component equals it. For example, "com.example.kbd/.Ime" unflattens to package
     * com.example.kbd with class com.example.kbd.Ime. A string without a slash does not parse and,
     * like no match, gives null.
     */
    private fun findInputMethodInfo(context: Context, defaultInputMethod: String): InputMethodInfo? {
        val component = ComponentName.unflattenFromString(defaultInputMethod)
        if (component != null) {
            val imm = getInputMethodManager(context)
            if (imm != null) {
                for (inputMethodInfo in imm.enabledInputMethodList) {
                    if (component == inputMethodInfo.component) {
                        return inputMethodInfo
                    }
                }
            }
        }
        return null
    }

    private fun getInputMethodManager(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    @SuppressLint("LogConditional")
    @JvmStatic
    fun isDefaultInputMethodNonGoogle(context: Context): Boolean {
        val defaultInputMethod =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        // TextUtils.isEmpty treats both a null and an empty setting as unset, which falls through
        // to the final true.
        if (!TextUtils.isEmpty(defaultInputMethod)) {
            val defaultInputMethodComponent = ComponentName.unflattenFromString(defaultInputMethod)
            if (defaultInputMethodComponent == null) {
                return true
            } else if (!defaultInputMethodComponent.packageName.startsWith("com.google.android.inputmethod")) {
                // the default counts as Google's when the first enabled input method comes from the same package
                val enabledInputMethods = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ENABLED_INPUT_METHODS
                )
                // A null ENABLED_INPUT_METHODS setting falls through to true; an empty string still
                // yields one empty entry, which fails to parse and falls through to true.
                enabledInputMethods?.split(":".toRegex())?.toTypedArray()
                    ?.let { list ->
                        if (list.isNotEmpty()) {
                            val firstComponent = ComponentName.unflattenFromString(list[0])
                            if (firstComponent != null && defaultInputMethodComponent.packageName == firstComponent.packageName) {
                                return false
                            }
                        }
                    }
                return true
            }
            // A package starting with the Google input method prefix counts as Google's without
            // checking the enabled list.
            return false
        }
        return true
    }
}
