/*
 * Decides in onCreate which member to show, then in onCreateView wires the header and buttons and
 * starts a load through ProfileViewModel. load asks the view model to reload the current user, or
 * to reset rankings for another member, and always refreshes and selects that member's
 * leaderboards. Results come back on four LiveData streams observed for the view's lifetime. Each
 * observer filters by userId and rebuilds one section: the user header, the details and awards, or
 * the leaderboard rows. userHolder is shared state, and the leaderboard rows read the display name
 * from it when they are built.
 */
package com.garlevio.android.voicestorm.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.award.MemberAwardDetailActivity
import com.garlevio.android.voicestorm.databinding.ProfileBadgeBinding
import com.garlevio.android.voicestorm.databinding.ProfileBinding
import com.garlevio.android.voicestorm.databinding.ProfileFieldBinding
import com.garlevio.android.voicestorm.databinding.ProfileLeaderboardBinding
import com.garlevio.android.voicestorm.databinding.ProfileViewBinding
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankActivity
import com.garlevio.android.voicestorm.profile.cache.CurrentUserHolder
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiUser
import com.toyota.one.R

/**
 * Shows one member's profile: name, title and photo, the profile details, the awards earned and
 * the leaderboards with the member's rank. The member comes from the UserId argument and defaults
 * to the current user, whose profile can also be edited from here.
 */
