/*
 * Shows the user's notification preferences as switches in mobile and email sections, and saves
 * the ones the user toggles. Preference groups come from VoiceStormCache and are reloaded through
 * NotificationTaskFragment only when the cache says they need a refresh. Results come back through
 * createCallback, which is given the receiving method's name as a string. Each toggle goes into
 * changedPreferences, keyed by preference id. That map survives recreation through saved state,
 * overrides the loaded value when a row is bound, and makes a save action appear. Saving sends the
 * map, stores the returned groups in the cache and leaves the screen.
 */
package com.garlevio.android.voicestorm.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference
import com.toyota.one.R
import org.parceler.Parcels

class NotificationSettingsFragment : ProgressFragment() {

  /**
   * Assigned in onCreateView before either loading path can call populatePreferences.
   */
  lateinit var recyclerView: RecyclerView
  /**
   * Maps a preference id to the switch state the user picked; only ids toggled since the screen
   * opened are present, and the whole map is what gets saved.
   */
  lateinit var changedPreferences: MutableMap<String, Boolean>

  /**
   * Shows a loading message and asks the task fragment to load preferences, with the result going
   * to onUserNotificationPreferences. The same method is also passed by name as the retry action
   * when a load fails.
   */
  @CallbackKeep
  private fun fetchPreferences() {
    showMessage(getString(R.string.progress_bar_loading), true)
    NotificationTaskFragment.findOrCreate(fragmentManager)
      .loadUserNotificationPreferences(createCallback("onUserNotificationPreferences"))
  }

