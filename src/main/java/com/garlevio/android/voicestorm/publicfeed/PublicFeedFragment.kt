/*
 * Shows the public, signed-out feed of posts with custom page sections and quick links, and sends
 * most interactions to the login screen. onCreateView wires it up: it builds the feed view model
 * and sets up the sign-in buttons. It then subscribes to three LiveData sources through
 * observeViewModel, and only after that creates the FeedAdapter and CustomPageViewModel that those
 * subscriptions write into. Each subscription drops its observers after its first value, so fresh
 * data arrives only when observeViewModel runs again, as onRefresh does. The
 * FeedAdapter.FeedListener callbacks either open a full post, gallery, link or caption dialog, or
 * route to login; many are empty.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.android.voicestorm.ItemDecorations
import com.garlevio.android.voicestorm.MediaViewTracker
import com.garlevio.android.voicestorm.Result
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.custompage.CustomPageSectionItem
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel
import com.garlevio.android.voicestorm.customviews.CarouselView
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.customviews.PostView
import com.garlevio.android.voicestorm.customviews.QuickLinkView
import com.garlevio.android.voicestorm.databinding.FragmentPublicFeedBinding
import com.garlevio.android.voicestorm.feed.FeedAdapter
import com.garlevio.android.voicestorm.feed.ShareView
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView
import com.garlevio.android.voicestorm.login.DsError
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog
import com.garlevio.android.voicestorm.media.VideoPlayer
import com.garlevio.android.voicestorm.util.LanguageManager
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.type.DsApiCustomLink
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.toyota.one.R

/**
 * Implements FeedAdapter.FeedListener so the adapter's views report clicks, votes, shares and
 * media events back here; only some of these callbacks have behaviour.
 */
class PublicFeedFragment : ProgressFragment(), FeedAdapter.FeedListener {
    /**
     * Set in onCreateView and read by every callback that touches views, so none of them may run
     * before the view exists.
     */
    lateinit var binding: FragmentPublicFeedBinding

    private lateinit var customPageViewModel: CustomPageViewModel
    private lateinit var publicFeedViewModel: PublicFeedViewModel
    private lateinit var feedPostAdapter: FeedAdapter
    /**
     * Zero until restored from saved state or filled from DsApiSettings in launchLogin;
     * launchLogin treats zero or below as unset.
     */
    private var sphereId: Long = 0
    /**
     * Restored from saved state and forwarded unchanged in the post-opening bundles; launchLogin
     * sends its own fixed value instead.
     */
    private var loginResult = 0

