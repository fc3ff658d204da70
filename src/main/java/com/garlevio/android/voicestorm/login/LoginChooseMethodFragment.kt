/*
 * Offers the found community's sign-in choices, all read from the activity-scoped LoginViewModel
 * shared with the other login pages. Each button's label and visibility come from view model
 * values when the view is built, and each click routes back to the login activity: the primary
 * button to the web sign-in entry with the entered email, the secondary one to the sign-in page,
 * and the link to web registration in the view model's disambiguator mode.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.LoginChooseMethodBinding
import com.toyota.one.R

/**
 * Shows the found community's logo and name and the ways to sign in to it: through the
 * community's sign-in page (SSO) or with an email or identifier and password.
 */
class LoginChooseMethodFragment : HelperFragment() {
    /**
     * Activity-scoped, so what earlier pages stored, such as the email and the found community, is
     * what these buttons read.
     */
    private val viewModel: LoginViewModel by activityViewModels { factory }
    private lateinit var binding: LoginChooseMethodBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoginChooseMethodBinding.inflate(inflater, container, false)
        viewModel.loadLogo(binding.loginChooseMethodLogo)
        binding.loginChooseMethodTitle.text = viewModel.welcomeBanner

        // The community's sign-in page is offered when the community has SSO
        binding.loginPrimaryButton.text = viewModel.ssoHint
        // Visibility is fixed when the view is built; a later change of the flag shows only once
        // the view is created again.
        binding.loginPrimaryButton.visibility = if (viewModel.isCommunityRepoReady) View.VISIBLE else View.GONE
        binding.loginPrimaryButton.setOnClickListener {
            getLoginActivity()?.startWebRegistration(LoginEntryPoint.SsoSignIn, email = viewModel.email)
        }

        // Password sign-in is offered when email or username sign-on is on
        binding.loginSecondaryButton.text = viewModel.chooseMethodText
        binding.loginSecondaryButton.visibility = if (viewModel.isCreateAccountMode) View.VISIBLE else View.GONE
        binding.loginSecondaryButton.setOnClickListener { getLoginActivity()?.navigateTo(R.id.loginSignIn) }

        binding.loginCreateAccountLink.visibility = if (viewModel.isCreateAccountMode) View.VISIBLE else View.GONE
        binding.loginCreateAccountLink.setOnClickListener {
            getLoginActivity()?.startWebRegistration(viewModel.disambiguatorMode)
        }
        binding.loginBack.setOnClickListener { getLoginActivity()?.onBackPressed() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The page's own arrow (login_back) is its back step: the toolbar's up arrow, which the
        // find page turns on, is turned off here.
        helperActivity?.updateNavigation(false)
    }
}
