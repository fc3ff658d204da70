/*
 * Decides which locale the app's interface uses and applies it to activity resources and date
 * formatting. applyLocale resolves a locale and stores it in currentLocale and currentLanguageTag.
 * It prefers the user's language, then the device's, then the community default, then English. A
 * user or device language must be in the built-in list and, when the community lists languages, be
 * marked there as supporting the interface. Language strings become a Locale by matching the
 * platform's available locales, with the device country as fallback. updateActivityLocale2 only
 * pushes currentLocale into a context, so until applyLocale runs it applies the device locale.
 */
package com.garlevio.android.voicestorm.util

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import androidx.core.os.LocaleListCompat
import com.garlevio.android.voicestorm.postflags.primaryLocale
import com.garlevio.android.voicestorm.postflags.toAppLanguageTag
import com.garlevio.dsapi.rest.DateFormatter
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.rest.Logger
import com.garlevio.dsapi.v1.type.DsApiLanguage
import java.util.Locale

object LanguageManager {
    /**
     * pickLocale matches user and device tags against these entries by exact, case-sensitive
     * string comparison.
     */
    private val SUPPORTED_LANGUAGES = arrayOf(
        "ar",  // Arabic
        "cs",  // Czech
        "da",  // Danish
        "de",  // German
        "en",  // English
        "es",  // Spanish
        "fi",  // Finnish
        "fr",  // French
        "he",  // Hebrew
        "hu",  // Hungarian
        "it",  // Italian
        "ja",  // Japanese
        "ko",  // Korean
        "nl",  // Dutch
        "nb",  // Norwegian
        "pl",  // Polish
        "pt",  // Portuguese
        "ro",  // Romanian
        "ru",  // Russian
        "sv",  // Swedish
        "tr",  // Turkish
        "uk",  // Ukrainian
        "zh-cn",  // Chinese (simplified)
        "zh-tw" //Chinese (traditional)
    )

    // This stores the locale currently applied to the app
    var currentLocale: Locale = deviceLocale
        @JvmStatic get
        private set
    /**
     * If reading the first entry of the default locale list throws, the JVM default locale is used
     * instead.
     */
    val deviceLocale: Locale
        get() = try {
            deviceLocales[0]
        } catch (ex: Exception) {
            Locale.getDefault()
        }

    // This stores the language tag of the locale currently applied to the app
    var currentLanguageTag: String? = null
        @JvmStatic get
        private set

    private val logger = Logger(LanguageManager.javaClass.simpleName)

    @JvmStatic
    fun initialize() {
    }

    fun logDeviceLocales() {
        logger.warn { "init: devicesLocales: ${deviceLocales.toLanguageTags()}" }
    }

    /**
     * Every activity has a Configuration object (
     * context.getResources().getConfiguration()) that defines the locale
     * used for its resources.
     *
     *
     * This method knows the locale for the whole process based on
     * resolveLocale(), below, and updates the context's configuration when
     * its language differs from that locale.
     */
    @JvmStatic
    fun updateActivityLocale2(context: Context) {
        logger.warn { "updateActivityLocale(${context.javaClass.simpleName}) called." }
        val locale = currentLocale
        val resources = context.resources
        val oldConfiguration = resources.configuration
        // Only the language is compared, so a context that differs just by country is left alone;
        // for example, a context in en_GB with currentLocale en_US is not updated.
        if (oldConfiguration.primaryLocale.language != locale.language) {
            logger.warn {
                "updateContextLocale: updating configuration for " +
                        "${context.javaClass.simpleName} with override locale: $locale"
            }
            // Copying keeps every other setting of the old configuration; only the locale is
            // replaced before it is written back to the resources.
            val newConfiguration = Configuration(oldConfiguration)
            newConfiguration.setLocale(locale)
            resources.updateConfiguration(newConfiguration, resources.displayMetrics)
        }
    }

    /**
     * The default arguments read the shared settings and the signed-in user's language at call
     * time; callers can pass their own values instead.
     */
    @JvmStatic
    fun applyLocale(
        context: Context,
        dsApiSettings: DsApiSettings = DsApiSettings.getInstance(),
        userPrimaryLanguage: String? = DsApiCurrentUser.getInstance().user?.primaryLanguage,
    ) {
        val locale: Locale = resolveLocale(context, dsApiSettings, userPrimaryLanguage)
        currentLocale = locale

        // The local variable shadows the property, so the explicit this is what stores the tag.
        val currentLanguageTag = currentLocale.toAppLanguageTag()
        this.currentLanguageTag = currentLanguageTag
        DateFormatter.setLocale(locale)
    }

    private fun resolveLocale(
        context: Context,
        dsApiSettings: DsApiSettings?,
        userPrimaryLanguage: String?
    ): Locale {
        // With no settings, the community language list is empty, which makes isInterfaceSupported
        // accept any code.
        val communityBasicInfo = dsApiSettings?.communityBasicInfo
        val communityPrimaryLanguage = communityBasicInfo?.defaultInterfaceLanguage
        val communityLanguages =
            dsApiSettings?.languages ?: listOf()
        logLocaleEvaluation(
            "evaluateLocale",
            context,
            userPrimaryLanguage,
            deviceLocale,
            communityPrimaryLanguage,
            communityLanguages,
        )
        val devicePrimaryLanguage = deviceLocale.toAppLanguageTag()
        // The device country lets a bare language code such as "de" still resolve to a
        // country-specific locale.
        val fallBackCountryCode = deviceLocale.country

        return pickLocale(
            SUPPORTED_LANGUAGES,
            communityLanguages,
            userPrimaryLanguage,
            devicePrimaryLanguage,
            communityPrimaryLanguage,
            fallBackCountryCode,
        )
    }

