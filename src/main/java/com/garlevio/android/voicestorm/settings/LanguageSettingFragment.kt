/*
 * Shows the display language and content languages, and opens a picker for either. The picker gets
 * language names plus the current choice as an index or a boolean array. Its answer comes back
 * through an activity result launcher, which maps the indices back to iso codes in the current
 * settings language list. saveLanguages sends whichever side changed. On success it updates the
 * shared user, applies the locale and redraws the rows.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.LanguageSettingBinding
import com.garlevio.android.voicestorm.util.LanguageManager
import com.garlevio.dscore.ui.components.DsTextView
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.rest.NetworkManager
import com.garlevio.dsapi.rest.isSuccessful
import com.garlevio.dsapi.v1.endpoints.UserApi
import com.garlevio.dsapi.v1.type.DsApiLanguage
import com.toyota.one.R

/**
 * Shows the user's display language and content languages among the community's languages; a tap
 * opens the picker for either, and the choice is saved to the user's profile.
 */
class LanguageSettingFragment : HelperFragment() {
    private lateinit var binding: LanguageSettingBinding

    /** The community languages the app's interface can be shown in. */
    private val displayLanguages: List<DsApiLanguage>
        get() = DsApiSettings.getInstance().languages.filter { it.interfaceSupport }

    /**
     * All community languages, unfiltered.
     */
    private val contentLanguages: List<DsApiLanguage>
        get() = DsApiSettings.getInstance().languages

    /**
     * Registered in a property initializer, before the fragment is created, as
     * registerForActivityResult requires.
     */
    private val displayLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val index = result.data?.getIntExtra("BUNDLE_DISPLAY_PRIMARY", -1) ?: -1
        if (result.resultCode == Activity.RESULT_OK && index in displayLanguages.indices) {
            saveLanguages(displayLanguages[index].isoCode, null)
        }
    }

    private val contentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val selections = result.data?.getBooleanArrayExtra("BUNDLE_CONTENT_SELECTIONS")
        if (result.resultCode == Activity.RESULT_OK && selections != null) {
            val languages = contentLanguages
            // Example: languages en, fr, de with selections true, false, true gives en and de. A
            // shorter array counts missing entries as false, and languages with a null iso code
            // are dropped.
            saveLanguages(null, languages.indices.filter { selections.getOrElse(it) { false } }.mapNotNull { languages[it].isoCode })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LanguageSettingBinding.inflate(inflater, container, false)
        showLanguages()
        return binding.root
    }

    private fun showLanguages() {
        val user = DsApiCurrentUser.getInstance().user
        binding.titleText.setText(R.string.language_setting_display_title)
        binding.languageList.removeAllViews()
        // The display row names LanguageManager's current tag, not the user's stored primary
        // language.
        binding.languageList.addView(languageRow(nameOf(LanguageManager.currentLanguageTag)) { openDisplayLanguages() })

        // Content languages are offered only when the community lets users choose them
        val showContent = DsApiSettings.getInstance().isCacheEnabled
        binding.subtitleText.setText(R.string.language_setting_content_title)
        binding.subtitleText.visibility = if (showContent) View.VISIBLE else View.GONE
        binding.footerLayout.removeAllViews()
        if (showContent) {
            // Names of the user's stored content languages, comma separated; empty when there's no
            // user.
            val names = user?.languages.orEmpty().joinToString(", ") { nameOf(it) }
            binding.footerLayout.addView(languageRow(names) { openContentLanguages() })
        }
    }

    private fun languageRow(text: String, onClick: () -> Unit): View =
        DsTextView(requireContext()).apply {
            this.text = text
            val padding = resources.getDimensionPixelSize(R.dimen.language_setting_row_padding)
            setPadding(padding, padding, padding, padding)
            // The whole row is the tap target that opens its picker.
            setOnClickListener { onClick() }
        }

    private fun nameOf(isoCode: String?): String {
        val language = DsApiSettings.getInstance().languages.firstOrNull { it.isoCode.equals(isoCode, ignoreCase = true) }
        // Prefers the native name, then the English name, then the code itself. Example: "xx" with
        // no match shows "xx", and a null code shows an empty string.
        return language?.nativeName ?: language?.englishName ?: isoCode.orEmpty()
    }

    private fun openDisplayLanguages() {
        val languages = displayLanguages
        // Falls back to the current locale tag when there's no user or no stored primary language.
        val primary = DsApiCurrentUser.getInstance().user?.primaryLanguage ?: LanguageManager.currentLanguageTag
        val intent = Intent(context, DisplayLanguageActivity::class.java)
        intent.putStringArrayListExtra("BUNDLE_DISPLAY_LANGUAGES", ArrayList(languages.map { nameOf(it.isoCode) }))
        // -1 when the primary isn't among the interface languages, so no row is preselected.
        intent.putExtra("BUNDLE_DISPLAY_PRIMARY", languages.indexOfFirst { it.isoCode.equals(primary, ignoreCase = true) })
        displayLauncher.launch(intent)
    }

    private fun openContentLanguages() {
        val languages = contentLanguages
        val user = DsApiCurrentUser.getInstance().user
        val chosen = user?.languages.orEmpty()
        val intent = Intent(context, ContentLanguageActivity::class.java)
        intent.putStringArrayListExtra("BUNDLE_CONTENT_LANGUAGES", ArrayList(languages.map { nameOf(it.isoCode) }))
        // One flag per content language, true where the user's stored codes match ignoring case.
        intent.putExtra("BUNDLE_CONTENT_SELECTIONS", BooleanArray(languages.size) { i -> chosen.any { it.equals(languages[i].isoCode, ignoreCase = true) } })
        // The user's display language cannot be removed from the content languages
        intent.putExtra("BUNDLE_CONTENT_PRIMARY", languages.indexOfFirst { it.isoCode.equals(user?.primaryLanguage, ignoreCase = true) })
        // The picker's answer arrives in contentLauncher.
        contentLauncher.launch(intent)
    }

    /**
     * Sends the changed languages to the user's profile and, once saved, applies them here.
     */
    private fun saveLanguages(primaryLanguage: String?, languages: List<String>?) {
        val user = DsApiCurrentUser.getInstance().user ?: return
        val request = UserApi.updateUser(
            user.id, null, null, null, null, null, null, null, null, null, languages, null, null, null, null,
            primaryLanguage, null, null, null, null
        )
        NetworkManager.enqueue(request) {
            if (response.isSuccessful()) {
                // Only the side that was sent is copied into the shared user.
                primaryLanguage?.let { user.primaryLanguage = it }
                languages?.let { user.languages = it }
                activity?.runOnUiThread {
                    // The locale is applied before the rows are redrawn, so nameOf and the current
                    // tag reflect the new choice. Nothing happens when the request fails.
                    context?.let { LanguageManager.applyLocale(it) }
                    if (view != null) showLanguages()
                }
            }
        }
    }

    companion object {
        /**
         * Unlike the other settings tags, this suffix has no leading dot.
         */
        val fragmentTag: String = LanguageSettingFragment::class.java.name + "FRAGMENT_TAG"
    }
}