    companion object {
        /**
         * Fully qualified class name plus a suffix, e.g.
         * com.garlevio.android.voicestorm.publicfeed.PublicFeedFragment.FRAGMENT_TAG.
         */
        val fragmentTag: String = PublicFeedFragment::class.java.name + ".FRAGMENT_TAG"

        /**
         * Held in the companion, so it is shared by every instance and replaced on each
         * onCreateView call.
         */
        private lateinit var publicFeedViewModelFactory: PublicFeedViewModel.PublicFeedViewModelFactory

        /**
         * The sign-in and create-account buttons differ only in the createAccount flag passed to
         * launchLogin.
         */
        private fun onSignInClick(fragment: PublicFeedFragment, v: View) {
            fragment.launchLogin(v, false)
        }

        private fun onCreateAccountClick(fragment: PublicFeedFragment, v: View) {
            fragment.launchLogin(v, true)
        }

        private fun onPublicPostsChanged(
                publicPostsLiveData: LiveData<*>,
                fragment: PublicFeedFragment,
                result: Result<List<DsApiPost>, DsError>
        ) {
            // Removing every observer the view lifecycle owner holds on this LiveData makes this
            // handler run at most once per subscription; later emissions are ignored until
            // observeViewModel subscribes again.
            publicPostsLiveData.removeObservers(fragment.viewLifecycleOwner)
            fragment.handlePostsResult(result)
        }

        private fun onPagesChanged(
                publicPagesLiveData: LiveData<*>,
                fragment: PublicFeedFragment,
                url: String?
        ) {
            publicPagesLiveData.removeObservers(fragment.viewLifecycleOwner)
            // Loads the custom page from the URL the feed title LiveData delivered, which may be
            // null, then registers the fragment as the custom page view model's listener.
            fragment.customPageViewModel.loadCustomPage(url)
            fragment.customPageViewModel.setListener(fragment)
        }

        private fun onQuickLinksChanged(
                publicQuickLinksLiveData: LiveData<*>,
                fragment: PublicFeedFragment,
                links: List<DsApiCustomLink>?
        ) {
            publicQuickLinksLiveData.removeObservers(fragment.viewLifecycleOwner)
            // Quick links go straight to the adapter; a null list is passed through as is.
            fragment.feedPostAdapter.setCustomLinks(links)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_terms, menu)
        val helperActivity = helperActivity
        // Runs after inflation so the terms menu items already exist when the helper activity
        // refreshes its tint; skipped when there is no helper activity.
        helperActivity?.refreshMenuTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only a recreated fragment restores the sphere id and login result; a fresh one keeps the
        // zero defaults.
        if (savedInstanceState != null) {
            sphereId = savedInstanceState.getLong("com.garlevio.android.voicestorm.SphereId")
            loginResult = savedInstanceState.getInt("com.garlevio.android.voicestorm.loginResult")
        }
        // The factory is rebuilt on each view creation from the app instance and the
        // PublicFeedRepository object, and create is called on it directly rather than through a
        // ViewModelProvider.
        publicFeedViewModelFactory = PublicFeedViewModel.PublicFeedViewModelFactory(
                VoiceStormApp.getInstance(), publicFeedRepository = PublicFeedRepository
        )
        publicFeedViewModel = publicFeedViewModelFactory.create(PublicFeedViewModel::class.java)
        binding = FragmentPublicFeedBinding.inflate(inflater, container, false)
        binding.primaryButton.setOnClickListener { v -> onSignInClick(this@PublicFeedFragment, v) }
        // When the view model reports more posts, the empty state offers both sign-in and create
        // account, and the container gets no bottom padding. Otherwise only sign-in is shown and
        // 16 dp of bottom padding is added.
        if (publicFeedViewModel.hasMorePosts()) {
            binding.emptyText.setText(R.string.public_feed_login_sign_in_or_create_account)
            binding.actionButton.visibility = View.VISIBLE
            binding.actionButton.setOnClickListener { v ->
                onCreateAccountClick(
                        this@PublicFeedFragment,
                        v
                )
            }
            binding.container.setPadding(
                    Utilities.dpToPx(context, 16f),
                    0,
                    Utilities.dpToPx(context, 16f),
                    0
            )
        } else {
            binding.emptyText.setText(R.string.public_feed_login_sign_in)
            binding.actionButton.visibility = View.GONE
            binding.container.setPadding(
                    Utilities.dpToPx(context, 16f),
                    0,
                    Utilities.dpToPx(context, 16f),
                    Utilities.dpToPx(context, 16f)
            )
        }
        // Called before feedPostAdapter and customPageViewModel are assigned below. This works
        // because LiveData delivers to observers only once the view lifecycle has started, which
        // is after onCreateView returns.
        observeViewModel()
        val helperActivity = helperActivity
        // The width handed to the adapter falls back to 0 when there is no helper activity to
        // estimate it.
        val featureWith = if (helperActivity != null) {
            helperActivity.estimateViewWidth(binding.feedList, container)
        } else {
            0
        }
        feedPostAdapter = FeedAdapter(binding.root.context, featureWith)
        binding.feedList.adapter = feedPostAdapter
        feedPostAdapter.setListeners(this)
        // The container's height is known only after layout, so the bottom spacing decoration is
        // added on the first global layout pass, sized to container.measuredHeight and drawn in
        // the divider colour.
        binding.container.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.feedList.addItemDecoration(
                                ItemDecorations.BottomSpacingDecoration(
                                        binding.container.measuredHeight,
                                        0,
                                        ContextCompat.getColor(binding.root.context, R.color.divider)
                                )
                        )
                        // Removing the listener stops each later layout pass from stacking another
                        // decoration on the list.
                        binding.container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
        // The base class receives binding.root as its content, and the base class's rootView is
        // what the framework gets back.
        setContentView2(binding.root)
        customPageViewModel = ViewModelProvider(this).get(CustomPageViewModel::class.java)
        return rootView
    }

    /**
     * A Success with a non-null list replaces the adapter's posts and stops the refresh spinner. A
     * Failure shows the default load error along with the response's error, if any. A Success
     * holding null changes nothing, so the spinner keeps its state.
     */
    private fun handlePostsResult(result: Result<List<DsApiPost>, DsError>) {
        if (result is Result.Success) {
            val posts = (result as Result.Success<List<DsApiPost>>).value
            if (posts != null) {
                // setting the sharable flag to true
                for (post in posts) {
                    post.sharable = true
                }
                feedPostAdapter.setUnknownViewType(3)
                feedPostAdapter.setPosts(posts)
                feedPostAdapter.notifyDataSetChanged()
                swipeRefreshLayout.isRefreshing = false
            }
        } else if (result is Result.Failure) {
            // dsApiResponse may be null, in which case handleErrors gets a null error and only the
            // default message.
            val error = (result as Result.Failure<DsError>).failure.dsApiResponse
            handleErrors(
                    true,
                    getString(R.string.public_feed_posts_load_error_default),
                    null,
                    error?.error
            )
        }
    }

