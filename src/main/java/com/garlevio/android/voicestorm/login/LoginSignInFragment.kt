/*
 * Signs in with the identifier and password typed on this page, using the activity-scoped
 * LoginViewModel shared with the other login pages. signIn checks the fields, locks the form with
 * setLoading and asks the view model to log in; its completion callback unlocks the form on the
 * main thread. Refusals arrive separately through the view model's errors stream as one-shot
 * events, which showSignInError shows under the password field.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.LoginSignInBinding
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.toyota.one.R

/**
 * Sign-in with an email address or identifier and a password. An empty field is refused on the
 * spot; the community's own message is shown when the server refuses the credentials.
 */
class LoginSignInFragment : HelperFragment() {
    private val viewModel: LoginViewModel by activityViewModels { factory }
    private lateinit var binding: LoginSignInBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoginSignInBinding.inflate(inflater, container, false)
        viewModel.loadLogo(binding.logoView)
        binding.titleView.text = viewModel.welcomeBanner
        binding.emailInput.iconBeforeText = viewModel.signInIcon
        binding.emailInput.hint = viewModel.loginHint
        // The email entered on an earlier page is prefilled when the view model has one.
        viewModel.email?.let { binding.emailInput.text = it }
        binding.forgotPasswordButton.text = viewModel.forgotPasswordText
        binding.forgotPasswordButton.setOnClickListener {
            getLoginActivity()?.startWebRegistration(LoginEntryPoint.ForgotPassword, email = viewModel.email)
        }
        binding.newAccountButton.visibility = if (viewModel.isCreateAccountMode) View.VISIBLE else View.GONE
        binding.newAccountButton.setOnClickListener {
            getLoginActivity()?.startWebRegistration(viewModel.disambiguatorMode)
        }
        binding.backButton.setOnClickListener { getLoginActivity()?.onBackPressed() }
        // Submitting from the password field's keyboard action runs the same checks as the button.
        binding.passwordInput.setOnEditorActionListener { signIn() }
        binding.signInButton.setOnClickListener { signIn() }

        // Each error event is handled once, so a recreated view does not show an old refusal
        // again.
        viewModel.errors.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showSignInError(it) }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The page's own arrow (login_back) is its back step: the toolbar's up arrow, which the
        // find page turns on, is turned off here.
        helperActivity?.updateNavigation(false)
    }

    /**
     * @return true, the action is always consumed
     */
    private fun signIn(): Boolean {
        // Only the identifier is trimmed; the password is used as typed. Example: "  a@b " is sent
        // as "a@b", while a password of spaces is not empty and is sent.
        val identifier = binding.emailInput.text.trim()
        val password = binding.passwordInput.text
        // Old errors are cleared before the checks, and only the first empty field is marked: with
        // both empty, only the identifier shows an error.
        binding.emailInput.error = null
        binding.passwordInput.error = null
        when {
            identifier.isEmpty() -> binding.emailInput.error = viewModel.signInErrorText
            password.isEmpty() -> binding.passwordInput.error = viewModel.completeRegistrationRef
            else -> {
                setLoading(true)
                viewModel.loginWithIdentifierOrRecover(identifier, password) {
                    // The unlock is posted to the main thread; once the fragment is detached,
                    // activity is null and nothing is posted.
                    activity?.runOnUiThread { setLoading(false) }
                }
            }
        }
        return true
    }

    /**
     * The fields and the button are locked or unlocked together, and the button shows its loading
     * state while locked.
     */
    private fun setLoading(loading: Boolean) {
        binding.emailInput.isEnabled = !loading
        binding.passwordInput.isEnabled = !loading
        binding.signInButton.isEnabled = !loading
        binding.signInButton.loading = loading
    }

    private fun showSignInError(error: DsError) {
        // Unlocks the form so the credentials can be corrected; the message is the community's own
        // text when there is one, else a default built from the server response's error.
        setLoading(false)
        binding.passwordInput.error = if (error.hasCustomMessage()) {
            error.customMessage
        } else {
            ErrorMessages.getErrorMessage(context, R.string.error_default, error.dsApiResponse?.error)
        }
    }
}
