/*
 * Shows one public post by id inside a single container. It first shows a progress fragment, loads
 * the post through PublicFeedViewModel, stores it in VoiceStormCache and swaps in a web, gallery
 * or full post fragment. The id, sphere and gallery flag come from the intent extras. The sphere
 * and post id are passed on to the login screen that every header action opens.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.os.Bundle
import android.text.TextUtils
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.android.voicestorm.Result
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.ProgressBarFragment
import com.garlevio.android.voicestorm.activity.TextViewFragment
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView
import com.garlevio.android.voicestorm.login.DsError
import com.garlevio.android.voicestorm.viewpost.ViewPostFullFragment
import com.garlevio.android.voicestorm.viewpost.ViewPostImageGalleryFragment
import com.garlevio.android.voicestorm.viewpost.ViewPostWebFragment
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.toyota.one.R

/**
 * One post of the public feed, shown before sign-in. The post is fetched by id; liking,
 * commenting and sharing need an account, so they open the login screen.
 */
class PublicPostFullActivity : HelperActivity(), DiscussionHeaderView.ActionListener {

    /**
     * Set in onCreate only after the session check passes. An early return leaves it
     * uninitialised.
     */
    private lateinit var viewModel: PublicFeedViewModel
    private var postId: String? = null
    /**
     * Bundle.getLong gives 0 when the extra is missing, and launchLogin treats 0 or less as not
     * given.
     */
    private var sphereId: Long = 0
    /**
     * Only matters for posts that don't open externally. Then it picks the gallery over the full
     * view.
     */
    private var isImageGallery = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a session reset nothing else runs: no load and no theme colours.
        if (lifecycleHelper.resetIfSessionInvalid()) {
            return
        }
        intent.extras?.let { args ->
            postId = args.getString("com.garlevio.android.voicestorm.PostId")
            sphereId = args.getLong("com.garlevio.android.voicestorm.SphereId")
            isImageGallery = args.getBoolean("BUNDLE_POST_IMAGE_GALLERY")
        }
        // The factory is called directly, not through a ViewModelProvider.
        viewModel = PublicFeedViewModel.PublicFeedViewModelFactory(VoiceStormApp.getInstance())
                .create(PublicFeedViewModel::class.java)
        // Copied to a local val so the null check smart-casts the mutable postId.
        val id = postId
        // After recreation the fragment manager restores the content fragment; a load still in progress is started again.
        if (id != null && (savedInstanceState == null
                        || supportFragmentManager.findFragmentById(R.id.container) is ProgressBarFragment)) {
            // A placeholder until the post arrives. It is also the fragment onPostLoaded replaces
            // on error.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, ProgressBarFragment.newInstance())
                    .commit()
            val postData = viewModel.loadPost(id)
            postData.observe(this) { result ->
                postData.removeObservers(this)
                onPostLoaded(result)
            }
        }
        // Runs even when no post id was given; the container then stays as it is.
        applyThemeColors()
    }

    private fun onPostLoaded(result: Result<DsApiPost, DsError>) {
        // On failure the container shows a fixed message; the DsError's details aren't shown.
        if (result is Result.Success) {
            // The post screens read the post back from the cache.
            VoiceStormCache.putPost(result.value)
            showPost(result.value)
        } else {
            // commitAllowingStateLoss lets the swap go through when the answer arrives after the
            // activity has saved its state.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, TextViewFragment.createWithResId(R.string.post_load_error_default))
                    .commitAllowingStateLoss()
        }
    }

    private fun showPost(post: DsApiPost) {
        // Order matters. An OpenExternally post with a non-empty clean permalink always gets the
        // web view, even with the gallery flag set. Only otherwise does isImageGallery choose the
        // gallery over the full view.
        val fragment = if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally
                && !TextUtils.isEmpty(post.cleanPermaLink)) {
            ViewPostWebFragment.newInstance(post.postId, post.cleanPermaLink, null, true)
        } else if (isImageGallery) {
            ViewPostImageGalleryFragment.newInstance(post.postId)
        } else {
            // The full view gets 0L and null for its other arguments.
            ViewPostFullFragment.newInstance(post.postId, 0L, null)
        }
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss()
    }

    /**
     * None of the header actions act on the post; each only opens login.
     */
    override fun onLikeToggled(discussionHeaderView: DiscussionHeaderView) {
        launchLogin()
    }

    override fun onShareToggled(discussionHeaderView: DiscussionHeaderView) {
        launchLogin()
    }

    override fun onCommentToggled(discussionHeaderView: DiscussionHeaderView) {
        launchLogin()
    }

    override fun onCountClicked(discussionHeaderView: DiscussionHeaderView, fragmentClassNameToNavigateTo: String?) {
        launchLogin()
    }

    /**
     * Opens the login screen for this post's community, returning to the public feed afterwards.
     */
    private fun launchLogin() {
        // Example: a launch without a sphere extra keeps 0 here, so the settings' sphere id is
        // used and stored for later taps.
        if (sphereId <= 0) {
            sphereId = DsApiSettings.getInstance().getSphereId()
        }
        // The post id goes along with the login extras, and the up destination names the public
        // feed.
        val bundle = BundleBuilder.of()
                .putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
                .putInt("com.garlevio.android.voicestorm.loginResult", -3)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.PublicFeed.toString())
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .bundle
        ActivityNavigator.openDestinationWithExtras(this, ActivityNavigator.Destination.Login, bundle)
    }
}
