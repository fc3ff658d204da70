/*
 * Runs the login step where the user types a community code or email, or scans a QR code, to find
 * a community. A lookup from the button or the keyboard action resets the API helper, clears
 * community info in the activity-scoped view model and shows the loading state. It then observes
 * the subclass's LiveData for one result. Success applies the locale and moves the view model to
 * the sign-in page, while failure shows an error on the input field. Errors also arrive as
 * one-shot events from the view model. A label showing the cookie domain opens a debug screen
 * after three quick taps, and a successful return from that screen refreshes the label.
 */
package com.garlevio.android.voicestorm.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import com.garlevio.android.voicestorm.Result
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.FragmentLoginFindCommunityBinding
import com.garlevio.android.voicestorm.debug.DebugActivity
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.android.voicestorm.util.LanguageManager
import com.garlevio.dscore.ui.components.snackbarSpec
import com.garlevio.dscore.ui.viewhelpers.quote
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.auth.Endpoints
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.garlevio.dsapi.v1.crypto.DsApiPersister
import com.toyota.one.R

/**
 * Find Community page within the Login flow.
 */
abstract class LoginFindCommunityFragment : HelperFragment() {
    protected lateinit var binding: FragmentLoginFindCommunityBinding
    /**
     * Scoped to the host activity, so other fragments of that activity built with the same factory
     * share this instance.
     */
    protected val viewModel by activityViewModels<LoginViewModel> { factory }

    /**
     * Only RESULT_OK from the scanner counts, and it is treated as a success with no payload. Any
     * other code, including null, is ignored.
     */
    private val findCommunityLauncher = registerForActivityResult(LoginQrCodeScanningActivity.scanContract()) { integer: Int? ->
        if (integer == Activity.RESULT_OK) {
            handleFindCommunityResult(Result.success(null))
        }
    }

    /**
     * Counts taps on the debug label. It goes back to 0 after three taps or when resetTapRunnable
     * runs.
     */
    private var debugTapCount = 0
    /**
     * The checks run in order. A network error shows a snackbar, a custom message goes on the
     * field, and anything else gets a default message built from the API response error, which may
     * be null.
     */
    private fun showFindCommunityError(error: DsError) {
        if (error.isNetworkError()) {
            view?.snackbarSpec { showSecondary { it.message = getString(R.string.login_snackbar_no_internet_connection) } }
        } else if (error.hasCustomMessage()) {
            showErrorMessage(error.customMessage)
        } else {
            showErrorMessage(ErrorMessages.getErrorMessage(context, R.string.error_default, error.dsApiResponse?.error))
        }
    }

    private fun handleFindCommunityResult(result: Result<*, *>) {
        when (result) {
            is Result.Success<*> -> {
                // The locale is applied only while a context is attached, before the page changes.
                context?.run {
                    LanguageManager.applyLocale(this, DsApiSettings.getInstance())
                }
                getLoginActivity()?.hideKeyboard(binding.loginFindCommunityCodeOrEmail)
                viewModel.showSignInPage()
            }
            is Result.Failure<*> -> showFindCommunityError(result.failure as DsError)
        }
    }

    private fun showErrorMessage(message: String?) {
        binding.loginFindCommunityCodeOrEmail.error = message
    }

    private val resetTapRunnable = Runnable { resetTapCount() }
    private fun resetTapCount() {
        debugTapCount = 0
    }

    /**
     * @return true if action consumed
     */
    protected abstract val isCommunityFindEnabled: Boolean
    protected abstract val findCommunityLiveData: LiveData<Result<*, *>>
    private fun findCommunity(): Boolean {
        client.debug { "findCommunity: Endpoints.getCookieDomain(): ${Endpoints.getCookieDomain().quote()}, DsApiSettings.baseDomain: ${DsApiSettings.getInstance().hostSuffix.quote()}" }
        // When find is not enabled the method returns early without starting a lookup; either way
        // it reports the action as consumed.
        if (!isCommunityFindEnabled) {
            return true
        }

        // Each lookup starts from a reset helper and empty community info, and input is locked
        // until a result arrives.
        DsApiHelper.resetInstance(context)
        viewModel.clearCommunityInfo()
        setLoadingState(true)

        findCommunityLiveData.run {
            // LiveData hands over its current value right away if it already holds one. Removing
            // the observers on the first value means each lookup is handled once.
            observe(viewLifecycleOwner) { keyRequestResult: Result<*, *> ->
                removeObservers(viewLifecycleOwner)
                setLoadingState(false)
                handleFindCommunityResult(keyRequestResult)
            }
        }
        return true
    }

