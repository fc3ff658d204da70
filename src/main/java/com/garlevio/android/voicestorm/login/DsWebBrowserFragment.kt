/*
 * Shows the community's header and hands the sign-in address to whatever app handles ACTION_VIEW,
 * once per fragment creation. viewModel is set by the caller before the view is built; without it
 * nothing is opened and the header stays blank. The back button defers to the login activity's
 * back handling.
 */
package com.garlevio.android.voicestorm.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.WebBrowserFragmentBinding

/**
 * Opens the community's sign-in page in the external browser and shows the community meanwhile.
 */
class DsWebBrowserFragment : HelperFragment() {
    var viewModel: LoginHost? = null
    private lateinit var binding: WebBrowserFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WebBrowserFragmentBinding.inflate(inflater, container, false)
        viewModel?.let { host ->
            host.setLogo(binding.logoView)
            binding.titleView.text = host.domain
        }
        binding.iconButton.setOnClickListener { getLoginActivity()?.onBackPressed() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped after recreation, so coming back from the browser does not open the page a
        // second time.
        if (savedInstanceState == null) {
            val url = viewModel?.clientKey ?: return
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                client.error { "no browser for $url" }
            }
        }
    }

    companion object {
        fun newInstance(): DsWebBrowserFragment = DsWebBrowserFragment()
    }
}