class ProfileViewFragment : HelperFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView; load and stopLoading use it, so they can only run once the view exists.
     */
    private lateinit var binding: ProfileBinding
    /**
     * Inflated into headerLayout and attached at once, then reached only through safe calls.
     */
    private var headerBinding: ProfileViewBinding? = null
    private lateinit var viewModel: ProfileViewModel
    /**
     * Stays 0 until onCreate; afterwards it holds the member shown and isCurrentUser compares
     * against it.
     */
    private var userId = 0L
    /**
     * For the current user it wraps the DsApiCurrentUser singleton, for other members the
     * DsApiUser the view model emits.
     */
    private var userHolder: CurrentUserHolder? = null

    private val isCurrentUser: Boolean
        get() = userId == DsApiCurrentUser.getInstance().userId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        // The default applies only when the key is absent, so an explicit UserId of 0 still gives
        // 0 here, and the check below turns it into the current user.
        userId = args.getLong(USER_ID_KEY, DsApiCurrentUser.getInstance().userId)
        if (userId == 0L) {
            userId = DsApiCurrentUser.getInstance().userId
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProfileBinding.inflate(inflater, container, false)
        headerBinding = DataBindingUtil.inflate(inflater, R.layout.profile_header, binding.headerLayout, true)
        headerBinding?.setFragment(this)
        binding.refreshLayout.setOnRefreshListener(this)
        binding.setEditable(isCurrentUser)
        // The binding's names do not follow its layout: messageButton is the layout's edit-profile
        // button (profile_profile_edit_profile) and editButton its view-leaderboards button.
        binding.messageButton.visibility = if (isCurrentUser) View.VISIBLE else View.GONE
        binding.messageButton.setText(R.string.profile_edit_profile)
        binding.messageButton.setOnClickListener { editProfile() }
        binding.editButton.setText(R.string.title_activity_all_leaderboards)
        binding.editButton.setOnClickListener { openLeaderboards() }
        binding.backButton.setOnClickListener { activity?.onBackPressed() }
        binding.shareButton.visibility = View.GONE
        binding.menuButton.visibility = View.GONE

        // For the current user the header is filled at once from the singleton, before any network
        // answer arrives.
        if (isCurrentUser) {
            userHolder = CurrentUserHolder(DsApiCurrentUser.getInstance())
            bindUser()
        }
        // The observers use viewLifecycleOwner, so they are dropped with the view and attached
        // again on the next onCreateView.
        observeViewModel()
        load()
        return binding.root
    }

    /**
     * Pull-to-refresh repeats the whole load, spinner included.
     */
    override fun onRefresh() {
        load()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the edit screen, the profile is reloaded to show the changes.
        if (requestCode == REQUEST_EDIT_PROFILE) {
            // The singleton is read again so the header shows its present values before the reload
            // answers.
            if (isCurrentUser) {
                userHolder = CurrentUserHolder(DsApiCurrentUser.getInstance())
                bindUser()
            }
            load()
        }
    }

    /**
     * Called by the header once the avatar has been loaded or has failed; the header keeps its
     * placeholder on failure.
     */
    fun onProfileImage(loaded: Boolean) {
        // A failed avatar stays at half opacity, for example 0.5 over the placeholder.
        headerBinding?.avatarImage?.alpha = if (loaded) 1f else 0.5f
    }

    private fun load() {
        // The loading flag and spinner stay on until bindUser, bindProfile or an error event calls
        // stopLoading; bindLeaderboards never clears them.
        binding.setLoading(true)
        binding.refreshLayout.isRefreshing = true
        if (isCurrentUser) {
            viewModel.reload()
        } else {
            viewModel.resetRankings(userId)
        }
        // Both leaderboard calls run for every member, the current user included.
        viewModel.refreshLeaderboard(userId)
        viewModel.selectLeaderboard(userId)
    }

    private fun stopLoading() {
        binding.setLoading(false)
        binding.refreshLayout.isRefreshing = false
    }

    private fun observeViewModel() {
        viewModel.getCurrentUser().observe(viewLifecycleOwner, Observer { user: DsApiUser? ->
            if (user != null && user.id == userId) {
                // For the current user the holder wraps the singleton rather than the emitted
                // user, so the header reads the singleton's fields.
                userHolder = if (isCurrentUser) CurrentUserHolder(DsApiCurrentUser.getInstance()) else CurrentUserHolder(user)
                bindUser()
            }
        })
        viewModel.getProfileLiveData().observe(viewLifecycleOwner, Observer { profile: DsApiProfile? ->
            if (profile != null && profile.userId == userId) {
                bindProfile(profile)
            }
        })
        // The emitted value is not read: any change rebuilds every leaderboard row from getMembers
        // and getSortedLeaderboards.
        viewModel.getMemberLiveData().observe(viewLifecycleOwner, Observer { bindLeaderboards() })
        viewModel.getLoadStatus().observe(viewLifecycleOwner, Observer { event ->
            val error: DsApiError = event?.getContent() ?: return@Observer
            stopLoading()
            handleErrors(true, getString(R.string.profile_load_error_default), null, error)
        })
    }

    private fun bindUser() {
        // Without a holder or a user it returns early and leaves the loading state on.
        val holder = userHolder ?: return
        val user = holder.user ?: return
        binding.setProfileState(holder)
        // The layout's expressions fill nameView with the points; they run now, so the name
        // below stays.
        binding.executePendingBindings()
        val name = displayName(user)
        binding.nameView.text = name
        binding.bioView.text = user.title
        // The bio row is hidden for a null or empty title.
        binding.bioView.visibility = if (user.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        headerBinding?.let {
            it.setViewModel(holder)
            it.primaryText.text = name
            it.secondaryText.text = user.title
        }
        stopLoading()
    }

    private fun displayName(user: DsApiUser): String {
        if (!user.displayName.isNullOrEmpty()) {
            return user.displayName!!
        }
        // Missing parts are left out: firstName "Ana" with lastName null gives "Ana", and both
        // null give "".
        return listOfNotNull(user.firstName, user.lastName).joinToString(" ")
    }

    /**
     * Fills the details, one row a field, and the awards. A field that names other members opens
     * the first one's profile when tapped.
     */
    private fun bindProfile(profile: DsApiProfile) {
        // Detached from its context, the fragment binds nothing and the spinner keeps running.
        val context = context ?: return
        val inflater = LayoutInflater.from(context)
        // Rows are cleared first, so a second profile emission does not duplicate them.
        binding.infoLayout.removeAllViews()
        profile.details?.forEach { details ->
            val field = ProfileField.create(context, details) ?: return@forEach
            val text = field.toDisplayString() ?: return@forEach
            val row = ProfileFieldBinding.inflate(inflater, binding.infoLayout, true)
            row.labelView.text = field.name
            row.valueView.text = text
            if (field.userIds.isNotEmpty()) {
                // Only the first listed member is linked; the id is captured at bind time.
                val firstUserId = field.userIds[0]
                row.root.setOnClickListener { ActivityNavigator.openProfile(context, firstUserId) }
            }
        }

        binding.badgesTable.removeAllViews()
        val awards = profile.awards ?: emptyList()
        awards.forEachIndexed { index, award ->
            val row = ProfileBadgeBinding.inflate(inflater, binding.badgesTable, true)
            row.setAward(award)
            row.awardIcon.userAwardResponse = award
            row.awardTitle.text = award.title
            row.awardDescription.text = award.description
            // index is the award's position in this list, passed on to the detail screen.
            row.root.setOnClickListener { MemberAwardDetailActivity.launch(context, userId, index) }
        }
        // The badge count is shown only when there is at least one award.
        binding.badgesText.visibility = if (awards.isEmpty()) View.GONE else View.VISIBLE
        binding.badgesText.text = awards.size.toString()
        stopLoading()
    }

    /**
     * One row a leaderboard, those the member is ranked in first; a tap opens its ranking.
     */
    private fun bindLeaderboards() {
        val context = context ?: return
        val inflater = LayoutInflater.from(context)
        binding.tagsLayout.removeAllViews()
        // A null map leaves every row unranked, since each lookup below falls back to the unranked
        // text.
        val members = viewModel.getMembers(userId)
        // Computed once for all rows, and null if the user has not been bound yet.
        val name = userHolder?.user?.let { displayName(it) }
        for (leaderboard in viewModel.getSortedLeaderboards(userId)) {
            val row = ProfileLeaderboardBinding.inflate(inflater, binding.tagsLayout, true)
            row.name.text = leaderboard.title
            // Ranks are looked up by leaderboardId; a leaderboard with no entry shows as unranked.
            val member = members?.get(leaderboard.leaderboardId)
            row.subtitle.text = if (member != null) {
                getString(R.string.leaderboard_current_user_title, member.rank)
            } else {
                getString(R.string.leaderboard_unranked)
            }
            row.root.setOnClickListener {
                LeaderBoardRankActivity.launch(context, leaderboard.leaderboardId, userId, name)
            }
        }
    }

    private fun openLeaderboards() {
        val args = Bundle()
        args.putLong(USER_ID_KEY, userId)
        // The name is null when no user has been bound yet.
        args.putString("com.garlevio.android.voicestorm.UserName", userHolder?.user?.let { displayName(it) })
        ActivityNavigator.openDestinationWithExtras(context, ActivityNavigator.Destination.AllLeaderboards, args)
    }

    private fun editProfile() {
        // No extras are passed; the button that calls this is visible only for the current user.
        val intent = ActivityNavigator.createIntent(context, ActivityNavigator.Destination.ProfileEdit, null, null)
        // The answer comes back through onActivityResult, which reloads whatever the result code.
        startActivityForResult(intent, REQUEST_EDIT_PROFILE)
    }

    companion object {
        private const val USER_ID_KEY = "com.garlevio.android.voicestorm.UserId"
        /**
         * Matched in onActivityResult to recognise the answer from the edit screen.
         */
        private const val REQUEST_EDIT_PROFILE = 1201

        val fragmentTag: String = ProfileViewFragment::class.java.name + ".FRAGMENT_TAG"

        /**
         * Adds no UserId, so onCreate's default, the current user, applies.
         */
        fun newInstance(): ProfileViewFragment = ProfileViewFragment()
    }
}
