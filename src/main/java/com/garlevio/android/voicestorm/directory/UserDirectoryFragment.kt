/*
 * Shows a scrolling directory of users loaded a page at a time through UserDirectoryViewModel,
 * with browsing by letter and free-text search from the action bar. Every load first calls
 * resetSearch, which sets the query, the search type, the replacing flag and the offset, and then
 * calls loadUsers. The users LiveData observer either replaces the list with the page or appends
 * it, and stores the server's next offset. Reaching the end of the list fetches another page, and
 * a finished StartsWith search moves on to the following letter. Pages loaded with no query are
 * also kept in allUsers, so collapsing the search restores the unfiltered list without fetching it
 * again.
 */
package com.garlevio.android.voicestorm.directory

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.DividerItemDecoration
import com.garlevio.android.voicestorm.EndlessScrollAdapter
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.SearchViewBinder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.DirectoryBindingBase
import com.garlevio.android.voicestorm.databinding.UserDirectoryItemBinding
import com.garlevio.android.voicestorm.profile.ProfileField
import com.garlevio.android.voicestorm.util.RecyclerItemClickSupport
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.type.DsApiDirectoryUser
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiEnums.UserDirectorySearchType
import com.toyota.one.R

class UserDirectoryFragment : HelperFragment(), SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
	private lateinit var viewModel: UserDirectoryViewModel
	private lateinit var binding: DirectoryBindingBase
	private lateinit var searchView: SearchView
	/**
	 * Offset for the next page request. The observer sets it from the response's next value, and
	 * the scroll logic treats 0 as no further page for the current query.
	 */
	private var offset = 0
	/**
	 * When true, the next result clears the list instead of appending to it; the observer sets it
	 * back to false after one replacement.
	 */
	private var replacing = false
	private var query: String? = null
	private var searchType: UserDirectorySearchType? = null
	private val adapter: UserDirectoryAdapter = UserDirectoryAdapter()
	/**
	 * Backing list for the adapter; item counts, bindings and item IDs all index straight into it.
	 */
	private var users: MutableList<DsApiDirectoryUser> = ArrayList()
	/**
	 * Holds every page loaded while query was null, with allUsersOffset as the offset to continue
	 * from, so the unfiltered list can be put back after a search.
	 */
	private var allUsers: MutableList<DsApiDirectoryUser> = ArrayList()
	private var allUsersOffset = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
		viewModel = ViewModelProviders.of(this).get(UserDirectoryViewModel::class.java)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.menu_directory, menu)
		val binder = SearchViewBinder(context!!)
		val searchMenuItem = menu.findItem(R.id.menu_directory_search)
		searchView = binder.bind(searchMenuItem, this, this)
		searchView.queryHint = getString(R.string.people_directory_search_hint)
		helperActivity!!.refreshMenuTint()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
	}

	/**
	 * Hides the list while the search field is open; the users observer shows it again when a
	 * submitted query returns.
	 */
	override fun onMenuItemActionExpand(item: MenuItem): Boolean {
		binding.directoryUsersLayout.visibility = View.GONE
		return true
	}

	/**
	 * Restores the cached unfiltered list and its paging position. resetSearch sets offset to 0,
	 * so offset must be assigned after it; in the other order, offset 0 with no search type would
	 * stop onEndReached from loading more.
	 */
	override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
		binding.directoryEmptyLayout.visibility = View.GONE
		binding.directoryUsersLayout.visibility = View.VISIBLE
		users.clear()
		users.addAll(allUsers)
		adapter.notifyDataSetChanged()
		resetSearch(null, null, false)
		offset = allUsersOffset
		return true
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = DirectoryBindingBase.inflate(inflater, container, false)
		binding.directoryRecyclerView.adapter = adapter
		val layoutManager = LinearLayoutManager(context)
		binding.directoryRecyclerView.layoutManager = layoutManager
		val context = context
		if (context != null) {
			val dividerItemDecoration = DividerItemDecoration(Utilities.dpToPx(context, 1f), ContextCompat.getColor(context, R.color.divider))
			binding.directoryRecyclerView.addItemDecoration(dividerItemDecoration)
		}
		setupListeners()
		// Loads only when the list is empty, so a view recreated over existing fragment fields
		// keeps its rows and paging state.
		if (users.isEmpty()) {
			resetSearch(null, null, true)
			loadUsers()
			binding.directoryLoadingBar.visibility = View.VISIBLE
		}
		binding.directoryEmptyLayout.visibility = View.GONE
		binding.directoryUsersLayout.visibility = View.VISIBLE
		observeViewModel()
		return binding.root
	}

	private fun setupListeners() {
		adapter.setScrollListener(object : EndlessScrollAdapter.OnScrollBoundaryListener {
			override fun onEndReached() {
				// Fetches more while the current query still has pages (offset not 0). For a
				// letter search that has not reached Z, it starts the next letter. Free-text and
				// unfiltered lists stop once offset is 0.
				if (offset != 0 || searchType == UserDirectorySearchType.StartsWith && query != "Z") {
					// if we are starting a new command, adjust the query accordingly
					if (offset == 0) {
						// Example: after the last page of StartsWith "C", offset is 0, so the
						// search becomes "D" with replacing false, and its results are appended
						// below the C entries.
						resetSearch(nextLetter(query!!), UserDirectorySearchType.StartsWith, false)
					}
					binding.directoryMoreLoadingBar.visibility = View.VISIBLE
					loadUsers()
				}
			}

			override fun onFirstItemBound() {}
		})
		val itemClickSupport = RecyclerItemClickSupport.attach(binding.directoryRecyclerView)
		// Opens the profile for the clicked row's userId; getItemId returns Long.MIN_VALUE for a
		// position outside users.
		itemClickSupport.setOnItemClickListener { recyclerView: RecyclerView, position: Int, _: View? ->
			val adapter = recyclerView.adapter
			if (adapter != null) {
				val id = adapter.getItemId(position)
				ActivityNavigator.openProfile(context, id)
			}
		}
	}

	/**
	 * Every new search goes through here, so offset always restarts at 0.
	 */
	private fun resetSearch(query: String?, searchType: UserDirectorySearchType?, replacing: Boolean) {
		this.query = query
		this.searchType = searchType
		this.replacing = replacing
		offset = 0
	}

	/**
	 * The view's tag must be a String holding the letter; a letter search replaces the current
	 * list.
	 */
	fun onLetterClicked(view: View) {
		val letter = view.tag as String
		resetSearch(letter, UserDirectorySearchType.StartsWith, true)
		loadUsers()
		binding.directoryLoadingBar.visibility = View.VISIBLE
	}

	/**
	 * A submitted query has no search type, so onEndReached pages it only while offset is nonzero
	 * and never moves on to another letter.
	 */
	override fun onQueryTextSubmit(query: String): Boolean {
		resetSearch(query, null, true)
		loadUsers()
		searchView.clearFocus()
		return true
	}

	/**
	 * Hides the no-results view as soon as the text changes; returning false leaves the
	 * SearchView's default handling in place.
	 */
	override fun onQueryTextChange(newText: String): Boolean {
		binding.directoryEmptyLayout.visibility = View.GONE
		return false
	}

	private fun loadUsers() {
		// Pages are always requested 100 at a time; results come back through the LiveData
		// observed in observeViewModel.
		viewModel.search(query, searchType, offset, 100)
	}

	private fun hideProgress() {
		binding.directoryLoadingBar.visibility = View.GONE
		binding.directoryMoreLoadingBar.visibility = View.GONE
	}

	private fun observeViewModel() {
		viewModel.getUsersLiveData().observe(viewLifecycleOwner, { usersResult: DsApiDirectoryUsers ->
			hideProgress()
			// Users with neither a first nor a last name are dropped, so a page can show fewer
			// rows than were requested while offset still follows the server's next value.
			val result: List<DsApiDirectoryUser> = filterUnnamed(usersResult.users!!)
			if (replacing) {
				if (!users.isEmpty()) {
					users.clear()
				}
				users.addAll(result)
				adapter.notifyDataSetChanged()
				replacing = false
			} else {
				// When appending, only the new range is notified, so existing rows are not
				// rebound.
				val start = users.size
				users.addAll(result)
				adapter.notifyItemRangeInserted(start, result.size)
			}
			offset = usersResult.next
			// Only unfiltered pages feed the cache. Example: two unfiltered pages add their rows
			// to allUsers and leave allUsersOffset at the second page's next value.
			if (query == null) {
				allUsers.addAll(result)
				allUsersOffset = offset
			}
			binding.directoryUsersLayout.visibility = View.VISIBLE
			binding.directoryEmptyLayout.visibility = View.GONE
		})
		viewModel.getErrorLiveData().observe(viewLifecycleOwner, Observer { _: DsApiError? ->
			hideProgress()
			// An error during an unfiltered load only hides the progress bars; an error for a
			// query or a letter swaps the list for the empty layout.
			if (query != null) {
				binding.directoryUsersLayout.visibility = View.GONE
				binding.directoryEmptyLayout.visibility = View.VISIBLE
			}
		})
	}

	private fun nextLetter(query: String): String {
		// Adds one to the first character's code, so "A" becomes "B"; any characters after the
		// first are dropped.
		return (query[0] + 1).toString()
	}

	private fun filterUnnamed(result: List<DsApiDirectoryUser>): List<DsApiDirectoryUser> {
		val filtered: MutableList<DsApiDirectoryUser> = ArrayList()
		for (user in result) {
			val isBlank = user.lastName.isNullOrEmpty() && user.firstName.isNullOrEmpty()
			if (!isBlank) {
				filtered.add(user)
			}
		}
		return filtered.toList()
	}

	inner class UserDirectoryAdapter : EndlessScrollAdapter() {
		override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val binding = UserDirectoryItemBinding.inflate(
					LayoutInflater.from(context),
					viewGroup,
					false)
			return UserViewHolder(binding)
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			super.onBindViewHolder(holder, position)
			val viewHolder = holder as UserViewHolder
			viewHolder.bind(users[position])
		}

		override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
			val userViewHolder = holder as UserViewHolder
			userViewHolder.unbind()
		}

		override fun getItemCount(): Int {
			return users.size
		}

		override fun getItemId(position: Int): Long {
			// Returns Long.MIN_VALUE instead of throwing for a position outside users.
			return if (position >= 0 && users.size > position) {
				users[position].userId
			} else Long.MIN_VALUE
		}

		// User Directory Presentation Object
		inner class UserViewHolder internal constructor(private val binding: UserDirectoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
			/**
			 * Uses only the first details entry, and details must not be null. An email entry gets
			 * no subtitle when the community's email visibility is Never; any other entry is
			 * formatted through ProfileField, which can also yield null.
			 */
			private fun getSubtitle(user: DsApiDirectoryUser): String? {
				var subtitle: String? = null
				if (!user.details!!.isEmpty()) {
					val details = user.details!!.first()
					val canViewEmail = details.typeEnum != DsApiEnums.UserDetailsTypeEnum.Email || DsApiSettings.getInstance().communitySettings.emailVisibilityEnum != DsApiEnums.EmailVisibilityEnum.Never
					if (canViewEmail) {
						val profileField = ProfileField.create(context!!, details)
						subtitle = profileField?.toDisplayString()
					}
				}
				return subtitle
			}

			/**
			 * Joins first and last name with a space when both are present, uses whichever one is
			 * present alone, and returns null when both are empty. Example: first "A" and last "B"
			 * give "A B".
			 */
			private fun getDisplayName(user: DsApiDirectoryUser): String? {
				var displayName: String? = null
				if (!TextUtils.isEmpty(user.firstName)) {
					displayName = user.firstName
				}
				if (!TextUtils.isEmpty(user.lastName)) {
					displayName = if (displayName != null) "$displayName ${user.lastName}" else user.lastName
				}
				return displayName
			}

			fun bind(user: DsApiDirectoryUser) {
				binding.setDirectoryUser(user)
				binding.setDirectory(viewModel)
				binding.nameView.text = getDisplayName(user)
				ViewUtils.setTextOrHide(binding.titleView, getSubtitle(user))
			}

			/**
			 * Called when the holder is recycled, so the item binding no longer refers to the old
			 * user.
			 */
			fun unbind() {
				binding.setDirectoryUser(null)
			}
		}
	}

	companion object {
		val FRAGMENT_TAG = UserDirectoryFragment::class.java.simpleName + ".FRAGMENT_TAG"
	}
}