    // this function will never return null; fallback is English
    fun pickLocale(
        supportedLanguages: Array<out String>,
        communityLanguages: List<DsApiLanguage>,
        userPrimaryLanguage: String?,
        devicePrimaryLanguage: String?,
        communityPrimaryLanguage: String?,
        fallBackCountryCode: String,
    ): Locale {
        var userLocale: Locale? = null
        // For example, the user is "fr" and the community lists fr with interface support off, so
        // this branch is skipped; a device tag "de" that passes both checks is then used. If
        // parseLocale finds no match, the code also falls through to the next source.
        if (!userPrimaryLanguage.isNullOrEmpty() &&
            supportedLanguages.contains(userPrimaryLanguage) &&
            isInterfaceSupported(communityLanguages, userPrimaryLanguage)
        ) {
            userLocale = parseLocale(userPrimaryLanguage, fallBackCountryCode)
        } else {
            logger.verbose { "evaluateLocale: " + " userPrimaryLanguage=$userPrimaryLanguage is not supported" }
        }
        if (userLocale != null) {
            return userLocale
        }
        var deviceLocale: Locale? = null
        if (!devicePrimaryLanguage.isNullOrEmpty() &&
            supportedLanguages.contains(devicePrimaryLanguage) &&
            isInterfaceSupported(communityLanguages, devicePrimaryLanguage)
        ) {
            deviceLocale = parseLocale(devicePrimaryLanguage, fallBackCountryCode)
        } else {
            logger.verbose { "evaluateLocale: " + " devicePrimaryLanguage=$devicePrimaryLanguage is not supported" }
        }
        if (deviceLocale != null) {
            return deviceLocale
        }
        var communityLocale: Locale? = null
        // The community default is not checked against the supported list or the interface flags;
        // only a failed parseLocale sends it on to English.
        if (!communityPrimaryLanguage.isNullOrEmpty()) {
            communityLocale = parseLocale(communityPrimaryLanguage, fallBackCountryCode)
        } else {
            logger.verbose { "evaluateLocale: communityPrimaryLanguage=$communityPrimaryLanguage is not supported" }
        }
        if (communityLocale != null) {
            return communityLocale
        }

        val locale = Locale.ENGLISH
        logger.verbose { "evaluateLocale: found locale: $locale" }
        return locale
    }

    private fun isInterfaceSupported(communityLanguages: List<DsApiLanguage>, code: String): Boolean {
        // An empty list means no restriction. A non-empty list rejects codes it does not contain,
        // and the first entry with a matching isoCode decides.
        if (communityLanguages.isEmpty()) {
            return true
        }
        for (l in communityLanguages) {
            if (l.isoCode == code) {
                return l.interfaceSupport
            }
        }
        return false
    }

    // converts an incoming string like "en-GB" to a Locale
    private fun parseLocale(localeStringIn: String?, fallBackCountryCode: String): Locale? {
        var local: Locale? = null
        if (!localeStringIn.isNullOrEmpty()) {
            // Only the first two parts are used. For example, "en-GB" gives language "en" and
            // country "GB". With fallback "AT", the input "de" tries de_AT and then plain de.
            val parts = localeStringIn.split("-".toRegex()).toTypedArray()
            if (parts.isNotEmpty() && parts[0].isNotEmpty()) {
                val language = parts[0].lowercase(Locale.US)
                var country = if (1 < parts.size) parts[1] else ""
                country = country.uppercase(Locale.US)
                if (country.isEmpty()) {
                    country = fallBackCountryCode
                }
                local = findAvailableLocale(language, country)

                // if that didn't work, try doing without the country
                if (null == local && country.isNotEmpty()) {
                    local = findAvailableLocale(language, "")
                }
            } else {
                logger.error { "bad VS language: $localeStringIn" }
            }
        }
        return local
    }

    private fun findAvailableLocale(language: String, country: String): Locale? {
        var language = language
        var local: Locale? = null
        if ("he" == language) {
            // Locale reports Hebrew with the legacy code "iw"
            language = "iw"
        }
        // The first match in the platform's list order wins, so that order decides which variant
        // comes back.
        for (locale in Locale.getAvailableLocales()) {
            if (locale.language == language &&
                (country.isEmpty() || locale.country == country)
            ) {
                local = locale
                break
            }
        }
        return local
    }

    /**
     * This runs only for logging: it reads the context's current locale to build the message and
     * changes no state.
     */
    private fun logLocaleEvaluation(
        tag: String,
        context: Context,
        userPrimaryLanguage: String?,
        deviceLocale: Locale?,
        communityPrimaryLanguage: String?,
        communityLanguages: List<DsApiLanguage>
    ) {
        val config = context.resources.configuration
        val localeSetInContext = config.primaryLocale
        val u = userPrimaryLanguage ?: "null"
        val c = if (TextUtils.isEmpty(communityPrimaryLanguage)) "null" else communityPrimaryLanguage
        logger.verbose {
            "$tag: context: ${context.javaClass.simpleName}, " +
                    "localeSetInContext: $localeSetInContext, " +
                    "userLang: $u, sphereLang: $c, device locale: $deviceLocale, " +
                    "communityLanguages: ${communityLanguages.size} languages"
        }
    }

    @JvmStatic
    fun onAttach(context: Context) {
    }

    /**
     * There is no backing field; the list is fetched again on each access, so deviceLocale is
     * never cached here.
     */
    private val deviceLocales: LocaleListCompat
        get() {
            return LocaleListCompat.getDefault()
        }
}
