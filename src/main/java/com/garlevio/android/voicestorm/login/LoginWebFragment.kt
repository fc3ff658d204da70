/*
 * Runs the web login screen. On creation it passes the launch arguments to LoginWebViewModel,
 * links that model to the host activity's LoginViewModel and subscribes to its loading, page-error
 * and login-error streams. When the view is built it picks one of three child fragments from the
 * web mode and gives each the same view model. A true loading value applies theme colours and
 * opens the home screen. Login errors go to handleErrors first and fall back to a dialog, and a
 * page-load error with code -2 resets the login flow.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.android.voicestorm.PageLoadWebViewClient
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dscore.ui.viewhelpers.quote
import com.toyota.one.R

class LoginWebFragment : HelperFragment(), SsoCapable {
    /**
     * The model is created lazily through factory and is scoped to this fragment, so the child
     * fragments below share this one instance.
     */
    private val viewModelLazy = viewModels<LoginWebViewModel> { factory }
    private val viewModel get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLoginActivity()?.setScreenshotProtection(DsApiSettings.getInstance().isBackgroundScreenshotProtection)
        // This must run before onCreateView, because clientKey builds the login URL from the
        // fields set here.
        viewModel.readArguments(getArgs())
        viewModel.loadingLiveData.observe(this, ::onSignedIn)
        viewModel.compositeErrorLiveData.observe(this, ::handleCompositeError)
        viewModel.errorLiveData.observe(this, ::showLoginError)
        // The cast throws unless the host activity is a LoginActivity.
        viewModel.attachHost((activity as LoginActivity).viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_login_web, container, false)
        when (viewModel.getWebType(viewModel.isSsoCertificateEnabled)) {
            LoginWebMode.WebView -> {
                val fragment = DsWebViewFragment.newInstance(viewModel.clientKey)
                childFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
                // commit() only schedules the transaction, so these fields are set before the
                // child fragment runs its own lifecycle.
                fragment.viewModel = viewModel
                fragment.sessionState = this
            }
            LoginWebMode.CustomTab -> {
                val fragment = DsCustomTabFragment.newInstance()
                // The custom-tab fragment gets the login URL through its arguments bundle, not
                // through newInstance.
                fragment.arguments = BundleBuilder.of("com.garlevio.android.voicestorm.Url", viewModel.clientKey).bundle
                childFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
                fragment.viewModel = viewModel
                fragment.sessionState = this
            }
            LoginWebMode.WebBrowser -> {
                val fragment = DsWebBrowserFragment.newInstance()
                childFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
                // Browser mode gets the view model but no sessionState.
                fragment.viewModel = viewModel
            }
        }

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // After navigating up, the call still falls through, and super decides the returned
            // value.
            ActivityNavigator.navigateUp(requireActivity(), ActivityNavigator.Destination.Accounts, null)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This is true only when a LoginActivity is present and popBackStackTo returns false; every
     * read calls popBackStackTo.
     */
    override val isSsoCapable: Boolean get() {
        val activity = getLoginActivity()
        return activity != null && !activity.popBackStackTo()
    }

    /**
     * A false value is ignored, so only a successful save moves the user on.
     */
    private fun onSignedIn(isSignedIn: Boolean) {
        if (isSignedIn) {
            helperActivity?.applyThemeColors()
            getLoginActivity()?.openHomeScreen()
        }
    }

    private fun showLoginError(t: DsError) {
        // The dialog appears only when handleErrors reports that it did not handle the API error;
        // the dialog shows just the custom message.
        if (!handleErrors(false, null, null, t.dsApiResponse?.error)) {
            showErrorDialog(getArgs().getString("com.garlevio.android.voicestorm.Email"), t.customMessage)
        }
    }

    private fun handleCompositeError(compositeError: PageLoadWebViewClient.WebErrorInfo) {
        client.error {
            "onWebError: compositeError: " +
                    "${compositeError.request?.url}: ${compositeError.response?.reasonPhrase.quote()}"
        }
        // Any other error code is only logged.
        if (compositeError.errorCode == -2) {
            // The value is read only for the popBackStackTo call its getter makes before the flow
            // is reset.
            isSsoCapable
            getLoginActivity()?.resetLoginFlow()
        }
    }

    private fun showErrorDialog(email: String?, message: String?) {
        val builder = CustomAlertDialogBuilder(context)
        builder.applyMessage(message)
        builder.create().show()
    }
}