  /**
   * Hides the message and builds a new adapter from the cached groups; the !! throws if the cache
   * holds none.
   */
  private fun populatePreferences() {
    showMessage(null, false)
    recyclerView.adapter =
        PreferencesAdapter(VoiceStormCache.getPreferenceGroups()!!)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Starts with an empty map on first creation; after recreation the map saved in
    // onSaveInstanceState is unwrapped, so unsaved toggles are kept.
    changedPreferences = if (savedInstanceState == null) {
      HashMap()
    } else {
      Parcels.unwrap(savedInstanceState.getParcelable(CHANGED_NOTIFICATION_PREFERENCES))
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    contentLayout = R.layout.fragment_notification_setting
    // Pull-to-refresh is off; preferences load only when the cache needs a refresh, or on retry
    // after an error.
    swipeRefreshLayout.isEnabled = false
    recyclerView = findView(R.id.notification_settings_recycler) as RecyclerView
    requireActivity().title = getString(R.string.fragment_title_notification_settings)
    // Lets onPrepareOptionsMenu add the save action once something has changed.
    setHasOptionsMenu(true)
    // Fresh cached groups fill the list at once and skip a load; otherwise a loading message shows
    // until onUserNotificationPreferences fills the list.
    if (VoiceStormCache.preferenceGroupsNeedRefresh()) {
      fetchPreferences()
    } else {
      populatePreferences()
    }
    return rootView
  }

  /**
   * Treats any menu selection as the save action and sends changedPreferences; the reply goes to
   * onPostUserNotificationPreferences.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    NotificationTaskFragment.findOrCreate(fragmentManager).savePreferences(changedPreferences,
        createCallback("onPostUserNotificationPreferences")
      )
    return true
  }

  /**
   * On success the returned groups replace the cache, a toast shows and the screen closes. On
   * failure the error is shown with no retry action, and changedPreferences is kept so the user
   * can save again.
   */
  @CallbackKeep
  fun onPostUserNotificationPreferences(result: NotificationTaskFragment.PreferenceGroups) {
    if (ApiUtils.isSuccessful(result.response)) {
      VoiceStormCache.setPreferenceGroups(result)
      ViewUtils.showToast(context, getString(R.string.success))
      requireActivity().onBackPressed()
    } else {
      handleErrors(true, null, null, result.response.error)
    }
  }

  /**
   * Rebuilt on each invalidateOptionsMenu from a toggle. The save item shows once any id is in
   * changedPreferences, even if the user has switched that preference back to its first value.
   */
  override fun onPrepareOptionsMenu(menu: Menu) {
    menu.clear()
    if (!changedPreferences.isEmpty()) {
      menu.add(getString(R.string.notification_settings_save))
          .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }
    super.onPrepareOptionsMenu(menu)
  }

  /**
   * Packs the map with Parcels.wrap; onCreate unwraps it under the same key.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    outState.putParcelable(CHANGED_NOTIFICATION_PREFERENCES, Parcels.wrap(changedPreferences))
    super.onSaveInstanceState(outState)
  }

  /**
   * On success caches the groups and fills the list; on failure shows the error with
   * fetchPreferences as the retry action.
   */
  @CallbackKeep
  fun onUserNotificationPreferences(result: NotificationTaskFragment.PreferenceGroups) {
    if (ApiUtils.isSuccessful(result.response)) {
      VoiceStormCache.setPreferenceGroups(result)
      populatePreferences()
    } else {
      handleErrors(true, null, createCallback("fetchPreferences"), result.response.error)
    }
  }

  // Lists the mobile section, then the email section; each non-empty section is a header followed by its items
  private inner class PreferencesAdapter(result: NotificationTaskFragment.PreferenceGroups) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private val headerViewType = 0
    private val itemViewType = 1
    /**
     * Read once when the adapter is built, so a cache update needs a new adapter, which
     * populatePreferences creates.
     */
    private var emailPreferences: List<DsApiUserNotificationPreference> = result.emailPreferences
    private var mobilePreferences: List<DsApiUserNotificationPreference> = result.mobilePreferences

    /**
     * Each non-empty section adds one header row plus its items, and an empty section adds
     * nothing. Example: 3 mobile and 2 email items give 4 + 3 = 7 rows.
     */
    override fun getItemCount(): Int {
      var itemCount = 0
      if (!mobilePreferences.isEmpty()) {
        itemCount += 1 + mobilePreferences.size
      }
      if (!emailPreferences.isEmpty()) {
        itemCount += 1 + emailPreferences.size
      }
      return itemCount
    }

    /**
     * When mobile items exist, position 0 is their header. Subtracting the mobile block (header
     * plus items) then re-bases the position so that 0 means the email header. Example with 3
     * mobile items: position 4 becomes 0, the email header; position 2 becomes -2, an item.
     */
    override fun getItemViewType(position: Int): Int {
      var pos = position
      if (!mobilePreferences.isEmpty()) {
        if (pos == 0) {
          return headerViewType
        }
        pos -= 1 + mobilePreferences.size
      }
      return if (!emailPreferences.isEmpty() && pos == 0) {
        headerViewType
      } else itemViewType
    }

    /**
     * Uses the same re-basing as getItemViewType. Rows in the mobile block turn negative and so
     * fail the email checks. Example with 3 mobile and 2 email items: position 6 becomes 2 and
     * binds emailPreferences[1].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      var pos = position
      if (!mobilePreferences.isEmpty()) {
        if (pos == 0) {
          (holder as HeaderViewHolder).bind(getString(R.string.notification_settings_header_mobile))
        } else if (pos > 0 && pos <= mobilePreferences.size) {
          (holder as SwitchViewHolder).bind(mobilePreferences[pos - 1])
        }
        pos -= 1 + mobilePreferences.size
      }
      if (!emailPreferences.isEmpty()) {
        if (pos == 0) {
          (holder as HeaderViewHolder).bind(getString(R.string.notification_settings_header_email))

        } else if (pos > 0 && pos <= emailPreferences.size) {
          (holder as SwitchViewHolder).bind(emailPreferences[pos - 1])
        }
      }
    }

    /**
     * Headers use the platform single-text row; items and any other type get the switch row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return when {
        viewType == headerViewType -> {
          val view = LayoutInflater.from(context).inflate(
            android.R.layout.simple_list_item_1,
            parent,
            false
          )
          HeaderViewHolder(view)
        }
        viewType == itemViewType -> {
          val view =
            LayoutInflater.from(context).inflate(
              R.layout.item_switchable,
              parent,
              false
            )
          SwitchViewHolder(view)
        }
        else -> {
          val view =
            LayoutInflater.from(context).inflate(
              R.layout.item_switchable,
              parent,
              false
            )
          SwitchViewHolder(view)
        }
      }
    }

    /**
     * Detaches the listener before reuse, so setting isChecked in the next bind does not fire
     * onCheckedChanged and record a change the user never made.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
      if (holder is SwitchViewHolder) {
        holder.switchView.setOnCheckedChangeListener(null)
      }
    }

    /**
     * A single preference row: toggling the switch records the choice, and a long press shows the
     * preference description in a dialog.
     */
    private inner class SwitchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
      View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
      private val titleView: TextView
      lateinit var preference: DsApiUserNotificationPreference
      val switchView: SwitchCompat

      init {
        titleView = itemView.findViewById<View>(R.id.item_switchable_text) as TextView
        switchView = itemView.findViewById<View>(R.id.item_switchable_switch) as SwitchCompat
        itemView.setOnLongClickListener(this)
      }

      /**
       * A choice already in changedPreferences wins over the loaded enabled value, so toggles
       * persist through scrolling and recreation. The listener is attached last so that setting
       * isChecked here is not recorded.
       */
      fun bind(preference: DsApiUserNotificationPreference) {
        this.preference = preference
        titleView.text = preference.displayName
        if (changedPreferences.containsKey(preference.id)) {
          preference.id?.let { id ->
            changedPreferences[id]?.let { switchView.isChecked = it }
          }
        } else {
          switchView.isChecked = preference.enabled
        }
        switchView.setOnCheckedChangeListener(this)
      }

      /**
       * Stores the new state under the preference id, which must be non-null, then rebuilds the
       * menu so the save item appears.
       */
      override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        changedPreferences[preference.id!!] = isChecked
        activity!!.invalidateOptionsMenu()
      }

      /**
       * Returns true so the long press counts as handled.
       */
      override fun onLongClick(v: View): Boolean {
        val dialogBuilder = CustomAlertDialogBuilder(context)
        dialogBuilder.applyMessage(preference.description)
        dialogBuilder.create().show()
        return true
      }
    }

    /**
     * A section title row; fake bold is set once when the holder is created, since holders are
     * reused.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      private val titleView: TextView = itemView.findViewById(android.R.id.text1)

      fun bind(text: String?) {
        titleView.text = text
      }

      init {
        titleView.paint.isFakeBoldText = true
      }
    }
  }

  companion object {
    private const val CHANGED_NOTIFICATION_PREFERENCES = "CHANGED_NOTIFICATION_PREFERENCES"
    /**
     * Built from the class name; the activity uses it as the tag when adding this fragment.
     */
    private val FRAGMENT_TAG = NotificationSettingsFragment::class.java.name + ".FRAGMENT_TAG"

    fun getFragmentTag(): String {
      return FRAGMENT_TAG
    }
  }
}
