/*
 * Hosts a community's public feed: it reads an optional sphere id from the intent extras, builds a
 * view model, and makes sure a feed fragment is shown. If community settings are already present,
 * the feed appears at once. Otherwise the community is looked up first, by sphere id or else by
 * SSO host, and a one-time observer passes the result to showFeed. The extras are also passed to
 * the feed fragment and to the terms dialog.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.lifecycle.LiveData
import com.garlevio.android.voicestorm.Result
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.TermsDialogFragment
import com.garlevio.android.voicestorm.login.LoginRepository
import com.garlevio.android.voicestorm.util.LanguageManager
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.auth.Endpoints

/**
* Shows the public feed of a community. When no community settings are loaded yet,
* the community is first looked up by sphere id or by SSO host.
*/
public class PublicFeedActivity : HelperActivity() {

    private lateinit var viewModel: PublicFeedViewModel
    /**
     * Holds the LiveData of whichever lookup ran; it is assigned only on the two lookup paths, so
     * it is read only inside those branches.
     */
    private lateinit var findCommunityData: LiveData<out Result<*, *>>
    private var arguments: Bundle? = null
    /**
     * Zero means no sphere; Bundle.getLong returns 0 for a missing key, so the lookup by sphere id
     * runs only for positive ids.
     */
    private var sphereId: Long = 0

    companion object {
        /**
         * Kept at class level, so one factory is shared by all instances and replaced on every
         * onCreate.
         */
        private lateinit var viewModelFactory: PublicFeedViewModel.PublicFeedViewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips everything below, including creating the view model and the feed
        // fragment.
        if (lifecycleHelper.resetIfSessionInvalid()) {
            return
        }

        updateNavigation(true)

        arguments = intent.extras
        if (arguments != null) {
            setSphereId(arguments!!.getLong("com.garlevio.android.voicestorm.SphereId"))
        }

        val application = VoiceStormApp.getInstance()
        viewModelFactory = PublicFeedViewModel.PublicFeedViewModelFactory(application, LoginRepository.INSTANCE)
        viewModel = viewModelFactory.create(PublicFeedViewModel::class.java)

        // Lookup and fragment creation happen only when no feed fragment exists yet; after recreation
        // the fragment manager restores an already added feed fragment itself.
        if (supportFragmentManager.findFragmentByTag(PublicFeedFragment.fragmentTag) == null) {
            if (DsApiSettings.getInstance().hasCommunitySettings()) {
                showFeed(Result.success(null))
            } else {
                if (0L < sphereId) {
                    findCommunityData = viewModel.loadCommunity(sphereId)
                    // The observer detaches on its first result, so showFeed runs once and adds
                    // only one fragment even if the LiveData emits again.
                    findCommunityData.observe(this) { result ->
                        findCommunityData.removeObservers(this)
                        showFeed(result)
                    }
                } else {
                    // When there is neither a sphere id nor an SSO host, no lookup runs and no
                    // feed fragment is added.
                    if (!TextUtils.isEmpty(Endpoints.getSsoHost())) {
                        findCommunityData = viewModel.signInWithEmailOrCode(Endpoints.getSsoHost())
                        findCommunityData.observe(this) { result ->
                            findCommunityData.removeObservers(this)
                            showFeed(result)
                        }
                    }
                }
            }
        }
        applyColor(-1)
        ActivityNavigator.setStatusBarColor(this, -1)
    }

     /**
      * Only a Success result adds the feed; any other result leaves the container empty. After
      * success, the community info is expected to be loaded, which the non-null assertion relies
      * on.
      */
     fun showFeed(result: Result<*, *>) {
        if (result is Result.Success<*>) {
            val communityNameComposite = DsApiSettings.getInstance().getCommunityBasicInfo()
            setTitle(communityNameComposite!!.translatedName)
            // The locale is applied before the fragment is created, so the feed is built in the
            // chosen language.
            LanguageManager.applyLocale(this)
            LanguageManager.updateActivityLocale2(this)
            val feedFragment = PublicFeedFragment()
            feedFragment.arguments = arguments
            // commitAllowingStateLoss lets the commit go through when the lookup result arrives
            // after the activity state has been saved.
            supportFragmentManager.beginTransaction()
                .add(sdk.pendo.io.R.id.container, feedFragment, PublicFeedFragment.fragmentTag)
                .commitAllowingStateLoss()
            applyThemeColors()
        }
    }

    // applyColor(-1) draws the toolbar white, so its icons and menu take the light toolbar's tint.
    override fun getTintColor(): Int = androidx.core.content.ContextCompat.getColor(this, com.toyota.one.R.color.toolbar_tint)

     fun setSphereId(sphereId: Long) {
        this.sphereId = sphereId
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The terms item opens the dialog and still defers to the superclass for the return value.
        val result = if (item.itemId == com.toyota.one.R.id.menu_terms) {
            val termsDialogFragment = TermsDialogFragment()
            termsDialogFragment.arguments = arguments
            termsDialogFragment.show(supportFragmentManager, TermsDialogFragment.TAG)
            super.onOptionsItemSelected(item)
        } else super.onOptionsItemSelected(item)
        return result
    }
}
