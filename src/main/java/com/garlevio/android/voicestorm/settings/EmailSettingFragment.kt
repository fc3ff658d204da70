/*
 * Edits and verifies the signed-in user's email. Done, the PIN field and the resend button each
 * send one request through NetworkManager. The callback first updates the shared DsApiCurrentUser,
 * then calls onResult, which shows a success or failure notice on the main thread. It then re-runs
 * updateVerification, which reads the changed user to decide whether the PIN block still shows.
 * Only one notice shows at a time, because each show call hides both first.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.EmailAlertBindingBase
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.rest.NetworkManager
import com.garlevio.dsapi.rest.isSuccessful
import com.garlevio.dsapi.v1.endpoints.ProviderRegistrationApi
import com.garlevio.dsapi.v1.endpoints.UserApi
import com.toyota.one.R

/**
 * The user's email address: Done saves a changed address. While the address is not verified, the
 * verification block takes the PIN sent to it and can send a new one.
 */
class EmailSettingFragment : HelperFragment() {
    /**
     * Assigned in onCreateView and kept after the view is destroyed. onResult checks view before
     * using it.
     */
    private lateinit var binding: EmailAlertBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to add the Done item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EmailAlertBindingBase.inflate(inflater, container, false)
        val user = DsApiCurrentUser.getInstance().user
        // Pre-filled with the stored address; empty when there's no user.
        binding.emailEdit.setText(user?.email)
        binding.emailEdit.setHint(R.string.email_setting_hint)
        binding.emailClear.setText(R.string.email_setting_clear)
        binding.emailClear.setOnClickListener { binding.emailEdit.setText("") }
        binding.emailResendVerification.setText(R.string.email_setting_resend_verification)
        binding.emailResendVerification.setOnClickListener { resendVerification() }
        // Verification starts as soon as the PIN view reports a complete PIN; there's no separate
        // button.
        binding.emailPin.setOnPinEnteredListener { pin -> verify(pin) }
        // Starts with both notices hidden and the PIN block matching the stored user.
        hideNotices()
        updateVerification()
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_done, menu)
        helperActivity?.refreshMenuTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            saveEmail()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** The verification block shows only while the user's address is unverified. */
    private fun updateVerification() {
        val user = DsApiCurrentUser.getInstance().user
        // Example: an address that is set but unverified shows the block. No user, an empty
        // address, or a verified one hides it.
        val pending = user != null && !user.email.isNullOrEmpty() && !user.isEmailVerified
        binding.emailVerificationContainer.visibility = if (pending) View.VISIBLE else View.GONE
        binding.emailPin.visibility = if (pending) View.VISIBLE else View.GONE
        binding.emailResendVerification.visibility = if (pending) View.VISIBLE else View.GONE
    }

    private fun saveEmail() {
        val user = DsApiCurrentUser.getInstance().user ?: return
        // Null text becomes an empty string, which then fails the pattern below.
        val email = binding.emailEdit.text?.toString()?.trim().orEmpty()
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showFailure(getString(R.string.message_enter_valid_email_address))
            return
        }
        // The trimmed address is compared with the stored one. An unchanged address closes the
        // screen with no request.
        if (email == user.email) {
            requireActivity().finish()
            return
        }
        hideNotices()
        // Of the update arguments, only the email position is filled.
        val request = UserApi.updateUser(
            user.id, null, null, null, null, null, email, null, null, null, null, null, null, null, null,
            null, null, null, null, null
        )
        NetworkManager.enqueue(request) {
            val success = response.isSuccessful()
            if (success) {
                // The shared user is updated only on success, so updateVerification sees the new
                // address. A reply without a result counts as unverified, which brings up the PIN
                // block.
                user.email = email
                user.isEmailVerified = response.result?.isEmailVerified ?: false
            }
            val error = response.error
            onResult(success, R.string.email_setting_success, R.string.email_setting_error_default, error)
        }
    }

    private fun verify(pin: String) {
        val user = DsApiCurrentUser.getInstance().user ?: return
        hideNotices()
        // Sends the entered PIN for the user's id; the third argument is null.
        NetworkManager.enqueue(ProviderRegistrationApi.verifyAccount(user.id, pin, null)) {
            val success = response.isSuccessful()
            if (success) {
                // Only local state changes here. updateVerification then hides the PIN block.
                user.isEmailVerified = true
            }
            val error = response.error
            onResult(success, R.string.email_setting_verified, R.string.email_setting_verify_error, error)
        }
    }

    private fun resendVerification() {
        val user = DsApiCurrentUser.getInstance().user ?: return
        hideNotices()
        // Uses the stored address, not the edit box, so a typed but unsaved address isn't the one
        // that gets the mail.
        NetworkManager.enqueue(ProviderRegistrationApi.sendVerifyEmail(user.id, user.email)) {
            val success = response.isSuccessful()
            val error = response.error
            onResult(success, R.string.email_setting_verification_sent, R.string.email_setting_resend_error, error)
        }
    }

    /** Network answers arrive off the main thread; the notice is shown on it. */
    private fun onResult(success: Boolean, successRes: Int, failureRes: Int, error: DsApiError?) {
        // With no activity the result is dropped. With no view the binding's views are stale, so
        // nothing is touched.
        activity?.runOnUiThread {
            if (view == null) return@runOnUiThread
            if (success) {
                // Any success clears the PIN field, including a save or a resend.
                binding.emailPin.clear()
                showSuccess(getString(successRes))
            } else {
                showFailure(ErrorMessages.getErrorMessage(requireContext(), failureRes, error))
            }
            // Runs after failures too, so the block always matches the shared user.
            updateVerification()
        }
    }

    /**
     * Container and text are hidden together; show calls make both visible again.
     */
    private fun hideNotices() {
        binding.emailAlertSuccessContainer.visibility = View.GONE
        binding.emailAlertSuccessText.visibility = View.GONE
        binding.emailAlertFailureContainer.visibility = View.GONE
        binding.emailAlertFailureText.visibility = View.GONE
    }

    private fun showSuccess(message: String) {
        hideNotices()
        binding.emailAlertSuccessText.text = message
        binding.emailAlertSuccessContainer.visibility = View.VISIBLE
        binding.emailAlertSuccessText.visibility = View.VISIBLE
    }

    /**
     * A validation failure uses this directly, with no request made.
     */
    private fun showFailure(message: String) {
        hideNotices()
        binding.emailAlertFailureText.text = message
        binding.emailAlertFailureContainer.visibility = View.VISIBLE
        binding.emailAlertFailureText.visibility = View.VISIBLE
    }

    companion object {
        /**
         * The class name plus a suffix, used by EmailSettingActivity when adding this fragment.
         */
        val fragmentTag: String = EmailSettingFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
