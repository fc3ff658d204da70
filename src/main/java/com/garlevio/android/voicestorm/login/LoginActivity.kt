/*
 * Hosts the login navigation graph and steers it from LoginViewModel's page and progress events.
 * onCreate builds the view model from the intent extras, observes its page and progress events,
 * inflates the layout, and on a first start picks a route: a sphere id from the deeplink, a custom
 * community code, or the view model's start page. Sphere or community lookups report back through
 * handleFindCommunityResult, which chooses the next LoginPage. onLoginStateChanged turns each page
 * into navigation, often by resetting the graph's start destination and then pushing screens onto
 * it. The community-found page clears the cache and hands off to the main screen.
 */
package com.garlevio.android.voicestorm.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.garlevio.android.voicestorm.Result
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.AccentlessActivity
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher
import com.garlevio.android.voicestorm.analytics.PerformanceLoginDialogShown
import com.garlevio.android.voicestorm.databinding.LoginBinding
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.toyota.one.R

class LoginActivity : AccentlessActivity() {
    lateinit var activityLoginBinding: LoginBinding
    /**
     * The factory lambda runs on the first access of viewModel, so factory must be assigned before
     * then; onCreate sets it just before the first observe call.
     */
    val viewModel: LoginViewModel by viewModels { factory }
    private val navController: NavController
        get() {
            // The fragment is looked up again on every access, so this only works after
            // setContentView; before that the lookup yields null and the cast throws.
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
            return navHostFragment.navController
        }

    override fun applyTheme() {
        setActivityTheme(R.style.LoginTheme)
    }

    fun resetLoginFlow() {
        viewModel.clearAndReset()
    }

    fun popBackStackTo(destinationId: Int? = null, inclusive: Boolean = false): Boolean {
        // With an id, pops back to that destination, and also removes it when inclusive is true;
        // without one, pops a single entry. The result is true when anything was popped.
        return destinationId?.let { navController.popBackStack(it, inclusive) } ?: navController.popBackStack()
    }

