/*
 * Shows every leaderboard of a user as a list of inflated rows and opens the rank screen for a
 * tapped row. onCreate reads the user id and the auto-open flag from the arguments. onCreateView
 * shows a loading message, asks LeaderboardViewModel for the boards and subscribes to its member
 * and error streams. Each member update rebuilds the whole list from the view model's sorted
 * boards and member map, and the first update with boards can jump straight to the first board's
 * rank screen. onRefresh repeats the request.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.databinding.LeaderboardItemBinding
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.toyota.one.R

class LeaderBoardListFragment : ProgressFragment() {
    /**
     * Holds -1 only until onCreate fills it from the arguments or from the current user's id.
     */
    private var userId: Long = -1
    private lateinit var viewModel: LeaderboardViewModel
    private var autoOpenFirst = false

    //region Lifecycle METHODS
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(LeaderboardViewModel::class.java)
        // The key matches the one LeaderBoardRankActivity.launch writes. Without it, the list is
        // for the signed-in user.
        userId = args.getLong("com.garlevio.android.voicestorm.UserId",
                DsApiCurrentUser.getInstance().userId)
        autoOpenFirst = args.getBoolean(BUNDLE_AUTO_OPEN_FIRST, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        setContentLayout(R.layout.fragment_all_leaderboards)
        showMessage(getString(R.string.progress_bar_loading), true)
        viewModel.requestLeaderboards(userId)
        // The observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // set up again with each new view.
        observeViewModel()
        return view
    }
    //endregion

    //region UI EVENTS
    /**
     * Handles the click event on a profile row. The tag has to be set in the view to the
     * leaderboard ID
     */
    fun onRowClick(v: View) {
        if (v.tag != null) {
            // The cast assumes the row's tag was set to the leaderboard id as a Long. Any other
            // tag type throws a ClassCastException.
            openRank(v.tag as Long)
        }
    }

    private fun observeViewModel() {
        viewModel.observeMembers().observe(viewLifecycleOwner,
                Observer { boardList: List<*> ->
                    showLeaderboards(boardList)
                })
        viewModel.observeError().observe(viewLifecycleOwner,
                Observer { error: DsApiError? -> showError(error) })
    }

    private fun showLeaderboards(boardList: List<*>) {
        val root = findView(R.id.all_leaderboards_table) as ViewGroup
        // The table is cleared first, so each update replaces the rows rather than appending to
        // them.
        root.removeAllViews()
        var itemAdded = false
        // The list passed in by the observer is not read. The boards come sorted from the view
        // model for this user.
        val leaderboards: List<DsApiLeaderboard> = viewModel.getSortedLeaderboardsFor(userId)
        for (lb in leaderboards) {
            // This lookup does not depend on lb. When it returns null, no rows are added and the
            // loading message stays.
            val leaderboardMembers = viewModel.getMembersFor(userId) ?: continue
            val row = LeaderboardItemBinding.inflate(LayoutInflater.from(context), root, true)
            // The member map is keyed by leaderboard id, which gives this row the user's entry for
            // that board.
            row.setMember(leaderboardMembers[lb.leaderboardId])
            row.setLeaderboard(lb)
            row.setFragment(this)
            itemAdded = true
        }
        // The message area is hidden only when at least one row was built.
        if (itemAdded) {
            showMessage(null, false)
        }
        // Open the rank by auto if set.
        if (autoOpenFirst && leaderboards.isNotEmpty()) {
            // The flag is cleared before opening, so later updates, such as those after onRefresh,
            // do not open the rank screen again.
            autoOpenFirst = false
            openRank(leaderboards[0].leaderboardId)
        } else {
            // Animate the change.
            ViewUtils.beginDelayedTransition(rootView as ViewGroup)
        }
    }

    //endregion

    //region PRIVATE HELPERS
    private fun showError(dsApiError: DsApiError?) {
        // A null error is ignored. The shared handler gets the first chance, with the profile
        // default text. Only if it declines is a leaderboard-specific message shown in the message
        // area.
        if (dsApiError != null) {
            val handled = handleErrors(true,
                    getString(R.string.profile_load_error_default), null, dsApiError)
            if (!handled) {
                val message = ErrorMessages.getErrorMessage(context, R.string.leaderboard_load_error_default, dsApiError)
                showMessage(message, false)
            }
        }
    }

    private fun openRank(leaderboardId: Long) {
        // Passes along the user name from this fragment's arguments. helperActivity must be
        // present, because the !! throws when the fragment is detached.
        LeaderBoardRankActivity.launch(helperActivity!!, leaderboardId, userId, args.getString("com.garlevio.android.voicestorm.UserName"))
    }

    public override fun onRefresh() {
        super.onRefresh()
        viewModel.requestLeaderboards(userId)
    }
    //endregion

    companion object {
        private val FRAGMENT_TAG = LeaderBoardListFragment::class.java.simpleName + ".FRAGMENT_TAG"
        //region PUBLICS
        private const val BUNDLE_AUTO_OPEN_FIRST = "BUNDLE_AUTO_OPEN_FIRST"

        /**
         * Returns a fragment with no arguments. The hosting activity sets them from its intent.
         */
        fun create(): LeaderBoardListFragment {
            return LeaderBoardListFragment()
        }
        //endregion
    }
}
