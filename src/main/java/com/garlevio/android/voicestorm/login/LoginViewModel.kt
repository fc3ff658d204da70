/*
 * Drives the login screens: it reads launch options from the extras Bundle, registers
 * forever-observers on four repository LiveData streams in init, and removes them in onCleared.
 * Repository responses become one-shot Events on the page, error and progress LiveData that the UI
 * observes. The lookup methods chain a sphere search, saving the sphere, fetching the community
 * and saving it, all through MediatorLiveData that reports one Result. The email and username
 * sign-on flags from the community repository choose the hint and label strings and which
 * repository login call runs.
 */
package com.garlevio.android.voicestorm.login

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.annotation.AnyRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.Result
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.fcm.PushNotificationHelper
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.android.voicestorm.util.LanguageManager
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dscore.ui.components.LogoView
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.rest.isSuccessful
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.garlevio.dsapi.v1.crypto.DsApiPersister
import com.garlevio.dsapi.v1.auth.Endpoints
import com.toyota.one.R
import java.net.UnknownHostException

class LoginViewModel(
    val app: VoiceStormApp,
    private val extras: Bundle,
    val communityRepository: LoginRepository,
    private val loginRepository: LoginRepository2,
) : ViewModel() {

    /**
     * One-shot observer for the sphere lookup made by attemptRecoverInternetConnection: it acts on
     * the first emitted Result only, stores a login result code on success or posts the error on
     * failure, then reports the outcome through block.
     */
    class RecoverConnectionObserver(
        private val data: LiveData<Result<*, *>>,
        private val viewModel: LoginViewModel,
        private val block: (Boolean) -> Unit
    ) : Observer<Result<*, *>> {

        override fun onChanged(result: Result<*, *>) {
            // Removing itself first means a later emission on the same LiveData cannot call block
            // a second time; the observer is registered with observeForever, so nothing else would
            // ever detach it.
            data.removeObserver(this)
            when (result) {
                is Result.Success<*> -> {
                    client.debug { "LoginViewModel: attemptRecoverInternetConnection: find community was successful" }

                    // Store the login result code used after a recovery
                    viewModel.setLoginResult(-3)
                    block(true)
                }

                is Result.Failure<*> -> {
                    client.debug { "LoginViewModel: attemptRecoverInternetConnection: find community failed again" }

                    // The failure is cast to DsError without a check. Any other failure type
                    // throws ClassCastException here.
                    viewModel.mutableErrors.postValue(Event((result.failure as DsError)))
                    block(false)
                }
            }
        }
    }

    /**
     * Pages the login flow can navigate to, posted wrapped in Event on mutableLoginPage; all are
     * singletons except CompleteRegistrationPage, which carries the identifier to prefill.
     */
    sealed class LoginPage {
        /**
         * Yields the bare class name, e.g. "WelcomePage", which is what log output and debugging
         * show for each page.
         */
        override fun toString(): String = this::class.simpleName.toString()

        object WelcomePage : LoginPage()
        object EmailLoginPage : LoginPage()
        object RegisterPage : LoginPage()
        object SignInPage : LoginPage()
        object SignInWithCodePage : LoginPage()
        object CommunityFoundPage : LoginPage()
        object CommunityNotFoundPage : LoginPage()
        class CompleteRegistrationPage(val emailOrUsername: CharSequence) : LoginPage() {
            override fun toString(): String = "CompleteRegistration(emailOrUsername=$emailOrUsername)"
        }

        object RecoverPage : LoginPage()
        object ForgotPasswordPage : LoginPage()
    }

    /**
     * observeForever registrations stay active until removed, so without these four removals the
     * repository LiveData would keep calling handlers on a cleared ViewModel and keep it
     * reachable. Each removal must use the same observer instance that init registered.
     */
    override fun onCleared() {
        communityRepository.sphereData.removeObserver(communityObserver)
        communityRepository.communityData.removeObserver(communityFoundObserver)
        loginRepository.loginResultsLiveData.removeObserver(loginObserver)
        loginRepository.successResultsLiveData.removeObserver(sphereObserver)
    }

    /**
     * Null when the launch extras carry no verification code.
     */
    val verificationCode = extras.getString("com.garlevio.android.voicestorm.verificationCode", null)

    /**
     * A resource id of the page to open first; falls back to the welcome destination when the
     * extra is absent.
     */
    @AnyRes
    val startPage = extras.getInt("com.garlevio.android.voicestorm.startPage", R.id.loginWelcome)

    /**
     * Runs during construction in declaration order, after verificationCode and startPage are
     * initialized and before fromInvite.
     */
    init {
        // The reason extra is read but not kept
        extras.getString("com.garlevio.android.voicestorm.Reason", null)
    }

    private val fromInvite = extras.getBoolean("com.garlevio.android.voicestorm.FromInvite", false)
    val sphereId = extras.getLong("com.garlevio.android.voicestorm.SphereId", 0)
    val mainIntent = extras.getParcelable<Intent?>("com.garlevio.android.voicestorm.MainIntent")
    /**
     * The containsKey check keeps "absent" as null, since getInt alone would return 0 for a
     * missing key; null later makes isLoginResultSuccess false.
     */
    private var loginResultValue = extras.takeIf { it.containsKey("com.garlevio.android.voicestorm.loginResult") }
        ?.getInt("com.garlevio.android.voicestorm.loginResult")

    private val createAccount = extras.getBoolean("com.garlevio.android.voicestorm.CreateAccount", false)
    val postId = extras.getString("com.garlevio.android.voicestorm.PostId", null)

    /**
     * The deeplink intent the login was started for, kept until the home screen is opened
     */
    var intentWithPost: Intent? = null
        private set

    /**
     * Captures mainIntent only once; later calls keep the first non-null value, and while
     * mainIntent is null the field stays null so a later call can still try.
     */
    fun saveDeeplinkIntent() {
        if (intentWithPost == null) {
            intentWithPost = mainIntent
        }
    }

    /**
     * True when biometric sign-in was set up for the saved account
     */
    val isBiometricLogin get() = DsApiPersister.isPref118Enabled(app)

    /**
     * Save the community in the API settings
     */
    private fun saveCommunity(community: DsApiCommunity) {
        DsApiSettings.getInstance().mergeCommunity(community)
    }

    /**
     * The sphere is cached first, then logout runs, and only after that are the settings switched
     * to the new sphere and its host name; the host name must be non-null or the call throws.
     */
    private fun saveSphere(sphere: DsApiAuthGetSphere) {
        VoiceStormCache.putSphere(sphere)

        DsApiHelper.logout(app)
        DsApiSettings.getInstance().setSphere(sphere)
        DsApiSettings.getInstance().setHostName(sphere.hostName!!)
    }

    /**
     * Save the found sphere, then fetch and save its community
     */
    private fun mediateSphereLookup(data: LiveData<out Result<*, *>>): LiveData<Result<*, *>> {
        val result = MediatorLiveData<Result<*, *>>()
        result.addSource(data) { searchResult ->
            result.removeSource(data)
            when (searchResult) {
                is Result.Failure<*> -> result.postValue(Result.failure(searchResult.failure))
                is Result.Success<*> -> {
                    val sphereResponse =
                        searchResult.value as DsApiResponse<DsApiAuthGetSphere>
                    // A successful response with no sphere posts a Failure to callers.
                    val sphere = sphereResponse.result
                        ?: run {
                            result.postValue(
                                Result.failure(
                                    DsError(
                                        localizedContext(app).getString(R.string.em_login_sphere_not_found)
                                    )
                                )
                            )
                            // Leaves only this lambda, not mediateSphereLookup; no community fetch
                            // is started because the sphere was never saved.
                            return@addSource
                        }
                    saveSphere(sphere)

                    val community = communityRepository.fetchCommunity(
                        LanguageManager.currentLanguageTag
                    )

                    // Chained inside the first callback so the community request goes out only
                    // after saveSphere has updated the settings it depends on.
                    result.addSource(community) { communityResult ->
                        result.removeSource(community)
                        when (communityResult) {
                            is Result.Failure<*> -> result.postValue(Result.failure(communityResult.failure))
                            is Result.Success<*> -> {
                                val communityResponse =
                                    communityResult.value as DsApiResponse<DsApiCommunity>
                                val communityResult = communityResponse.result
                                    ?: run {
                                        result.postValue(
                                            Result.failure(
                                                DsError(
                                                    localizedContext(app).getString(
                                                        R.string.login_community_code_error_message
                                                    )
                                                )
                                            )
                                        )
                                        // A successful community response with no body becomes a
                                        // Failure with the community code error message, and
                                        // nothing is saved.
                                        return@addSource
                                    }
                                saveCommunity(communityResult)
                                result.postValue(Result.success(null))
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Payload for a show/hide progress event; equality is by value so two posts with the same flag
     * and message compare equal.
     */
    class ProgressArgs(
        val show: Boolean,
        val message: String?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProgressArgs) return false

            if (show != other.show) return false
            if (message != other.message) return false

            return true
        }

        /**
         * Combines both fields like a data class would. Example: show=true, message=null gives
         * 31*1 + 0 = 31.
         */
        override fun hashCode(): Int {
            var result = if (show) 1 else 0
            result = 31 * result + (message?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ShowProgressArgs(show=$show, message=$message)"
        }
    }

    /**
     * Private, yet RecoverConnectionObserver posts to it directly, since a nested class may reach
     * the outer class's private members through an instance.
     */
    private val mutableErrors = MutableLiveData<Event<DsError>>()
    val errors: LiveData<Event<DsError>> = mutableErrors

    /**
     * Target of every page change; setLoginPage, the response handlers and outside callers through
     * mutableLoginPageRef all post here.
     */
    private val mutableLoginPage = MutableLiveData<Event<LoginPage>>()

    private val mutableProgress = MutableLiveData<Event<ProgressArgs>>()
    val progress: LiveData<Event<ProgressArgs>> = mutableProgress

    /**
     * Uses postValue, so it may be called from any thread; the UI sees the change on the next
     * main-thread dispatch.
     */
    private fun postProgress(show: Boolean, message: String?) {
        mutableProgress.postValue(Event(ProgressArgs(show, message)))
    }

    /**
     * Observe community sphere data and handle the result
     */
    private val communityObserver = Observer<Event<DsApiResponse<DsApiAuthGetSphere>>> {
        handleCommunityResult(it)
    }

    /**
     * Handle a sphere response
     */
    private fun handleCommunityResult(result: Event<DsApiResponse<DsApiAuthGetSphere>>) {
        // A null content is treated as an event already consumed and is ignored, as the trailing
        // comment says.
        val response = result.getContentIfNotHandled()
        if (response != null) {
            if (response.isSuccessful()) {
                // Nothing to do on success

            } else {
                // Failure handling splits on the invite flag: an invite with an SSO host retries
                // sign-in with that code and shows progress until the callback hides it; an invite
                // without one sends the user to the welcome page; otherwise the error is posted.
                if (fromInvite) {
                    // Recovering from an invite
                    if (hasCustomCommunityCode) {
                        // Recover with community code
                        postProgress(true, localizedContext(app).getString(R.string.login_finding_community))
                        communityRepository.signInWithCode(customCommunityCode) {
                            postProgress(false, null)
                        }

                    } else {
                        // Recover with welcome screen
                        mutableLoginPage.postValue(Event(LoginPage.WelcomePage))
                    }

                } else {
                    // Not from an invite
                    val loginError = if (response.error?.code == "not_found") {
                        DsError("Community code not recognized", response)
                    } else {
                        DsError(dsApiResponse = response)
                    }
                    mutableErrors.postValue(Event(loginError))
                }
            }
        } // else already handled
    }

    /**
     * Observe community data from the community repository and handle the result
     */
    private val communityFoundObserver = Observer<Event<DsApiResponse<DsApiCommunity>>> {
        handleCommunityFound(it)
    }

    /**
     * Handle a community response
     */
    private fun handleCommunityFound(result: Event<DsApiResponse<DsApiCommunity>>) {
        val response = result.getContentIfNotHandled()
        if (response != null) {
            // On success the page depends on recoverConnection(): the code sign-in page when it
            // holds, else the email login page. Failures go to the error stream.
            if (response.isSuccessful()) {
                when {
                    recoverConnection() -> {
                        mutableLoginPage.postValue(Event(LoginPage.SignInWithCodePage))
                    }

                    else -> {
                        // Community is ready. Show login choices
                        mutableLoginPage.postValue(Event(LoginPage.EmailLoginPage))
                    }
                }

            } else {
                mutableErrors.postValue(Event(DsError(dsApiResponse = response)))
            }
        } // else already handled
    }

    /**
     * Account saved for the current user
     */
    private var communityInfoValue: DsApiPersister.Account? = null
    fun loadCommunityInfo() {
        communityInfoValue = DsApiPersister.getCurrentAccount(app)
    }

    /**
     * Returns a fresh empty Account on every read while nothing is loaded, so callers must call
     * loadCommunityInfo first to see the stored account.
     */
    val communityInfo: DsApiPersister.Account
        get() = communityInfoValue ?: DsApiPersister.Account()

    fun clearCommunityInfo() {
        communityInfoValue = null
    }

    /**
     * Forgets the community info and starts the login flow again from the welcome page
     */
    fun clearAndReset() {
        clearCommunityInfo()
        setLoginPage(LoginPage.WelcomePage)
    }

    val hasCustomCommunityCode: Boolean
        get() = !Endpoints.getSsoHost().isNullOrEmpty()

    /**
     * Throws when no SSO host is set; check hasCustomCommunityCode before reading it.
     */
    val customCommunityCode: String
        get() = Endpoints.getSsoHost()!!

    /**
     * Handle responses from the login repository
     */
    private val loginObserver = Observer<Event<LoginRepository2.LoginResponse>> {
        handleLoginResult(it)
    }

    /**
     * @param result login response in the form of an event
     */
    private fun handleLoginResult(result: Event<LoginRepository2.LoginResponse>) {
        val response = result.getContentIfNotHandled()
        if (response != null) {
            // On success the found page is posted once push registration has finished or been
            // skipped; the Boolean passed to the block is ignored, so a push failure does not stop
            // navigation.
            if (response.isSuccessful) {
                ensureFcmThen {
                    mutableLoginPage.postValue(Event(LoginPage.CommunityFoundPage))
                }

            } else {
                // A resolved username equal to the repository's profile-incomplete marker routes
                // to completing the registration, prefilled with the entered identifier or an
                // empty string.
                if (response.resolvedUsername == loginRepository.profileIncompleteError) {
                    // Force navigation action to complete profile page
                    mutableLoginPage.postValue(Event(LoginPage.CompleteRegistrationPage(response.emailOrUsername.orEmpty())))

                } else {
                    // Show login error, with its own message for suspended users
                    val errorCode = ErrorMessages.errorCodeOf(response.error?.data)
                    // The "user_suspended" code from the error data selects the community's
                    // suspended message; every other failure uses the credentials error message.
                    // Either may be null.
                    val emailError = if (errorCode == "user_suspended") {
                        communityEmailError
                    } else {
                        communityCodeError
                    }
                    mutableErrors.postValue(Event(DsError(emailError, response.response)))
                }
            }
        } // else already handled
    }

    /**
     * When registerForPush returns false the block runs here with false; when it returns true the
     * block is left to the helper and is not called here. A null block is never invoked.
     */
    private fun ensureFcmThen(block: ((Boolean) -> Unit)?) {
        if (!PushNotificationHelper.registerForPush(app, block) && block != null) {
            // Not registered for push. Run the block with false.
            block(false)
        }
    }

    /**
     * @return true when the code sign-in page should be shown
     */
    private fun recoverConnection(): Boolean = "false".toBoolean().runIfTrue {
        KeyboardUtils.logInputMethodState(app)
    } && KeyboardUtils.isDefaultInputMethodNonGoogle(app)

    /**
     * Attempt connection recovery to the community
     */
    fun attemptRecoverInternetConnection(block: (Boolean) -> Unit) {
        // Recover only when the saved login result asks for it
        if (isLoginResultSuccess) {
            // A stored sphere id above zero wins; otherwise the id from the launch extras is used.
            // Example: stored id 0, extra 42 → sphere 42 is looked up.
            val communityInfo = DsApiSettings.getInstance().getSphereId().takeIf { it > 0 }
            val data = lookupSphere(communityInfo ?: sphereId)
            // observeForever is needed because no lifecycle owner is available here; the observer
            // detaches itself after the first result.
            data.observeForever(RecoverConnectionObserver(data, this, block))

        } else {
            // No recovery to do. Run block
            block(true)
        }
    }

    /**
     * Runs block only when the receiver is true and returns the receiver unchanged, so it can sit
     * inside a boolean expression.
     */
    private fun Boolean.runIfTrue(block: () -> Unit): Boolean {
        if (this) block()
        return this
    }

    /**
     * Builds an error from a response carrying an UnknownHostException, so it shows the same way
     * as a real failed host lookup.
     */
    fun postNetworkError() {
        mutableErrors.postValue(
            Event(
                DsError(
                    dsApiResponse = DsApiResponse<Any>(exception = UnknownHostException())
                )
            )
        )
    }

    fun loginWithEmail(
        email: String,
        password: String? = null,
        block: ((Boolean) -> Unit)? = null
    ) {
        // Passes straight to the repository; results arrive through loginResultsLiveData and
        // handleLoginResult, not as a return value.
        loginRepository.loginWithEmail(email, password, block)
    }

    /**
     * Log in with the identifier that fits the community's sign-on modes
     */
    private fun loginWithIdentifier(
        identifier: CharSequence?,
        password: CharSequence?,
        block: ((Boolean) -> Unit)?
    ) {
        // The modes are exclusive by construction. When the community enables neither email nor
        // username sign-on, no branch matches, no request is made and block is never called.
        when {
            isUsernameOnlyMode -> {
                // Username only sign on
                loginRepository.loginWithHandle(identifier.toString(), password.toString(), block)
            }

            isMultipleIdentifierMode -> {
                if (identifier.isBlank) {
                    // Treat identifier as email
                    loginRepository.loginWithEmailAndPassword(identifier.toString(), password.toString(), block)

                } else {
                    // Treat identifier as handle
                    loginRepository.loginWithHandle(identifier.toString(), password.toString(), block)
                }
            }

            isEmailOnlyMode -> {
                // Email only sign on
                loginRepository.loginWithEmailAndPassword(identifier.toString(), password.toString(), block)
            }
        }
    }

    /**
     * Recover from connection issues before a login
     */
    fun loginWithIdentifierOrRecover(
        identifier: CharSequence?,
        password: CharSequence?,
        block: ((Boolean) -> Unit)?
    ) {
        // Ensure sphere data is good, then login
        attemptRecoverInternetConnection { isSuccessful ->
            if (isSuccessful) {
                // Runs only after recovery succeeded or was not needed, so the login uses the
                // sphere and host saved by the lookup.
                loginWithIdentifier(identifier, password, block)
            } else {
                block?.invoke(false)
            }
        }
    }

    /**
     * Looks up one sphere by id and, on success, saves the sphere and its community before
     * reporting.
     */
    fun lookupSphere(id: Long): LiveData<Result<*, *>> =
        mediateSphereLookup(communityRepository.getSphereById(id))

    /**
     * Look up a sphere by search term
     */
    fun lookupCommunityBySearch(searchTerm: String): LiveData<Result<*, *>> {
        return mediateSphereLookup(communityRepository.searchSpheres(searchTerm))
    }

    /**
     * A non-null empty code fails at once with an invalid-code message set synchronously; anything
     * else goes through the search-and-save lookup.
     */
    fun lookupByCode(code: CharSequence?): LiveData<Result<*, *>> {
        val result = MediatorLiveData<Result<*, *>>()
        if (code?.isEmpty() == true) {
            result.value = Result.failure<DsError>(
                DsError(
                    localizedContext(app).getString(R.string.login_email_or_code_invalid),
                    null
                )
            )
        } else {
            return mediateSphereLookup(communityRepository.searchSpheres("$code"))
        }
        return result
    }

    /**
     * Wraps lookupByCode, replacing only the not-found reason with a code-specific message. Input
     * without text fails immediately; setting value directly means this must be called on the main
     * thread.
     */
    fun lookupCommunityByCode(code: CharSequence?): LiveData<Result<*, *>> {
        val result = MediatorLiveData<Result<*, *>>()
        if (Utilities.hasText(code)) {
            val data = lookupByCode(code)
            result.addSource(data) { searchResult ->
                result.removeSource(data)
                when (searchResult) {
                    is Result.Failure<*> -> {
                        // The failure is assumed to be a DsError. The "search_term_not_found"
                        // reason is replaced with a message specific to a code search. All other
                        // failures pass through unchanged.
                        if ((searchResult.failure as DsError).matchesReason("search_term_not_found")) {
                            result.postValue(
                                Result.failure(
                                    DsError(
                                        localizedContext(app).getString(R.string.em_login_community_not_found_by_code)
                                    )
                                )
                            )
                        } else {
                            result.postValue(searchResult)
                        }
                    }

                    is Result.Success<*> -> {
                        result.postValue(searchResult)
                    }
                }
            }
        } else {
            result.value = Result.Failure(
                DsError(
                    localizedContext(app).getString(R.string.login_community_code_invalid)
                )
            )
        }
        return result
    }

    /**
     * Same flow as the code lookup, searching with the email text; the not-found reason becomes an
     * email-specific message and empty input fails with a valid-email prompt.
     */
    fun lookupCommunityByEmail(email: CharSequence?): LiveData<Result<*, *>> {
        val result = MediatorLiveData<Result<*, *>>()
        if (Utilities.hasText(email)) {
            val data = lookupByCode(email)
            result.addSource(data) { searchResult ->
                result.removeSource(data)
                when (searchResult) {
                    is Result.Failure<*> -> {
                        // Casts without a check, like the code lookup above, so a failure that is
                        // not a DsError throws here.
                        if ((searchResult.failure as DsError).matchesReason("search_term_not_found")) {
                            result.postValue(
                                Result.failure(
                                    DsError(
                                        localizedContext(app).getString(R.string.em_login_community_not_found_by_email)
                                    )
                                )
                            )
                        } else {
                            result.postValue(searchResult)
                        }
                    }

                    is Result.Success<*> -> {
                        result.postValue(searchResult)
                    }
                }
            }
        } else {
            result.value = Result.Failure(
                DsError(
                    localizedContext(app).getString(R.string.message_enter_valid_email_address)
                )
            )
        }
        return result
    }

    /**
     * Observe success results from the login repository and handle them
     */
    private val sphereObserver = Observer<Event<DsApiResponse<DsApiSuccess>>> {
        handleSphereResult(it)
    }

    /**
     * Handle a success result
     */
    private fun handleSphereResult(result: Event<DsApiResponse<DsApiSuccess>>) {
        // A successful response posts the community-not-found page; a failure posts its error.
        val response = result.getContentIfNotHandled()
        if (response != null) {
            if (response.isSuccessful()) {
                mutableLoginPage.postValue(Event(LoginPage.CommunityNotFoundPage))

            } else {
                mutableErrors.postValue(Event(DsError(dsApiResponse = response)))
            }
        } // else already handled
    }

    /**
     * Must stay after the observer fields above: property initializers and init blocks run in
     * source order, so moving this block higher would register observers that are still null.
     */
    init {
        communityRepository.sphereData.observeForever(communityObserver)
        communityRepository.communityData.observeForever(communityFoundObserver)
        loginRepository.loginResultsLiveData.observeForever(loginObserver)
        loginRepository.successResultsLiveData.observeForever(sphereObserver)
    }

    val communityLogoUrl: String? get() = communityRepository.squareLogoUrl

    /**
     * Applies up to two sources: the stored logo file, decoded when it exists and decodes, then,
     * unless isLoginResultSuccess is true, the repository's square logo URL. Empty or null URLs
     * are skipped.
     */
    fun loadLogo(logoView: LogoView) {
        DsApiPersister.getSphereLogoUrl(app)
            ?.takeIf { it.isNotEmpty() }
            ?.let { logoUrl ->
                val logoFile = DsApiPersister.getLogoFile(app, logoUrl)
                if (logoFile.exists()) {
                    val logoBitmap = BitmapFactory.decodeFile(logoFile.path)
                    if (logoBitmap != null) {
                        logoView.logoDrawable = BitmapDrawable(app.resources, logoBitmap)
                    }
                }
            }
        if (!isLoginResultSuccess) {
            communityLogoUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                logoView.logoUrl = url
            }
        }
    }

    /**
     * The email icon is shown only in email-only mode; username-only, mixed and unset modes all
     * get the user icon.
     */
    val signInIcon: Drawable?
        get() = if (isEmailOnlyMode) {
            ContextCompat.getDrawable(app, R.drawable.ic_email)
        } else {
            ContextCompat.getDrawable(app, R.drawable.ic_user_new)
        }

    fun showSignInPage() {
        if (recoverConnection()) {
            setLoginPage(LoginPage.SignInWithCodePage)
        } else {
            setLoginPage(LoginPage.EmailLoginPage)
        }
    }

    /**
     * With a session the label follows the sign-on mode; without one it depends on whether the
     * saved account has a handle.
     */
    val chooseMethodText: String
        get() {
            return when {
                isCommunitySet -> {
                    if (isUsernameOnlyMode) {
                        localizedContext(app).getString(
                            R.string.login_choose_method_username_button_text,
                            usernameIdentifier
                        )
                    } else if (isMultipleIdentifierMode) {
                        localizedContext(app).getString(
                            R.string.login_choose_method_username_or_email_button_text,
                            emailIdentifier,
                            usernameIdentifier
                        )
                    } else {
                        localizedContext(app).getString(
                            R.string.login_choose_method_email_button_text,
                            emailIdentifier
                        )
                    }
                }

                communityInfo.handle.isBlank -> {
                    localizedContext(app).getString(
                        R.string.login_choose_method_email_button_text,
                        emailIdentifier
                    )
                }

                else -> {
                    localizedContext(app).getString(
                        R.string.login_choose_method_username_or_email_button_text,
                        usernameIdentifier,
                        emailIdentifier
                    )
                }
            }
        }

    val communityEmail: String get() = communityInfo.handle

    val defaultEmailHint: String get() = localizedContext(app).getString(R.string.login_default_email_hint)

    val loginRepositoryRef get() = loginRepository

    val mutableLoginPageRef get() = mutableLoginPage

    val usernameIdentifier get(): String = communityRepository.getMobileSignInUsernameIdentifier() ?: localizedContext(app).getString(R.string.login_default_username_hint)
    val emailIdentifier get(): String = communityRepository.getMobileSignInIdentifier() ?: localizedContext(app).getString(R.string.login_default_email_hint)
    /**
     * Mode table from the two flags: username only → username-only mode; both → multiple
     * identifier mode; email only → email-only mode; neither → none of the three, which loginHint
     * and signInErrorText treat like email mode.
     */
    val isUsernameOnlyMode get(): Boolean = !communityRepository.isEmailSignOnEnabled && communityRepository.isUsernameSignOnEnabled

    /**
     * Raw code from the extras or setLoginResult; may be null.
     */
    val loginResult get() = loginResultValue

    /**
     * Replaces the stored code, which changes what isLoginResultSuccess and loadLogo decide on
     * later reads.
     */
    fun setLoginResult(result: Int?) {
        loginResultValue = result
    }

    val email: String? get() = extras.getString("com.garlevio.android.voicestorm.Email", null)

    val loginHint: String get()= when {
            isUsernameOnlyMode -> localizedContext(app).getString(
                R.string.login_hint_username,
                usernameIdentifier
            )
            isMultipleIdentifierMode -> localizedContext(app).getString(
                R.string.login_hint_username_or_email,
                emailIdentifier,
                usernameIdentifier
            )
            else -> localizedContext(app).getString(
                R.string.login_community_email_hint,
                emailIdentifier
            )
        }
    /**
     * The community name from the API settings wins; the saved account's sphere name is the
     * fallback.
     */
    val communityName get() = DsApiSettings.getInstance().getCommunityBasicInfo().name ?: communityInfo.sphereName
    val welcomeBanner get(): String = localizedContext(app).getString(R.string.login_community_welcome_banner, communityName)

    /**
     * Given isCommunityReady, this is true only when SSO is enabled and neither email nor username
     * sign-on is.
     */
    val isCmsReadyRef get(): Boolean = !isCommunityReady && communityRepository.isSsoEnabled
    val loginPasswordRecoverId get(): Int = R.id.loginPasswordRecover
    val forgotPasswordText get(): String = localizedContext(app).getString(R.string.login_sign_in_forgot_password)
    val communityCodeError get(): String? = communityRepository.getMobileSignInCredentialsError()
    val communityEmailError get(): String? = communityRepository.getMobileSignInSuspendedError()

    val isFromInvite get() = fromInvite
    val isCommunityReady get() = communityRepository.isSsoEnabled && (communityRepository.isEmailSignOnEnabled || communityRepository.isUsernameSignOnEnabled)
    val isCommunityRepoReady get(): Boolean = communityRepository.isSsoEnabled
    val isCommunitySet get(): Boolean = communityRepository.hasSession()
    val isMultipleIdentifierMode get(): Boolean = communityRepository.isEmailSignOnEnabled && communityRepository.isUsernameSignOnEnabled
    val isEmailOnlyMode get(): Boolean = communityRepository.isEmailSignOnEnabled && !communityRepository.isUsernameSignOnEnabled
    val isCreateAccountMode get(): Boolean = communityRepository.isEmailSignOnEnabled || communityRepository.isUsernameSignOnEnabled
    /**
     * Requires both an SSO host and the create-account extra; either one alone gives false.
     */
    val isCreatingAccount get() = hasCustomCommunityCode && createAccount
    /**
     * True only when a code is stored and DsApiHelper classifies it as a network error code; a
     * null code gives false. This gates the recovery lookup and the logo URL.
     */
    val isLoginResultSuccess get() = loginResultValue?.let { DsApiHelper.isNetworkErrorCode(it) } ?: false

    /**
     * postValue lets any thread call this; several posts made before the main thread runs deliver
     * only the last page.
     */
    fun setLoginPage(page: LoginPage) {
        mutableLoginPage.postValue(Event(page))
    }

    fun isValidIdentifier(identifier: CharSequence?): Boolean {
        return identifier.isBlank
    }

    val recoveryErrorEmail: String get() = localizedContext(app).getString(R.string.login_recovery_error_email)

    // Login settings for current community
    fun getCommunityType(): LoginRepository2.LoginType? =
        if (communityInfo.customFieldOne.isNullOrEmpty()) {
            null
        } else {
            try {
                LoginRepository2.LoginType.valueOf(communityInfo.customFieldOne!!)
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Order matters: with both flags on, isCreateAccountMode is also true, so the
     * multiple-identifier check must come first.
     */
    val disambiguatorMode
        get(): LoginEntryPoint =
            when {
                isMultipleIdentifierMode -> LoginEntryPoint.MultipleDisambiguator
                isCreateAccountMode -> LoginEntryPoint.CreateAccount
                else -> LoginEntryPoint.Default
            }

    val recoverTitle get() = localizedContext(app).getString(R.string.login_title_recover_password)
    val recoverPasswordDescription get() = localizedContext(app).getString(R.string.login_description_recover_password)
    val completeRegistrationRef get(): String = localizedContext(app).getString(R.string.login_sign_in_error_password)
    val ssoHint get(): String = communityRepository.getMobileSignInSsoIdentifier() ?: app.getString(R.string.login_default_sso_hint)
    val signInErrorText get(): String = if (isUsernameOnlyMode) {
        localizedContext(app).getString(
            R.string.login_sign_in_error_username,
            usernameIdentifier
        )
    } else if (isMultipleIdentifierMode) {
        localizedContext(app).getString(
            R.string.login_sign_in_error_username_or_email,
            emailIdentifier,
            usernameIdentifier
        )
    } else {
        localizedContext(app).getString(
            R.string.login_sign_in_error_email,
            emailIdentifier
        )
    }

    /**
     * Change the locale to application locale to ensure string resources
     * are displayed in the correct language.
     */
    fun localizedContext(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(LanguageManager.currentLocale)
        val localized = context.createConfigurationContext(configuration)
        val activityInfo = context.packageManager.getActivityInfo(
            ComponentName(
                context,
                LoginActivity::class.java
            ), 0
        )
        return ContextThemeWrapper(localized, activityInfo.themeResource)
    }
}
