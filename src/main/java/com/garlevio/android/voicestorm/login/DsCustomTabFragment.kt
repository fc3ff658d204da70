/*
 * Shows the community's logo, domain and a back button while the sign-in page is opened once in a
 * custom tab. The logo and domain come from viewModel, which the caller sets before the view is
 * created; if it is null the header stays empty. onViewCreated launches the tab only on the first
 * creation and takes the address from the fragment's arguments, falling back to the host's
 * clientKey.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.WebBrowserFragmentBinding
import com.garlevio.android.voicestorm.util.CustomTabsLauncher

/**
 * Opens the community's sign-in page in a custom tab and shows the community while it is open.
 * The page hands the session back through the app's callback link.
 */
class DsCustomTabFragment : HelperFragment(), CustomTabsLauncher.ChannelAuthListener {
    var viewModel: LoginHost? = null
    var sessionState: SsoCapable? = null
    private lateinit var binding: WebBrowserFragmentBinding
    /**
     * Created on first use, once the fragment exists.
     */
    private val launcher by lazy { CustomTabHelper(this) }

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
        // Opened once; after recreation the tab is already showing.
        if (savedInstanceState == null) {
            // With neither an argument nor a host key there is nothing to open, and the fragment
            // only shows its header.
            val url = arguments?.getString("com.garlevio.android.voicestorm.Url") ?: viewModel?.clientKey ?: return
            launcher.launchUrl(requireContext(), launcher.newIntentBuilder().build(), url)
        }
    }

    companion object {
        fun newInstance(): DsCustomTabFragment = DsCustomTabFragment()
    }
}
