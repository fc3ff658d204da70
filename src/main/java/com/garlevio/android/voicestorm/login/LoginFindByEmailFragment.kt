/*
 * Fills the shared find-community layout for lookup by email: the hint comes from the view model
 * and the link to this same page is hidden. isCommunityFindEnabled and findCommunityLiveData are
 * the base class's hooks; each read of findCommunityLiveData calls lookupCommunityByEmail with the
 * field's text at that moment.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import com.garlevio.android.voicestorm.Result
import com.toyota.one.R

/**
 * Find Community page that looks the community up by the user's email address.
 */
class LoginFindByEmailFragment : LoginFindCommunityFragment() {
    override val isCommunityFindEnabled: Boolean
        get() = binding.loginFindCommunityCodeOrEmail.isNotEmpty

    override val findCommunityLiveData: LiveData<Result<*, *>>
        get() = viewModel.lookupCommunityByEmail(binding.loginFindCommunityCodeOrEmail.text)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loginFindCommunityTitle.setText(R.string.login_find_by_email_title)
        binding.loginFindCommunityDescription.setText(R.string.login_find_by_email_description)
        binding.loginFindCommunityCodeOrEmail.hint = viewModel.defaultEmailHint
        // Already on the email page, so the link to it is not shown.
        binding.loginFindCommunityLink.visibility = View.GONE
        // The button state is worked out again on every edit, so clearing the field disables it
        // again.
        binding.loginFindCommunityCodeOrEmail.addOnTextChangedListener { _, _ ->
            binding.loginFindCommunityButton.isEnabled = isCommunityFindEnabled
        }
    }
}
