/*
 * Shows one leaderboard's ranked users in a swipe-refreshable, endlessly scrolling list, with a
 * toolbar spinner for switching leaderboards. The fragment arguments supply the viewed user's id
 * and name and the starting leaderboard id. onActivityCreated gets LeaderboardViewModel,
 * subscribes to its live data and asks for the first page of rankings. Each rankings emission
 * fills the header through bindRankHeader, then hands the list to the inner RankAdapter through
 * updateRankList. A changed-ids emission rebuilds the spinner, and picking another entry or
 * reaching the list end requests rankings again; viewModel is assigned in onActivityCreated, so no
 * callback that touches it may run earlier.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garlevio.android.voicestorm.DividerItemDecoration
import com.garlevio.android.voicestorm.EndlessScrollAdapter
import com.garlevio.android.voicestorm.SpinnerAdapter
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.LeaderboardBinding
import com.garlevio.android.voicestorm.databinding.LeaderboardItemBinding2
import com.garlevio.dsapi.rest.DateFormatter
import com.garlevio.android.voicestorm.util.RecyclerItemClickSupport
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser
import com.toyota.one.R

class LeaderBoardRankFragment : HelperFragment(), AdapterView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, EndlessScrollAdapter.OnScrollBoundaryListener {

    private lateinit var binding: LeaderboardBinding
    private lateinit var viewModel: LeaderboardViewModel
    
    /**
     * Overwritten by every row bind, so it holds the last bound row rather than a tapped one.
     */
    private var selectedUser: DsApiLeaderboardUser? = null
    /**
     * Stays 0 until onCreate reads the fragment arguments.
     */
    private var currentUserId: Long = 0
    private var spinner: Spinner? = null
    private var userName: String? = null
    /**
     * Starts at -1, is replaced from the arguments in onCreateView and then follows the spinner
     * selection.
     */
    private var leaderboardId: Long = -1
    /**
     * Keeps the last selected spinner index so the spinner can be rebuilt at the same place when
     * no positive leaderboard id is known.
     */
    private var spinnerPosition: Int = -1

    /**
     * Set the spinner to display available leaderboards.
     */
    private fun displayLeaderboards() {
        // Clears the activity title before the spinner is attached to the host activity.
        activity!!.setTitle(null)
        spinner = SpinnerAdapter.findOrCreateSpinner(hostActivity)
        
        spinner?.let { spinner ->
            val array = viewModel.sortedLeaderboards

            val context = hostActivity.getRootLayout()!!.context
            spinner.adapter = SpinnerAdapter(context, array, true, LeaderboardLabelProvider())

            //find the currently selected item based on id in args
            if (0 < leaderboardId)
                // Only a positive id is looked up, so with 0 or -1 the previous spinnerPosition is
                // reused as is.
                spinnerPosition = viewModel.indexOfLeaderboard(array, leaderboardId)

            spinner.setSelection(spinnerPosition)
            // A selection event for the id already shown only refreshes the content description in
            // onItemSelected, so the rankings are not requested twice.
            spinner.onItemSelectedListener = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setMenuVisibility(true)

        // Read in onCreate, which runs before onCreateView and onActivityCreated, so both ids are
        // set when they are first compared.
        currentUserId = args.getLong("com.garlevio.android.voicestorm.UserId")
        userName = args.getString("com.garlevio.android.voicestorm.UserName")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LeaderboardBinding.inflate(inflater, container, false)

        //swipe refresh layout colors
        binding.swipeRefresh.setColorSchemeColors(VoiceStormApp.getAccentColor())
        binding.swipeRefresh.setOnRefreshListener(this)

        val adapter = RankAdapter()
        adapter.setScrollListener(this)
        // The adapter is kept in the binding, and updateRankList later reads it back from rankData
        // to push new rows.
        binding.setRankData(adapter)

        //find line thickness / separator color
        binding.recyclerView.addItemDecoration(DividerItemDecoration.TopSpacingDecoration(resources.getDimensionPixelSize(R.dimen.leaderboard_top_separator_height),
                Utilities.dpToPx(context!!, 1f), ContextCompat.getColor(context!!, R.color.divider)))

        //get the leaderboard Id out of args that was passed in
        leaderboardId = args.getLong("com.garlevio.android.voicestorm.LeaderboardId")

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The ViewModel is scoped to this fragment, so it outlives configuration changes together
        // with the fragment.
        viewModel = ViewModelProviders.of(this).get(LeaderboardViewModel::class.java)
        observeViewModel()
        setupItemClickListener()

        //this is to set the list ranking
        viewModel.requestRankings(leaderboardId, false)
        // The refresh spinner is turned off again by the rankings observer once data arrives.
        binding.swipeRefresh.isRefreshing = true
    }

    /**
     * Scrolls to the current user's rank
     */
    private fun scrollToCurrentUser() {
        val pos = viewModel.indexOfUser(currentUserId)
        // indexOfUser gives a negative value when the user is not in the loaded list, and then
        // nothing scrolls.
        if (pos >= 0)
            binding.recyclerView.scrollToPosition(pos)
    }

    /**
     * On item click open the user's profile
     */
    private fun setupItemClickListener() {
        RecyclerItemClickSupport.attach(binding.recyclerView).setOnItemClickListener { recyclerView, position, _ ->
            val id = recyclerView.adapter!!.getItemId(position)
            ActivityNavigator.openProfile(context, id)
        }
    }

    /**
     * Adapter for the leaderboard user ranks
     */
    internal inner class RankAdapter : EndlessScrollAdapter() {
        /**
         * Replaced as a whole by setUserRanks, never edited in place.
         */
        private var userRanks: List<DsApiLeaderboardUser> = ArrayList()

        init {
            // Stable ids are the users' ids, so each user should appear only once in a list.
            setHasStableIds(true)
        }

        override fun getItemCount(): Int {
            return userRanks.size
        }

        override fun getItemId(position: Int): Long {
            // With three rows, positions 0 to 2 map to user ids and position 3 gives
            // Long.MIN_VALUE.
            return if (position in 0 until userRanks.size) {
                // Throws if a rank entry has no user.
                userRanks[position].user!!.id
            } else {
                Long.MIN_VALUE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
            val p = LeaderboardItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
            return RankViewHolder(p)
        }

        fun setUserRanks(userRankList: List<DsApiLeaderboardUser>) {
            userRanks = userRankList
            // Rebinds every row, since the new list has no diff against the old one.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            // Rows are bound only when there is data and the holder is a rank row.
            if (!userRanks.isEmpty() && holder is RankViewHolder) {
                val user = userRanks[position]
                holder.bind(user)
            }
        }

        internal inner class RankViewHolder(private val binding: LeaderboardItemBinding2) : RecyclerView.ViewHolder(binding.root) {

            fun bind(leaderboardUser: DsApiLeaderboardUser) {
                selectedUser = leaderboardUser
                binding.setUser(leaderboardUser)

                // Passes the whole ViewModel to the row layout as its item variable.
                binding.setItem(viewModel)

                //set background color when current user is found in Leaderboard rank
                if (selectedUser!!.user!!.id == currentUserId) {
                    // Both branches set a background because holders are recycled; setting it in
                    // only one branch would leave the highlight on other users' rows.
                    binding.rootLayout.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_leaderboard_selected, null)
                } else {
                    binding.rootLayout.background = ViewUtils.createButtonBackground()
                }

                // Left null when the entry has no user, so the name text is cleared.
                binding.name.text = (leaderboardUser.user?.let { ApiUtils.userDisplayName(context!!, it) })
                binding.points.text = "${leaderboardUser.points} ${getString(R.string.leaderboard_points)}"
            }
        }
    }

    /**
     * API call to get the leaderboard users and their ranks
     */
    override fun onRefresh() {

        // Refresh is allowed only when the viewed user is the signed-in user; for anyone else
        // swipe refresh is turned off and its spinner stopped.
        val isOwner = currentUserId == DsApiCurrentUser.getInstance().userId
        if (isOwner) {
            binding.swipeRefresh.isEnabled = true
            binding.swipeRefresh.isRefreshing = true
            // Reloads the leaderboard list with a null argument and the first page of rankings for
            // the current leaderboard.
            viewModel.requestLeaderboards(null)
            viewModel.requestRankings(leaderboardId, false)
        } else {
            binding.swipeRefresh.isEnabled = false
            binding.swipeRefresh.isRefreshing = false
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {}

    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, selectedId: Long) {
        // reload the rankings when a different leaderboard is chosen
        if (selectedId != leaderboardId) {
            leaderboardId = selectedId
            viewModel.requestRankings(leaderboardId, false)
            spinnerPosition = position
        } else {
            // use the selected leaderboard title as the spinner's content description
            spinner?.let { spinner ->
                val item = spinner.selectedItem as DsApiLeaderboard
                spinner.contentDescription = item.title
            }
        }
    }

    /**
     * User header with the Most Recent Rank
     */
    private fun bindRankHeader() {
        var rank: String? = null
        // A null member means the viewed user has no rank on this leaderboard, which shows the
        // unranked text.
        val leaderboardUser = viewModel.getMember(leaderboardId, currentUserId)
        if (leaderboardUser != null) {
            // The signed-in user gets the current-user title; anyone else gets a title that also
            // names userName.
            rank = if (currentUserId == DsApiCurrentUser.getInstance().userId) {
                getString(R.string.leaderboard_current_user_title, leaderboardUser.rank)
            } else {
                getString(R.string.leaderboard_selected_user_title, userName, leaderboardUser.rank)
            }
        } else {
            rank = getString(R.string.leaderboard_unranked)
        }
        binding.emptyText.text = rank

        // Null when the leaderboard is not loaded, which leaves the date line empty.
        val dateStr = viewModel.getLeaderboard(leaderboardId)?.let { leaderboard ->
            String.format(getString(R.string.leaderboard_date_format), DateFormatter.format(leaderboard.userRanksLastUpdateDate))
        }

        // Tapping the header jumps to the viewed user's row.
        binding.container.setOnClickListener { v ->
            scrollToCurrentUser()
        }
        binding.titleText.text = dateStr
        binding.swipeRefresh.isRefreshing = false
    }

    private fun updateRankList(rankList: List<DsApiLeaderboardUser>) {
        binding.rankData?.setUserRanks(rankList)
        // The IsScrolled argument decides whether each new list scrolls to the viewed user.
        val isScrolled = args.getBoolean("IsScrolled")
        if (isScrolled) {
            scrollToCurrentUser()
        }
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Live Data from View Model - Observe when leaderboards change
     */
    private fun observeViewModel() {
        // Each change of ids rebuilds the spinner and its adapter from the sorted leaderboards.
        viewModel.observeChangedIds().observe(this) { displayLeaderboards() }
        viewModel.observeRankings().observe(this, Observer { rankList ->
            binding.swipeRefresh.isRefreshing = false
            // The header is bound before the rows are replaced, on every rankings emission.
            bindRankHeader()
            updateRankList(rankList)
        })
        viewModel.observeError().observe(this, Observer { dsApiError ->
            // A successful load posts its null error here too: only a real one is shown.
            if (dsApiError != null) handleErrors(true, getString(R.string.leaderboard_load_error_default), null, dsApiError)
        })
    }

    /**
     * Scroll Boundary Interface fired when the end of list is reached
     */
    override fun onEndReached() {
        // Further pages are requested only while the ViewModel reports more, so reaching the end
        // of the last page does nothing.
        if (viewModel.hasMorePages()) {
            viewModel.requestRankings(leaderboardId, true)
            binding.swipeRefresh.isRefreshing = true
        }
    }

    override fun onFirstItemBound() {}

    /*----------  Companion object for tag usage  ----------*/

    companion object {
        /**
         * Yields "LeaderBoardRankFragment.FRAGMENT_TAG".
         */
        private val fragmentTag = LeaderBoardRankFragment::class.java.simpleName + ".FRAGMENT_TAG"

        val tag: String
            get() = LeaderBoardRankFragment.fragmentTag
    }

    /**
     * Gives the spinner each leaderboard's id and its title, with an empty label when the title is
     * null.
     */
    private class LeaderboardLabelProvider : SpinnerAdapter.ItemMapper<DsApiLeaderboard>() {
        override fun getItemId2(leaderboard: DsApiLeaderboard): Long {
            return leaderboard.leaderboardId
        }

        override fun getItemLabel(leaderboard: DsApiLeaderboard): CharSequence {
            return leaderboard.title.orEmpty()
        }
    }
}