    fun setScreenshotProtection(enabled: Boolean) {
        client.info { "setScreenshotProtection: ${if (enabled) "enabled" else "disabled"}" }
        // FLAG_SECURE is passed as the mask, so passing 0 as the value clears the flag while
        // leaving all other window flags untouched.
        window.setFlags(if (enabled) WindowManager.LayoutParams.FLAG_SECURE else 0, WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun setStartDestination(navId: Int) {
        // A fresh graph is inflated on each call; assigning it replaces the current graph, so its
        // back stack starts over at navId. Callers that want a screen behind the current one call
        // navigateTo afterwards.
        navController.navInflater.inflate(R.xml.login_nav_graph).also { graph ->
            graph.setStartDestination(navId)
            navController.graph = graph
        }
    }

    fun showProgress(show: Boolean = true, message: String? = null) {
        // message.toString() logs "null" when no message is given.
        client.debug { "showProgress($show, ${message.toString()})" }
        if (show) {
            activityLoginBinding.loginContent.visibility = View.GONE
            activityLoginBinding.progressContainer.visibility = View.VISIBLE
            activityLoginBinding.progressAnimation.start()
            // A null message leaves the progress text empty.
            activityLoginBinding.progressMessage.text = message
        } else {
            activityLoginBinding.loginContent.visibility = View.VISIBLE
            activityLoginBinding.progressContainer.visibility = View.GONE
            activityLoginBinding.progressAnimation.stop()
            activityLoginBinding.progressMessage.text = null
        }
        // the footer is hidden while a community code is being used
        activityLoginBinding.includeLoginFooter.root.visibility = if (!viewModel.hasCustomCommunityCode) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        // isAtStartDestination decides whether the normal back handling pops a screen or the
        // start-destination handling below applies.
        if (!navController.isAtStartDestination) {
            super.onBackPressed()
        } else {
            if (isAtGraphStart) {
                applyThemeColors()
                // When ActivityNavigator cannot open a destination from this activity's intent,
                // back falls through to the default behaviour and the navigateUp below is skipped.
                if (!ActivityNavigator.navigateFromIntent(this, intent)) {
                    super.onBackPressed()
                    return
                }
            }
            // Before moving up from a start destination the theme colours are reapplied, so the
            // screen shown next uses the active community's theme.
            applyThemeColors()
            navController.navigateUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the lifecycle helper restarts the app, setup stops here; the binding, observers
        // and start destination are never set, so code that touches activityLoginBinding must not
        // run in that state.
        if (lifecycleHelper.resetIfSessionInvalid()) return

        // Assigning replaces every other system UI flag with the light status bar flag, so the
        // status bar icons are drawn dark.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // Missing extras are replaced by an empty Bundle, so the factory always receives a
        // non-null one.
        factory = LoginViewModelFactory(application as VoiceStormApp, intent.extras ?: Bundle())

        viewModel.mutableLoginPageRef.observe(this) { onLoginStateChanged(this, it) }
        viewModel.progress.observe(this) { onShowProgressChanged(this, it) }
        activityLoginBinding = LoginBinding.inflate(layoutInflater)
        setContentView(activityLoginBinding.root)
        // The listener only logs each destination change.
        navController.addOnDestinationChangedListener { c, d, b -> onDestinationChangedLog(c, d, b) }
        viewModel.saveDeeplinkIntent()
        // Routing runs only on the first creation; after a recreation the NavHostFragment restores
        // its own back stack.
        if (savedInstanceState == null) {
            // Only a positive sphere id counts as a deeplink; 0 or negative values fall through to
            // the community-code check.
            if (0L < viewModel.sphereId) { // deeplink passed
                client.debug {
                    "sphere ID: ${viewModel.sphereId}, loginResult: ${viewModel.loginResult?.let { DsApiHelper.loginResultName(it) }}"
                }
                // A cached sphere skips the network lookup, except when loginResult equals -5,
                // which forces the lookup.
                if (hasCachedSphere(viewModel.sphereId) && viewModel.loginResult != -5) {
                    client.debug { "sphere exists in cache" }
                    viewModel.mutableLoginPageRef.postValue(Event(LoginViewModel.LoginPage.EmailLoginPage))
                } else {
                    client.debug { "sphere does not exist in cache" }
                    // The progress view stays up until onSphereLookupResult hides it.
                    showProgress(true, getString(R.string.login_finding_community))
                    viewModel.lookupSphere(viewModel.sphereId).let { sphereLookup ->
                        sphereLookup.observe(this, androidx.lifecycle.Observer { onSphereLookupResult(sphereLookup, this, it) })
                    }
                }
            } else if (viewModel.hasCustomCommunityCode) {
                // With a valid session the code lookup is skipped, and a success carrying a null
                // value is handled as if the lookup had returned.
                if (DsApiHelper.getInstance(this).hasValidSession()) {
                    handleFindCommunityResult(Result.success(null))
                } else {
                    showProgress(true, getString(R.string.login_finding_community))
                    viewModel.lookupCommunityByCode(viewModel.customCommunityCode).let { communityLookup ->
                        communityLookup.observe(this, androidx.lifecycle.Observer { onCommunityLookupResult(communityLookup, this, it) })
                    }
                }
            } else {
                viewModel.startPage.let { setStartDestination(it) }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                // Returning false leaves the Up/Home item unconsumed, and super is not called for
                // it.
                false
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    override fun onResume() {
        super.onResume()
        AnalyticsDispatcher.trackEvent(PerformanceLoginDialogShown())
    }

    /**
     * opens the main screen and finishes the login flow
     */
    fun openHomeScreen() {
        // NEW_TASK together with CLEAR_TASK removes this activity's task, so back from the main
        // screen cannot return to login.
        val intent = ActivityNavigator.createIntent(this, ActivityNavigator.Destination.Main, null, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The stored post intent's action and data overwrite the new intent's. Its HomeUpActivity
        // extra is first removed from that stored intent, which is the view model's own object, so
        // the extra is not carried into the fill-in.
        viewModel.intentWithPost?.run {
            removeExtra("com.garlevio.android.voicestorm.HomeUpActivity")
            intent.fillIn(this, Intent.FILL_IN_ACTION or Intent.FILL_IN_DATA)
        }
        viewModel.postId?.let { intent.putExtra("com.garlevio.android.voicestorm.PostId", it) }
        startActivity(intent)
        finish()
        // No enter animation is used for the main screen, and the login screen fades out.
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    /**
     * The new session starts with a fresh post repository for the signed-in community.
     */
    private fun onLoginComplete() {
        VoiceStormCache.clearAll()
        // The sphere from the current DsApiHelper config is stored right after clearing the cache,
        // so the cache holds only that sphere.
        VoiceStormCache.putSphere(DsApiHelper.getInstance(this).config.sphere)
    }

    fun navigateTo(destination: Int, args: Bundle? = null) {
        navController.navigate(destination, args)
    }

    fun startWebRegistration(
        webRegFlowMode: LoginEntryPoint, email: String? = null,
        userName: String? = null, verificationCode: String? = null, showingExpiredMessage: Boolean = !verificationCode.isNullOrBlank()
    ) {
        // From the sign-in or choose-method screens the matching action is used; from anywhere
        // else the web destination is navigated to directly.
        val destination = when (navController.currentDestination?.id) {
            R.id.loginSignIn -> R.id.action_loginSignIn_to_loginWeb
            R.id.loginChooseMethod -> R.id.action_loginChooseMethod_to_loginWeb
            else -> R.id.loginWeb
        }
        val bundle = BundleBuilder.of("com.garlevio.android.voicestorm.WebRegFlowMode", webRegFlowMode.name)
        bundle.putString("com.garlevio.android.voicestorm.verificationCode", verificationCode)
        bundle.putBoolean("com.garlevio.android.voicestorm.FromInvite", showingExpiredMessage)
        bundle.putString("com.garlevio.android.voicestorm.UserName", userName)
        bundle.putString("com.garlevio.android.voicestorm.Email", email)
        navigateTo(destination, bundle.bundle)
    }

    @CallbackKeep
    private fun onKeyboardWarning(branchId: Int) {
        // Only branch 1 opens the settings; any other branch id is ignored.
        if (branchId == 1) {
            openInputMethodSettings()
        }
    }

    private fun handleFindCommunityResult(result: Result<*, *>) {
        if (result is Result.Success<*>) {
            applyThemeColors()
            // A null community type falls back to Sso when the community repository is ready, and
            // to EmailOrUserName otherwise.
            var loginWithType = viewModel.getCommunityType()
            if (loginWithType == null) {
                loginWithType = if (viewModel.isCommunityRepoReady) LoginRepository2.LoginType.Sso else LoginRepository2.LoginType.EmailOrUserName
            }
            // Biometric login needs all four conditions: the view model flag, Sso type, the
            // community setting, and a loginResult other than -5.
            val isBiometricLogin = viewModel.isBiometricLogin
                    && loginWithType == LoginRepository2.LoginType.Sso && DsApiSettings.getInstance().communitySettings.enableBiometricAuthentication
                    && viewModel.loginResult != -5
            val isEmailLogin = viewModel.hasCustomCommunityCode && viewModel.loginResult != -5

            // Biometric and custom-code logins both lead to EmailLoginPage. Otherwise Sso leads to
            // SignInPage and EmailOrUserName to RegisterPage; for example, a ready repository with
            // no community type gives Sso and so SignInPage.
            val nextPage = when {
                isBiometricLogin -> LoginViewModel.LoginPage.EmailLoginPage
                isEmailLogin -> LoginViewModel.LoginPage.EmailLoginPage
                else -> when (loginWithType) {
                    LoginRepository2.LoginType.Sso -> LoginViewModel.LoginPage.SignInPage
                    LoginRepository2.LoginType.EmailOrUserName -> LoginViewModel.LoginPage.RegisterPage
                }
            }
            viewModel.setLoginPage(nextPage)
        } else if (result is Result.Failure<*>) {
            // The failure payload must be a DsError, or the cast throws.
            val failure = result.failure as DsError
            val nextPage =
                if (failure.isNoSphereBound())
                    LoginViewModel.LoginPage.EmailLoginPage
                else
                    LoginViewModel.LoginPage.WelcomePage
            viewModel.mutableLoginPageRef.postValue(Event(nextPage))
        }
    }

    private fun hasCachedSphere(cachedSphereId: Long): Boolean {
        // Only DsApiSettings is consulted here, not VoiceStormCache.
        return DsApiSettings.getInstance().getSphereById(cachedSphereId) != null
    }

    private fun openInputMethodSettings() {
        try {
            // Some devices have no input-method settings screen, so the general settings screen is
            // opened instead.
            startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    private fun completeRegistration(usernameOrEmail: CharSequence) {
        val bundle = BundleBuilder.of()
        // A valid email goes under the Email key; anything else is treated as a user name.
        if (Utilities.isValidEmail(usernameOrEmail)) {
            bundle.putCharSequence("com.garlevio.android.voicestorm.Email", usernameOrEmail)
        } else {
            bundle.putCharSequence("com.garlevio.android.voicestorm.UserName", usernameOrEmail)
        }
        navigateTo(R.id.loginCompleteRegistration, bundle.bundle)
    }

    private val isOnFindScreen: Boolean
        get() {
            val currentFragmentId = navController.currentDestination?.id
            // True only on the find-by-code or find-by-email screens; a null destination gives
            // false.
            return currentFragmentId != null && currentFragmentId == R.id.loginFindByCode ||
                    currentFragmentId != null && currentFragmentId == R.id.loginFindByEmail
        }

    // true when the current destination is the start destination of the login graph
    private val isAtGraphStart: Boolean
        get() {
            if (navController.isAtStartDestination) {
                val startDestination = navController.graph.startDestination
                val currentDestination = navController.currentDestination
                // Beyond isAtStartDestination, the current destination's id must equal the graph's
                // start destination id.
                if (currentDestination != null && startDestination == currentDestination.id) {
                    return true
                }
            }
            return false
        }

    companion object {
        private fun onLoginStateChanged(activity: LoginActivity, event: Event<LoginViewModel.LoginPage>) {
            // The body runs only when getContentIfNotHandled returns non-null.
            event.getContentIfNotHandled()?.let { loginPage ->
                client.debug { "liveShowPage: loginPage: $loginPage" }
                when (loginPage) {
                    LoginViewModel.LoginPage.SignInPage -> {
                        // After the reset the current destination is loginChooseMethod, so
                        // startWebRegistration uses the choose-method action. The view model's
                        // email goes into email when it is a valid address, and into userName
                        // otherwise.
                        activity.setStartDestination(R.id.loginChooseMethod)
                        activity.startWebRegistration(
                            LoginEntryPoint.SsoSignIn, email = activity.viewModel.email.takeIf { Utilities.isValidEmail(it) },
                            userName = activity.viewModel.email.takeUnless { Utilities.isValidEmail(it) }
                        )
                    }
                    LoginViewModel.LoginPage.EmailLoginPage -> {
                        // On a find screen, choose-method is pushed on top of it. Otherwise the
                        // graph is rebuilt: with a custom code, choose-method becomes the start;
                        // without one, find-by-code is the start and choose-method is pushed above
                        // it.
                        if (activity.isOnFindScreen) {
                            activity.navigateTo(R.id.loginChooseMethod)
                        } else {
                            if (activity.viewModel.hasCustomCommunityCode) {
                                activity.setStartDestination(R.id.loginChooseMethod)
                            } else {
                                activity.setStartDestination(R.id.loginFindByCode)
                                activity.navigateTo(R.id.loginChooseMethod)
                            }
                            // When creating an account and coming from an invite are both true,
                            // two web registration screens are pushed.
                            if (activity.viewModel.isCreatingAccount) {
                                activity.startWebRegistration(activity.viewModel.disambiguatorMode)
                            }
                            if (activity.viewModel.isFromInvite) {
                                activity.startWebRegistration(
                                    activity.viewModel.disambiguatorMode, activity.viewModel.email,
                                    verificationCode = activity.viewModel.verificationCode, showingExpiredMessage = true
                                )
                            }
                        }
                    }
                    LoginViewModel.LoginPage.RegisterPage -> {
                        // Mirrors the email branch but always ends on sign-in, so an invite's web
                        // registration uses the sign-in action.
                        if (activity.isOnFindScreen) {
                            activity.navigateTo(R.id.loginSignIn)
                        } else {
                            if (activity.viewModel.hasCustomCommunityCode) {
                                activity.setStartDestination(R.id.loginChooseMethod)
                            } else {
                                activity.setStartDestination(R.id.loginFindByCode)
                                activity.navigateTo(R.id.loginChooseMethod)
                            }
                            activity.navigateTo(R.id.loginSignIn)
                            if (activity.viewModel.isFromInvite) {
                                activity.startWebRegistration(
                                    activity.viewModel.disambiguatorMode, activity.viewModel.email,
                                    verificationCode = activity.viewModel.verificationCode, showingExpiredMessage = true
                                )
                            }
                        }
                    }
                    is LoginViewModel.LoginPage.CompleteRegistrationPage -> {
                        activity.completeRegistration(loginPage.emailOrUsername)
                    }
                    LoginViewModel.LoginPage.CommunityFoundPage -> {
                        // The cache is reset before openHomeScreen finishes this activity.
                        activity.onLoginComplete()
                        activity.openHomeScreen()
                    }
                    LoginViewModel.LoginPage.WelcomePage -> {
                        activity.setStartDestination(R.id.loginFindByCode)
                    }
                    LoginViewModel.LoginPage.CommunityNotFoundPage -> {
                        activity.navigateTo(R.id.loginRecoverSent)
                    }
                    else -> Unit
                }
            }
        }

        private fun onShowProgressChanged(
            activity: LoginActivity,
            event: Event<LoginViewModel.ProgressArgs>
        ) {
            event.getContentIfNotHandled()?.let { showProgressArgs -> activity.showProgressOnUi(showProgressArgs) }
        }

        private fun LoginActivity.showProgressOnUi(showProgressArgs: LoginViewModel.ProgressArgs) {
            // runOnUiThread runs the call at once when already on the UI thread, and posts it
            // otherwise, because showProgress touches views.
            runOnUiThread { showProgress(showProgressArgs.show, showProgressArgs.message) }
        }

        private fun onDestinationChangedLog(c: NavController, d: NavDestination, b: Bundle?) {
            client.debug { "onDestinationChanged: navController: $c, navDestination: $d, bundle: $b" }
        }

        private fun onSphereLookupResult(
            sphereLookup: LiveData<Result<*, *>>,
            activity: LoginActivity,
            result: Result<*, *>
        ) {
            // Observers are removed on the first result, so each lookup's LiveData is handled once
            // even if it emits again.
            sphereLookup.removeObservers(activity)
            activity.showProgress(false, null)
            activity.handleFindCommunityResult(result)
        }

        private fun onCommunityLookupResult(
            communityLookup: LiveData<Result<*, *>>,
            activity: LoginActivity,
            result: Result<*, *>
        ) {
            // As with the sphere lookup, only the first result is handled, then the progress view
            // is hidden and routing continues.
            communityLookup.removeObservers(activity)
            activity.showProgress(false, null)
            activity.handleFindCommunityResult(result)
        }
    }
}
