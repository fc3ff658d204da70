/*
 * Welcome screen of the login flow. It inflates its layout and sets the status bar color. Its
 * footer button leads to the find-by-code page, and it shares an activity-scoped LoginViewModel.
 */
package com.garlevio.android.voicestorm.login

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.LoginWelcomeBinding
import com.toyota.one.R

class LoginWelcomeFragment : HelperFragment() {
    /**
     * Scoped to the activity, so every login screen of that activity shares one instance built by
     * the fragment's factory.
     */
    private val viewModel: LoginViewModel by activityViewModels { factory }

    lateinit var binding: LoginWelcomeBinding
    private fun onFindByCodeClicked(v: View) {
        // Does nothing when getLoginActivity returns null.
        getLoginActivity()?.navigateTo(R.id.loginFindByCode)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoginWelcomeBinding.inflate(inflater, container, false)
        binding.footerButton.setOnClickListener { onFindByCodeClicked(it) }
        // The color is set on the window, so it stays after leaving this screen unless another
        // screen changes it.
        requireActivity().window.statusBarColor = Color.parseColor("#4966FF")
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The toolbar's up arrow, which the find page turns on, is turned off when back here.
        helperActivity?.updateNavigation(false)
    }
}
