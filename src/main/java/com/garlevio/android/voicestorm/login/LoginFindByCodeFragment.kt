/*
 * Fills the shared find-community layout for lookup by code and supplies the two hooks the base
 * class uses: whether the find button may be used, and the LiveData of the lookup. Each read of
 * findCommunityLiveData calls lookupCommunityByCode with the field's text at that moment, so every
 * read starts a new lookup.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import com.garlevio.android.voicestorm.Result
import com.toyota.one.R

/**
 * Find Community page that looks the community up by its code.
 */
class LoginFindByCodeFragment : LoginFindCommunityFragment() {
    override val isCommunityFindEnabled: Boolean
        get() = binding.loginFindCommunityCodeOrEmail.isNotEmpty

    override val findCommunityLiveData: LiveData<Result<*, *>>
        get() = viewModel.lookupCommunityByCode(binding.loginFindCommunityCodeOrEmail.text)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loginFindCommunityTitle.setText(R.string.login_find_by_code_title)
        binding.loginFindCommunityDescription.setText(R.string.login_find_by_code_description)
        binding.loginFindCommunityCodeOrEmail.hint = getString(R.string.login_community_code_hint)
        // The link is labelled for switching to the email lookup, the other find page.
        binding.loginFindCommunityLink.text = getString(R.string.login_find_by_email_link)
        // The find button follows the field: enabled only while there is something to look up.
        binding.loginFindCommunityCodeOrEmail.addOnTextChangedListener { _, _ ->
            binding.loginFindCommunityButton.isEnabled = isCommunityFindEnabled
        }
    }
}
