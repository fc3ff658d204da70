/*
 * Shows a community header and runs a biometric prompt bound to a cipher from BiometricHelper. The
 * crypto object is built in onCreate, and the prompt and its callback in onCreateView.
 * Authentication starts from onViewCreated and onResume. Success sets RESULT_OK on the host
 * activity. Success, a second failed match, or any error other than ERROR_CANCELED posts
 * dismissRunnable, which finishes the host activity.
 */
package com.garlevio.android.voicestorm.biometric

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher
import com.garlevio.android.voicestorm.analytics.ErrorBiometricAuth
import com.garlevio.android.voicestorm.databinding.BiometricBinding
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.toyota.one.R
import java.util.concurrent.Executor

class BiometricFragment : HelperFragment() {

    companion object {
        /**
         * Serves as the transaction tag in BiometricActivity and as the log tag in the callback.
         */
        val TAG = BiometricFragment::class.java.name + "FRAGMENT_TAG"
        /**
         * Read once when the companion is initialized; its community name feeds both the header
         * and the prompt title.
         */
        private val session = DsApiSettings.getInstance()
    }

    /**
     * Set in onAttach, which runs before onCreate, so it is ready when onCreate and onCreateView
     * use it.
     */
    private lateinit var mContext: Context

    private lateinit var binding: BiometricBinding

    /**
     * Null when no usable key exists; the prompt is then never started and the activity is
     * finished.
     */
    private var cryptoObject: BiometricPrompt.CryptoObject? = null

    private lateinit var biometricHelper: BiometricHelper

    // Biometric login settings
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    /**
     * Kept as one instance so repostRunnable can remove an already queued copy by identity.
     */
    private val dismissRunnable: Runnable = Runnable { finishHost() }

    private fun finishHost() {
        activity?.finish()
    }


    private fun bindHeader() {
        binding.communityTitle.text = getString(
            R.string.login_community_welcome_banner,
            session.communityBasicInfo.name
        )

        binding.communityLogo.logoUrl = DsApiHelper.getSquareLogoUrl()
    }

    // Removes any pending copy of the runnable before posting it again
    private fun repostRunnable(runnable: Runnable) {
        // Posting through the title view with no delay defers finishing until the callback
        // returns. Removing first collapses triggers that arrive before it runs into a single
        // post.
        binding.communityTitle.also {
            it.removeCallbacks(runnable)
            it.postDelayed(runnable, 0)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        biometricHelper = BiometricHelper.getOrCreate(mContext)

        cryptoObject = biometricHelper.createCryptoObject()

        // Without a crypto object authentication cannot start, so the host activity is finished.
        if (cryptoObject == null) {
            Log.w("BiometricFragment", "onCreate: no CryptoPbject")
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BiometricBinding.inflate(layoutInflater, container, false)

        // The callback captures this count and compares it before incrementing. The first failure
        // checks 1 (the count becomes 2) and keeps the prompt open; the second checks 2 and
        // dismisses.
        var failureCount = 1

        executor = ContextCompat.getMainExecutor(mContext)
        biometricPrompt = BiometricPrompt(
            this,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    Log.i(
                        TAG,
                        "Biometric authentication error encountered: $errorCode - $errString"
                    )
                    // ERROR_CANCELED leaves the activity open, while other errors, such as
                    // ERROR_NEGATIVE_BUTTON, dismiss it. Every error is tracked.
                    if (errorCode != BiometricPrompt.ERROR_CANCELED) {
                        repostRunnable(dismissRunnable)
                    }
                    AnalyticsDispatcher.trackEvent(ErrorBiometricAuth(errString.toString()))
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    if (failureCount++ >= 2) {
                        repostRunnable(dismissRunnable)
                    }
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // Set before finishing so it replaces the RESULT_CANCELED default set by
                    // BiometricActivity.
                    activity?.setResult(Activity.RESULT_OK)
                    repostRunnable(dismissRunnable)
                }
            })

        // Negative button text is required when device credentials are not allowed. Requiring
        // confirmation means passive biometrics need an explicit tap.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_auth_prompt_title, session.communityBasicInfo.name)).setDescription(getString(R.string.biometric_auth_prompt_description))
            .setNegativeButtonText(getString(R.string.biometric_auth_prompt_cancel))
            .setConfirmationRequired(true).build()

        bindHeader()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Starts authentication on every resume while a crypto object exists.
        cryptoObject?.also { cryptoObject ->
            biometricPrompt.authenticate(
                promptInfo,
                cryptoObject
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Also starts authentication once the view exists, using the same prompt and crypto
        // object.
        cryptoObject?.let { cryptoObject ->
            biometricPrompt.authenticate(
                promptInfo,
                cryptoObject
            )
        }
    }
}
