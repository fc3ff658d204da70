package com.garlevio.android.voicestorm.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.databinding.TermsDialogViewBinding2
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal
import com.toyota.one.R

/**
 * Terms of Use Dialog-fragment.
 */
class TermsDialogFragment : DialogFragment() {

    private lateinit var viewModel: LegalViewModel
    private lateinit var binding: TermsDialogViewBinding2

    /**
     * Legal changed.
     * @param legal Object.
     */
    private fun showTerms(legal: DsApiCommunityLegal) {
        // Title.
        binding.titleView.text = legal.termsOfUse?.title

        // JavaScript stays off since the terms HTML is only displayed.
        binding.termsWebView.settings?.let {
            it.javaScriptEnabled = false
            // Declares the HTML as UTF-8 so non-ASCII characters render correctly.
            it.defaultTextEncodingName = "utf-8"
        }

        // Load the html content with custom fonts.
        legal.termsOfUse?.text?.let(binding.termsWebView::loadDataWithCustomFonts)
    }

    /**
     * Observes the legal info once the activity has been created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observed with the fragment as owner; results arriving before this are still delivered as
        // the latest value.
        viewModel.legal.observe(this) { showTerms(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(LegalViewModel::class.java)
        // Starts loading as soon as the fragment exists so terms may be ready before the view is
        // shown.
        viewModel.fetchLegal()
    }

    /**
     * Creates the view of the dialog.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // Inflate the layout.
        binding = TermsDialogViewBinding2.inflate(inflater, container, false)

        // Configure the dismiss button.
        binding.acceptButton.let { button ->
            button.setText(R.string.terms_dialog_dismiss)
            button.setOnClickListener { dismiss() }
        }

        // Have the inflater return the resulting view.
        return binding.root
    }

    /**
     * Started.
     */
    override fun onStart() {
        // The window layout is applied after super.onStart, when the dialog window exists, so the
        // size takes effect.
        super.onStart()
        // Resize dialog to cover the full screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Static items.
     */
    companion object {

        /** Fragment tag. */
        @JvmField
        val TAG: String = TermsDialogFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
