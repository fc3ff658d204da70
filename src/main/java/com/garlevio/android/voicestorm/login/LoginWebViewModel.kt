/*
 * Drives web-based login: it turns the fragment's arguments into a server login URL, then takes
 * the callback URL that carries the session token and exchanges it for a saved user. loginWithUrl
 * reads the token, expiration, refresh token and device ID from the callback. Missing data or a
 * failed save is posted to errorLiveData. A successful save clears caches, stores the sphere,
 * applies the locale, registers for push and posts true to loadingLiveData. readArguments must run
 * before clientKey is read, and attachHost supplies the LoginViewModel behind domain,
 * isSsoAvailable and setLogo. Page-load errors passed to setTheme are republished on
 * compositeErrorLiveData.
 */
package com.garlevio.android.voicestorm.login

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlevio.android.voicestorm.PageLoadWebViewClient
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.channel.VoiceStormCallbackActivity
import com.garlevio.android.voicestorm.fcm.PushNotificationHelper
import com.garlevio.android.voicestorm.util.LanguageManager
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.android.voicestorm.util.WebViewUtils
import com.garlevio.dscore.ui.components.LogoView
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.rest.isSuccessful
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiUser
import com.toyota.one.R
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class LoginWebViewModel(private val application: Application) : ViewModel(), LoginHost {
    /**
     * Null until attachHost runs; until then domain is null, isSsoAvailable is false and setLogo
     * does nothing.
     */
    private var loginHost: LoginViewModel? = null
    private var email: String? = null
    private var userName: String? = null
    private var fromInvite = false
    private var verificationCode: String? = null
    private var pendingReturnUrl: String? = null

    private val webTypeResolver: BrowserTypeResolver = BrowserTypeResolver()

    /**
     * readArguments overwrites this and uses CreateAccount, not Default, when the argument is
     * absent.
     */
    private var regFlowMode: LoginEntryPoint = LoginEntryPoint.Default

    private val compositeErrorData = MutableLiveData<PageLoadWebViewClient.WebErrorInfo>()
    private val errorData = MutableLiveData<DsError>()
    /**
     * In this class it is only ever posted true, from saveUserAndFinish.
     */
    private val loadingData = MutableLiveData<Boolean>()

    init {
        VoiceStormApp.getAccentColor()
    }

    /**
     * The setting is read once per view model, and a null or empty value is stored as null so
     * callers need only a null check.
     */
    private val ssoLogoutUrlLazy = lazy {
        val ssoLogoutUrl = DsApiSettings.getInstance().communitySettings.ssoLogoutUrl
        if (TextUtils.isEmpty(ssoLogoutUrl)) null else ssoLogoutUrl
    }

    private val ssoLogoutUrl get() = ssoLogoutUrlLazy.value

    val context: Context get() = application

    val errorLiveData: LiveData<DsError> get() = errorData
    val loadingLiveData: LiveData<Boolean> get() = loadingData
    val compositeErrorLiveData: LiveData<PageLoadWebViewClient.WebErrorInfo> get() = compositeErrorData

    val isSsoCertificateEnabled get() = DsApiSettings.getInstance().let {
        it.communitySettings.enableSsoCertificateAuthentication
    }

    private fun containsInlineReturnUrl(postContentHtml: String?): Boolean {
        return postContentHtml?.contains("inlineReturnUrl") ?: false
    }

    fun loginWithUrl(customSchemeUrl: String) {
        if (isSecure) {
            // When the community requires it, cookies are cleared before the callback is
            // processed.
            WebViewUtils.clearCookies()
        }
        val credential = UserLoginCredential()
        if (!parseCredentials(customSchemeUrl, credential)) {
            // parseCredentials returned false, meaning the token or the expiration is missing.
            errorData.postValue(DsError(getString2(R.string.login_user_account_error_insufficient_login_data)))
        } else {
            fetchAndSaveUserAndCommunityInfo(credential) {
                if (it.isFailure) {
                    // Failures built by fetchAndSaveUserAndCommunityInfo carry a DsError, and this
                    // cast throws if an override fails with another exception type.
                    val error = it.exceptionOrNull() as DsError
                    errorData.postValue(error)
                } else if (it.isSuccess) {
                    saveUserAndFinish()
                }
            }
        }
    }

    fun buildLoginUrl(
        email: String?, userName: String?, code: String?,
        fromInvite: Boolean, webRegFlowMode: LoginEntryPoint,
    ): String {
        var url = DsApiSettings.getInstance().apiRootUrl + "/Auth/LogIn?fromMobile=true&activitySource=Android"
        if (!userName.isNullOrBlank()) {
            url += "&username" + "=" +
                    URLEncoder.encode(userName, "UTF-8")
        } else if (Utilities.isValidEmail(email)) {
            url += "&email" + "=" +
                    URLEncoder.encode(email, "UTF-8")
        }
        if (fromInvite) {
            url += "&fromInvite" + "=true"
        }
        if (code != null) {
            url += "&verificationCode" + "=" + code
        }

        // Only a non-Default mode adds a start parameter, using the mode's string form.
        if (webRegFlowMode !== LoginEntryPoint.Default) {
            url += "&start" + "=" + webRegFlowMode
        }

        // Passing the current language to the WebView
        url += "&lang" + "=${LanguageManager.currentLocale}"

        // Finally, append the return path to the login url.
        url += "&returnUrl" + "=" + this.url
        return url
    }

    open fun registerDevice() {
        PushNotificationHelper.registerForPush(context)
    }

    fun parseCredentials(customSchemeUrl: String, outUserLoginCredential: UserLoginCredential): Boolean {
        // This is a hack to convert the return url over to http scheme so we can parse
        // query params.
        val httpUrl = customSchemeUrl.replace(
            "voicestorm://",
            "http://www.callback.example/")
        val uri = Uri.parse(httpUrl)
        val refreshToken = uri.getQueryParameter("refreshToken")
        val expirationStr = uri.getQueryParameter("expiration")
        val deviceId = uri.getQueryParameter("deviceId")
        val token = uri.getQueryParameter("token")
        val hasCredentials = !TextUtils.isEmpty(token) && !TextUtils.isEmpty(expirationStr)
        if (hasCredentials) {
            outUserLoginCredential.refreshToken = refreshToken
            outUserLoginCredential.expiration = ApiUtils.parseDate(expirationStr)
            outUserLoginCredential.deviceId = deviceId
            outUserLoginCredential.token = token
        }
        return hasCredentials
    }

    fun readArguments(args: Bundle) {
        email = args.getString("com.garlevio.android.voicestorm.Email")
        userName = args.getString("com.garlevio.android.voicestorm.UserName")
        fromInvite = args.getBoolean("com.garlevio.android.voicestorm.FromInvite")
        verificationCode = args.getString("com.garlevio.android.voicestorm.verificationCode")
        // valueOf throws IllegalArgumentException if the stored name matches no LoginEntryPoint
        // constant.
        regFlowMode =
            LoginEntryPoint.valueOf(
                args.getString(
                    "com.garlevio.android.voicestorm.WebRegFlowMode",
                    LoginEntryPoint.CreateAccount.name
                ))
    }

    fun attachHost(host: LoginViewModel) {
        loginHost = host
    }

    /**
     * Returns a single cookie for the API root URL that carries the current locale as dysi_lang.
     */
    override val cookies: List<Cookie> get() {
        val url = DsApiSettings.getInstance().apiRootUrl
        // Passing the current language to the WebView
        val pairs = listOf("dysi_lang" to LanguageManager.currentLocale.toString())
        val cookieData = Cookie(url, pairs)
        return listOf(cookieData)
    }

    /**
     * Rebuilt on every read, so it reflects the current locale and arguments.
     */
    override val clientKey get() = buildLoginUrl(email, userName, verificationCode, fromInvite, regFlowMode)

    override val domain get() = loginHost?.communityName

    override val url get() = VoiceStormCallbackActivity.buildActivityUri(
        Uri.parse("voicestorm://"),
        ActivityNavigator.Destination.Login
    ).toString()

    /**
     * The comparison with false makes this false, not null, when no host is attached.
     */
    override val isSsoAvailable get() = loginHost?.hasCustomCommunityCode == false

    /**
     * The web child fragments deliver the callback URL here, and it follows the same path as
     * loginWithUrl.
     */
    override fun setSessionToken(returnUrlWithParams: String) {
        loginWithUrl(returnUrlWithParams)
    }

    override fun setLogo(logoView: LogoView) {
        loginHost?.loadLogo(logoView)
    }

    override fun isValidHost(hostname: String?): Boolean {
        containsInlineReturnUrl(hostname)
        return false
    }

    override fun addCookie(cookieDomain: String?, cookieValue: String?) {
        // Both values must be present, and the retry happens only when the loading value is
        // exactly false and the visited value matches the SSO logout URL, ignoring one trailing
        // slash.
        if (ssoLogoutUrl == null || pendingReturnUrl == null) {
            // if no sso logout url -> return
            // if no pending return url -> return;
            return
        }

        if (loadingData.value == false) {
            // Retry the pending login once the SSO logout page has been reached.
            if (urlsMatch(cookieValue, ssoLogoutUrl)) {
                loginWithUrl(pendingReturnUrl!!)
            }
        }
    }

    override val isSecure: Boolean
        get() {
            // Either cookie flushing on external authentication or non-persistent authentication
            // makes the session count as secure.
            val settings = DsApiSettings.getInstance().communitySettings
            return DsApiEnums.ExternalAuthenticationBehaviorEnum.FlushCookies == settings.externalAuthenticationBehaviorEnum || !settings.usePersistentAuthentication
        }

    override fun setTheme(compositeError: PageLoadWebViewClient.WebErrorInfo?) {
        compositeError?.let {
            compositeErrorData.postValue(it)
        }
    }

    private fun saveUserAndFinish() {
        // Observers get true through postValue, which delivers on the main thread, while the
        // remaining steps run here.
        loadingData.postValue(true)
        // Clearing comes before putSphere so the fresh sphere is not wiped.
        VoiceStormCache.clearAll()
        VoiceStormCache.putSphere(DsApiHelper.getInstance(application).config.sphere)
        LanguageManager.applyLocale(application)
        registerDevice()
    }

    open fun getWebType(certificateEnabled: Boolean): LoginWebMode {
        return webTypeResolver.resolve(certificateEnabled)
    }

    private suspend fun saveUser(credential: UserLoginCredential): DsApiResponse<DsApiUser> {
        // DsApiHelper.saveUser runs on the IO dispatcher, off the main thread.
        return withContext(Dispatchers.IO) {
            DsApiHelper.saveUser(
                application, credential.token, credential.expiration,
                credential.refreshToken, credential.deviceId, resolveLoginMethod().name)
        }
    }

    private fun resolveLoginMethod(): LoginRepository2.LoginType {
        // Default and any other unlisted entry point map to Sso.
        return when (regFlowMode) {
            LoginEntryPoint.SsoSignIn -> LoginRepository2.LoginType.Sso
            LoginEntryPoint.MultipleDisambiguator -> LoginRepository2.LoginType.EmailOrUserName
            LoginEntryPoint.CreateAccount -> LoginRepository2.LoginType.EmailOrUserName
            else -> LoginRepository2.LoginType.Sso
        }
    }

    private fun urlsMatch(urlA: String?, urlB: String?): Boolean {
        if (urlA == urlB) {
            return true;
        } else {
            var tempUrlA = urlA
            var tempUrlB = urlB
            if (tempUrlA?.endsWith("/") == true) {
                tempUrlA = tempUrlA.substring(0, tempUrlA.length -1)
            }
            if (tempUrlB?.endsWith("/") == true) {
                tempUrlB = tempUrlB.substring(0, tempUrlB.length -1)
            }
            return tempUrlA == tempUrlB;
        }
    }

    protected open fun fetchAndSaveUserAndCommunityInfo(
        userLoginCredential: UserLoginCredential,
        completion: (Result<DsApiResponse<*>>) -> Unit,
    ) {
        // The coroutine is cancelled when the view model is cleared. viewModelScope uses the main
        // dispatcher, so completion runs there after the IO work.
        viewModelScope.launch {
            val response = saveUser(userLoginCredential)
            if (response.isSuccessful()) {
                completion(Result.success(response))
            } else {
                // The failed response is wrapped with the default error text, so handleErrors in
                // the fragment can inspect its API error.
                completion(Result.failure(
                    DsError(
                    getString2(R.string.login_user_account_error_default),
                    response
                )))
            }
        }
    }

    /**
     * The string is resolved through the application context.
     */
    fun getString2(stringResId: Int) = context.getString(stringResId)
}
