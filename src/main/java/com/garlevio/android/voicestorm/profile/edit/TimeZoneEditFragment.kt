package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.profile.edit.TimeZoneViewModel.TimeZoneCallback
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.toyota.one.R

/**
 * Lets the user choose the time zone of their profile from a list.
 */
class TimeZoneEditFragment : ConfirmChangesFragment(), TimeZoneCallback {

    private lateinit var timeZoneEditViewModel: TimeZoneViewModel
    private lateinit var timeZoneAdapter: TimeZoneAdapter
    /**
     * Holds the retry action from the most recent network error, so a later positive dialog result
     * can re-run it.
     */
    private var errorTask: Runnable? = null

    /**
     * Shows the loaded time zones in the list
     */
    override fun onTimeZonesLoaded(timeZones: List<DsApiTimeZone>) {
        timeZoneAdapter.setTimeZones(timeZones)
    }

    /**
     * Override to rebind recycler view and refresh check boxes
     */
    override fun onTimeZoneSelected(selectedTimeZone: DsApiTimeZone) {
        timeZoneAdapter.notifyDataSetChanged()
    }

    /**
     * Override to re-attempt network operation when user accepts network error dialog
     */
    override fun onActivityResultHandled(resultCode: Int, data: Intent): Boolean {
        // Only a positive result with a stored retry is consumed here; every other result falls
        // through to the base handling.
        if (resultCode == Activity.RESULT_OK && errorTask != null) {
            errorTask!!.run()
            return true
        }

        return super.onActivityResultHandled(resultCode, data)
    }

    /**
     * Callback for network errors
     */
    override fun onError(apiResponse: DsApiResponse<*>, errorTask: Runnable) {
        // Stored before any dialog is shown, so the retry is already in place when the dialog
        // result returns.
        this.errorTask = errorTask
        // A simple error dialog is shown only when the default handling did not already deal with
        // the error.
        if (!handleErrors(false, null, null, apiResponse.error)) {
            GenericDialogFragment.showSimpleDialog(
                getHelperActivity(), ErrorMessages.getErrorMessage(getHelperActivity(), null, apiResponse.error),
                false
            )
        }
    }

    /**
     * User has agreed to discard any changes that they have made
     */
    override fun onDiscardChanges() {
        // The selection is reset before leaving, so the shared view model does not keep a
        // discarded choice.
        timeZoneEditViewModel.resetTimeZone()
        getHelperActivity()!!.onBackPressed()
    }

    /**
     * User has agreed to save their changed data to the server
     */
    override fun onSaveChanges() {
        timeZoneEditViewModel.saveUser()
    }

    /**
     * Check if current data differs from the data we retrieved from the server
     */
    override fun hasUnsavedChanges(): Boolean {
        return timeZoneEditViewModel.isTimeZoneChanged()
    }

    /**
     * @see Fragment
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getHelperActivity()!!.setTitle(R.string.profile_field_time_zone)

        // Scoped to this fragment, so the selection survives configuration changes but not leaving
        // the screen.
        timeZoneEditViewModel =
            ViewModelProviders.of(this).get(TimeZoneViewModel::class.java).also {
                it.setCallback(this)
            }
    }

    /**
     * Builds the list UI
     *
     * @see Fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_time_zone_edit, container, false).apply {
            // The adapter is created before loading starts, so onTimeZonesLoaded can always reach
            // it.
            timeZoneAdapter = TimeZoneAdapter()

            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(this@TimeZoneEditFragment.context)
            recyclerView.adapter = timeZoneAdapter

            getHelperActivity()!!.hideKeyboard(null)

            // Load the time zones
            timeZoneEditViewModel.loadTimeZones()
        }
    }

    /**
     * Passes the selected time zone to the profile edit model and leaves the screen
     */
    override fun onSaveSuccess() {
        // The view model is scoped to the host activity, so the profile edit screen shares this
        // instance and sees the new time zone.
        ViewModelProviders.of(getHelperActivity()!!).get(ProfileEditViewModel::class.java).apply {
            updateTimeZone(timeZoneEditViewModel.userSelectedTimeZone)
        }

        // The time zone is handed over before navigating back, so the previous screen reads the
        // updated value.
        getHelperActivity()!!.onBackPressed()
    }

/**
* Builds a list of Time Zones for user to choose from by check box
*/
inner class TimeZoneAdapter :
    RecyclerView.Adapter<TimeZoneAdapter.TimeZoneViewHolder>() {

        private var timeZones: List<DsApiTimeZone> = emptyList()

        private fun getTimeZone(position: Int): DsApiTimeZone = timeZones[position]

        override fun getItemCount(): Int = timeZones.size

        override fun onBindViewHolder(holder: TimeZoneViewHolder, position: Int) {
            holder.bind(getTimeZone(position))
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): TimeZoneViewHolder = TimeZoneViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_checkbox, parent, false)
            )

        inner class TimeZoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {
            // Both views are required in the item layout; a missing id throws here instead of at
            // bind time.
            private val textView = itemView.findViewById<TextView>(sdk.pendo.io.R.id.text)!!
            private val checkBox = itemView.findViewById<CheckBox>(sdk.pendo.io.R.id.checkbox)!!
            private lateinit var timeZone: DsApiTimeZone

            init {
                // Forward clicking on the check box to this holder
                checkBox.setOnClickListener(this)
            }

            /**
             * Sets the label and check state for a specific time zone
             *
             */
            fun bind(timeZone: DsApiTimeZone) {
                this.timeZone = timeZone
                // For example, an offset of "+05:30" and a name of "India" give "(UTC+05:30)
                // India".
                textView.text = String.format(
                    "(UTC%s) %s", timeZone.offset, timeZone.fullName
                )

                // The check state is set on every bind, because recycled holders keep the state of
                // their previous item.
                checkBox.isChecked = timeZoneEditViewModel.isSameTimeZone(timeZone)

                // Set event handling
                checkBox.setOnClickListener(this)
            }

            /**
             * Event handler for clicking on one of the time zone options
             *
             */
            override fun onClick(v: View) {
                // The view model decides the resulting check state, so a click on an already
                // selected zone can leave it checked.
                checkBox.isChecked = timeZoneEditViewModel.selectTimeZone(timeZone)
            }
        }

        fun setTimeZones(timeZones: List<DsApiTimeZone>) {
            this.timeZones = timeZones
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged()
        }

    }
}