    /**
     * Each call asks the view model for its LiveData again and requests posts with the same fixed
     * arguments. Every observer removes itself after its first value through the companion
     * handlers.
     */
    private fun observeViewModel() {
        val publicPagesLiveData = publicFeedViewModel.getFeedTitle()
        val publicQuickLinksLiveData = publicFeedViewModel.getCustomLinks()
        val publicPostsLiveData = publicFeedViewModel.loadPosts(
                465,
                false,
                null,
                null
        )
        publicPostsLiveData.observe(
                viewLifecycleOwner
        ) { result: Result<List<DsApiPost>, DsError> ->
            onPublicPostsChanged(
                    publicPostsLiveData,
                    this@PublicFeedFragment,
                    result
            )
        }
        publicPagesLiveData.observe(
                viewLifecycleOwner
        ) { url: String? ->
            onPagesChanged(
                    publicPagesLiveData,
                    this@PublicFeedFragment,
                    url
            )
        }
        publicQuickLinksLiveData.observe(
                viewLifecycleOwner
        ) { links: List<DsApiCustomLink>? ->
            onQuickLinksChanged(
                    publicQuickLinksLiveData,
                    this@PublicFeedFragment,
                    links
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPause, which sends INVISIBLE to the same post views.
        dispatchPostDisplayHint(View.VISIBLE)
    }

    override fun onPause() {
        super.onPause()
        dispatchPostDisplayHint(View.INVISIBLE)
    }

    /**
     * Only the RecyclerView's current child views are reached, so posts not laid out get no hint;
     * children without a post_view are skipped by the null-safe call.
     */
    private fun dispatchPostDisplayHint(displayHint: Int) {
        val viewGroup = binding.feedList
        val viewCount = viewGroup.childCount
        if (viewCount > 0) {
            var i: Int
            val size = viewCount
            i = 0
            while (i < size) {
                val child = viewGroup.getChildAt(i)
                val postView =
                        child?.findViewById<PostView?>(R.id.post_view)
                postView?.dispatchDisplayHint(displayHint)
                i += 1
            }
        }
    }

    // Interface method implementations

    override fun onPostResponse(response: DsApiResponse<*>?, requestId: Int, extra: Any?) {
    }

    override fun onPostRefreshed(post: DsApiPost) {}
    override fun onPostAdded(post: DsApiPost) {}
    override fun onFacebookShare(view: ShareView) {}
    override fun onLinkedInShare(view: ShareView) {}
    override fun onTwitterShare(view: ShareView) {}
    override fun onShareAll(view: ShareView) {}
    override fun onVote(postId: String, optionId1: Long, optionId2: Long, optionId3: Long) {}
    override fun onFirstItemBound() {}
    override fun onPostsReset() {}

    /**
     * Pull-to-refresh subscribes to all three sources again, since the previous observers removed
     * themselves after their first value.
     */
    override fun onRefresh() {
        super.onRefresh()
        observeViewModel()
    }

    override fun onEndReached() {}
    override fun onReactionClick(view: View, reactionType: DsApiEnums.ProviderReactionTypeEnum) {}
    override fun onPostAction(post: DsApiPost, action: Int, vararg args: Any?) {}
    override fun onLiveStreamState(post: DsApiPost, liveStreamStateEnum: DsApiEnums.LiveStreamStateEnum) {}
    override fun onPostLongClick(postView: PostView, post: DsApiPost) {}
    override fun onPostClick(postView: PostView) {
        // The view tag must be a DsApiPost or null; a null tag sends a null post id. Whether the
        // view's media was playing is forwarded in the bundle.
        val post = postView.tag as DsApiPost?
        val builder = BundleBuilder.of()
        builder.putString("com.garlevio.android.voicestorm.PostId", post?.postId)
        builder.putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
        builder.putInt("com.garlevio.android.voicestorm.loginResult", loginResult)
        builder.putBooleanValue(
                "BUNDLE_NATIVE_VIDEO_PLAYING", postView.isMediaPlaying)
        val bundle = builder.bundle
        ActivityNavigator.openDestinationWithExtras(
                activity,
                ActivityNavigator.Destination.PublicPostFull,
                bundle
        )
    }

    override fun onSurveyResults(post: DsApiPost, surveyResults: DsApiSurveyResults) {}
    override fun onMediaViewEvent(
            defaultVideoPlayerEventListener: MediaViewTracker,
            eventType: DsApiEnums.MediaViewEventTypeEnum
    ) {
    }

    /**
     * Tags that are not posts are ignored; a post opens by its id through CarouselView.
     */
    override fun onItemClick(view: View) {
        if (view.tag is DsApiPost) {
            val post = view.tag as DsApiPost
            CarouselView.openPostById(binding.root.context, post.postId)
        }
    }

    /**
     * Custom page sections, keyed by Long ids, go straight into the adapter.
     */
    override fun onSectionsLoaded(modulesMap: Map<Long, CustomPageSectionItem>) {
        feedPostAdapter.setCustomPages(modulesMap)
    }

    override fun onPageError(response: DsApiResponse<*>?) {}
    override fun onItemImageClick(pollOptionGroupView: PollOptionGroupView, itemId: Long, position: Int) {}

    /**
     * Like, comment and share on a discussion header each open sign-in, not account creation; the
     * header's tag is read as the post whose id goes to login.
     */
    override fun onLikeToggled(discussionHeaderView: DiscussionHeaderView) {
        launchLogin(discussionHeaderView, false)
    }

    override fun onCommentToggled(discussionHeaderView: DiscussionHeaderView) {
        launchLogin(discussionHeaderView, false)
    }

    override fun onShareToggled(discussionHeaderView: DiscussionHeaderView) {
        launchLogin(discussionHeaderView, false)
    }

    override fun onCountClicked(discussionHeaderView: DiscussionHeaderView, countLabel: String?) {
    }

    /**
     * Document title and document clicks also route to sign-in.
     */
    override fun onTitleClicked(documentsView: DocumentsView) {
        launchLogin(documentsView, false)
    }

    override fun onDocumentClicked(documentsView: DocumentsView, documentInfo: DsApiDocumentInfo) {
        launchLogin(documentsView, false)
    }

    /**
     * Only views tagged with a DsApiCustomLink open anything; the link is opened with the quick
     * links type.
     */
    override fun onLinkClick(view: View) {
        if (view.tag is DsApiCustomLink) {
            val link = view.tag as DsApiCustomLink
            QuickLinkView.openLink(binding.root.context, link, DsApiEnums.CustomLinkTypeEnum.QuickLinks)
        }
    }

    // Post image gallery
    override fun onImageGalleryClicked(postId: String) {
        // Unlike onPostClick, the post id comes in as an argument rather than from a view tag.
        val builder = BundleBuilder.of()
        builder.putString("com.garlevio.android.voicestorm.PostId", postId)
        builder.putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
        builder.putInt("com.garlevio.android.voicestorm.loginResult", loginResult)
        builder.putBooleanValue(
                "BUNDLE_NATIVE_VIDEO_PLAYING", false)
        // The same full-post destination is used as for onPostClick; this flag asks it to open
        // the image gallery, with video playback off.
        builder.putBooleanValue("BUNDLE_POST_IMAGE_GALLERY", true)
        val bundle = builder.bundle
        ActivityNavigator.openDestinationWithExtras(
                activity,
                ActivityNavigator.Destination.PublicPostFull,
                bundle
        )
    }

    /**
     * Shows the caption track dialog as a child fragment, given the player and the current locale
     * from LanguageManager.
     */
    override fun onCaptionsChanged(player: VideoPlayer) {
        SelectTextTrackDialog.show(
                childFragmentManager, player, LanguageManager.currentLocale
        )
    }

    /**
     * Any generic click routed here also goes to sign-in.
     */
    override fun onClick(view: View) {
        launchLogin(view, false)
    }

    // Opens the login screen, returning to the public feed afterwards
    fun launchLogin(view: View, createAccount: Boolean): Boolean {
        // A DsApiPost tag passes its id to the login screen, and a null tag sends no id; any other
        // tag type fails the cast.
        val post = view.tag as DsApiPost?
        if (sphereId <= 0) {
            // The fallback sphere id is stored in the field, so later post bundles reuse it.
            val dsApiSettings = DsApiSettings.getInstance()
            sphereId = dsApiSettings.getSphereId()
        }
        val builder = BundleBuilder.of()
        builder.putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
        // loginResult is always sent as -3 here, whatever the field holds.
        builder.putInt("com.garlevio.android.voicestorm.loginResult", -3)
        // Names the public feed as the screen to return to after login.
        builder.putString(
                "com.garlevio.android.voicestorm.HomeUpActivity",
                ActivityNavigator.Destination.PublicFeed.toString()
        )
        builder.putString("com.garlevio.android.voicestorm.PostId", post?.postId)
        builder.putBooleanValue("com.garlevio.android.voicestorm.CreateAccount", createAccount)
        val bundle = builder.bundle
        ActivityNavigator.openDestinationWithExtras(
                binding.root.context,
                ActivityNavigator.Destination.Login,
                bundle
        )
        // Always returns true.
        return true
    }

    /**
     * Form submissions are ignored in the public feed.
     */
    override fun onFormSubmitted(urlData: Map<String, String>, status: Int) {
    }
}
