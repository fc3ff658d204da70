package com.garlevio.android.voicestorm.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.databinding.AboutBindingBase
import com.garlevio.android.voicestorm.util.ImageLoader
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.garlevio.dsapi.v1.auth.Endpoints
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import com.toyota.one.R
import java.util.Locale

/**
 * About Dialog-fragment.
 */
class AboutDialogFragment : DialogFragment(), ViewTreeObserver.OnGlobalLayoutListener {

    private lateinit var viewModel: AboutViewModel
    private lateinit var binding: AboutBindingBase

    /**
     * Get the version information from the build.
     * @return String.
     */
    private fun buildVersionString(): String {
        // Returns an empty string when the fragment is detached from its activity.
        val activity = activity ?: return ""

        var packageManager: PackageManager = activity.packageManager
        val packageInfo: PackageInfo? = packageManager.getPackageInfo(activity.packageName, 0)

        // Produces "<app name> <versionName> (<build tag>)"; a missing package info shows the
        // version as "null".
        return String.format(
                Locale.US,
                "%1\$s %2\$s (%3\$s)",
                getString(R.string.app_name),
                packageInfo?.versionName,
                "Acme-2021-12-17-1"
        )
    }

    /**
     * About changed.
     * @param about Object.
     */
    private fun showAboutText(about: DsApiCommunityAbout) {
        // Empty or absent about text leaves the text view untouched.
        if (!TextUtils.isEmpty(about.aboutPageText)) {
            val content = HtmlCompat.fromHtml(about.aboutPageText!!, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()

            if (!TextUtils.isEmpty(content)) {
                // Trims the whitespace that HTML conversion leaves, keeping the links, then waits
                // for layout to count lines.
                binding.descriptionText.let { textView ->
                    textView.text = content

                    textView.visibility = View.VISIBLE
                    val vto = textView.viewTreeObserver
                    // Line count is only known after layout, so onGlobalLayout decides whether to
                    // limit the height.
                    vto.addOnGlobalLayoutListener(this)
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }

    /**
     * Observes the about info once the activity has been created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with the fragment as owner stops updates once it is destroyed; the fetch
        // started in onCreate may finish before or after this.
        viewModel.about.observe(this) { showAboutText(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(AboutViewModel::class.java)
        // Triggers a new fetch each time the fragment is created, including after a configuration
        // change.
        viewModel.fetchAbout()
    }

    /**
     * Create a little dialog to show the About info.
     * @param savedInstanceState Bundle.
     * @return Dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Binding is created here because a dialog fragment builds its content in onCreateDialog,
        // not onCreateView.
        binding = AboutBindingBase.inflate(LayoutInflater.from(activity))
        if(activity is HelperActivity)
            binding.setAccentColor(VoiceStormApp.getAccentColor())

        binding.versionText.text = buildVersionString()

        if(!(TextUtils.isEmpty(DsApiHelper.getSquareLogoUrl())))
            ImageLoader.loadSphereLogo(binding.iconImage);


        // The community name is shown only when no SSO host is configured.
        if(Endpoints.getSsoHost() == null) {
            binding.titleText.text = DsApiSettings.getInstance().getCommunityBasicInfo().translatedName
        }else{
            binding.titleText.visibility = android.view.View.GONE
        }
        // Build the base alert dialog.
        return AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setView(binding.root)
                .setCancelable(true)
                .create()
                .apply {
                    setCanceledOnTouchOutside(true)
                }
    }

    /**
     * Global layout has occurred, evaluate the UI settings.
     */
    override fun onGlobalLayout() {
        binding.descriptionText.let {
            // Removes itself first so the check runs once rather than on every layout pass.
            Utilities.removeLayoutListener(it, this)
            // With 11 or more lines, the text is capped at 10 and scrolls inside a bordered
            // container.
            if (MAX_ABOUT_LINES_BEFORE_SCROLLING < it.layout.lineCount) {
                // The About text is long, make it scroll inside the text container.
                it.maxLines = MAX_ABOUT_LINES_BEFORE_SCROLLING
                it.isVerticalScrollBarEnabled = true
                it.setBackgroundResource(R.drawable.bg_view_container)
            }
        }
    }

    companion object {

        /**
         * Maximum number of lines to show before scrolling the about text.
         */
        private const val MAX_ABOUT_LINES_BEFORE_SCROLLING = 10

        /** Fragment tag. */
        @JvmField
        val TAG: String = AboutDialogFragment::class.java.name + ".FRAGMENT_TAG"

    }
}