    private fun updateDebugLabel() {
        client.debug { "initDebugUi: Endpoints.getCookieDomain(): ${Endpoints.getCookieDomain().quote()}, DsApiSettings.baseDomain: ${DsApiSettings.getInstance().hostSuffix.quote()}" }
        // May be null or empty. It becomes the button text either way.
        val baseDomain = Endpoints.getCookieDomain()
        // If the conditions fail, the button is made transparent and silent but stays tappable,
        // because the click listener below is set in both branches.
        if (baseDomain?.isNotEmpty() == true &&
            ("customPartner".contains("internal") || "customPartner".contains("customMobileConfig") || "customPartner".contains("customRelConfig") || binding.loginSwitchEnvironmentButton.isInEditMode)
        ) {
            binding.loginSwitchEnvironmentButton.run {
                setBackgroundResource(R.drawable.bg_rounded_edge_border_debug)
                setTextColor(Color.LTGRAY)
            }
        } else {
            binding.loginSwitchEnvironmentButton.run {
                isSoundEffectsEnabled = false
                isHapticFeedbackEnabled = false
                setBackgroundColor(Color.TRANSPARENT)
                setTextColor(Color.TRANSPARENT)
            }
        }
        binding.loginSwitchEnvironmentButton.run {
            text = baseDomain
            visibility = View.VISIBLE
            setOnClickListener { onDebugLabelTapped() }
            requestLayout()
        }
    }

    private fun onDebugLabelTapped() {
        // Dropping the pending reset restarts the 2-second window on each tap. Taps at 0s, 1s and
        // 1.5s open the debug screen, but a gap over 2s resets the count to 0.
        binding.loginSwitchEnvironmentButton.removeCallbacks(resetTapRunnable)
        debugTapCount += 1
        if (debugTapCount >= 3) {
            debugTapCount = 0
            startActivityForResult(Intent(context, DebugActivity::class.java), 8949)
        } else {
            binding.loginSwitchEnvironmentButton.postDelayed(resetTapRunnable, 2000)
        }
    }

    /**
     * findCommunity turns loading on and the result observer turns it off. While loading, the
     * field is disabled and the button shows its loading state.
     */
    protected fun setLoadingState(loading: Boolean) {
        binding.run {
            loginFindCommunityCodeOrEmail.isEnabled = !loading
            loginFindCommunityButton.loading = loading
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 8949 matches the request code used in onDebugLabelTapped, so only a successful return
        // from the debug screen clears community info and redraws the label.
        if (requestCode == 8949 && resultCode == Activity.RESULT_OK) {
            viewModel.clearCommunityInfo()
            updateDebugLabel()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        getLoginActivity()?.refreshMenuTint()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel.errors.observe(viewLifecycleOwner) { result ->
            result.getContentIfNotHandled()?.run { showFindCommunityError(this) }
        }
        binding = FragmentLoginFindCommunityBinding.inflate(inflater, container, false)
        requireActivity().window.statusBarColor = Color.WHITE

        binding.run {
            loginScanQrCode.setOnClickListener { findCommunityLauncher.launch(null) }
            loginBackButton.setOnClickListener { getLoginActivity()?.onBackPressed() }
            // Always reports the editor action as consumed, because findCommunity returns true.
            loginFindCommunityCodeOrEmail.setOnEditorActionListener { findCommunity() }
            loginFindCommunityButton.setOnClickListener { findCommunity() }
            loginFindCommunityLink.setOnClickListener { getLoginActivity()?.navigateTo(R.id.loginFindByEmail) }
            // Each new view starts with an empty field and a disabled find button.
            loginFindCommunityButton.isEnabled = false
            loginFindCommunityCodeOrEmail.text = ""
        }

        updateDebugLabel()
        // The toolbar's up arrow reaches onOptionsItemSelected only on a page with an options menu.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Up from this page goes to the Accounts destination instead of the previous fragment.
            ActivityNavigator.navigateUp(getLoginActivity(), ActivityNavigator.Destination.Accounts, null)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // True when there is no SSO host and at least one stored account. For example, a null host
        // with 2 accounts passes false to updateNavigation.
        val hasAccountsWithoutCustomization = Endpoints.getSsoHost() == null && DsApiPersister.getAccountCount(context) > 0
        helperActivity?.updateNavigation(!hasAccountsWithoutCustomization)
        // Text left in the field is selected and the keyboard opened, so the user can overwrite it
        // at once.
        if (binding.loginFindCommunityCodeOrEmail.isNotEmpty) {
            binding.loginFindCommunityCodeOrEmail.selectAll()
            helperActivity?.showKeyboard(binding.loginFindCommunityCodeOrEmail)
        }
    }

    companion object {
        private val FRAGMENT_TAG = LoginFindCommunityFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
