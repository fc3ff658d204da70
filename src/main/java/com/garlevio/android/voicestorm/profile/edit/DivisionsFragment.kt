/*
 * Shows the community's divisions and lets the user change which ones are selected and save the
 * choice. Divisions are loaded through DivisionsViewModel, which calls back into onDivisions.
 * Saving goes through the activity-scoped ProfileEditViewModel, and its user and error LiveData
 * close the progress dialog and leave the screen. The flags editing, editEnabled and
 * savingDivisions together decide the toolbar button's icon and enabled state, and whether a
 * LiveData update is acted on. Both view models are set in onCreate, so they exist before
 * onCreateView fetches and observes.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder
import com.garlevio.android.voicestorm.customviews.DivisionsView
import com.garlevio.android.voicestorm.databinding.DivisionsFragmentBinding
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.type.DsApiDivisions
import com.toyota.one.R
import com.birbit.android.jobqueue.TagConstraint

class DivisionsFragment : HelperFragment(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var divisionViewModel: DivisionsViewModel
    private lateinit var profileEditViewModel: ProfileEditViewModel
    private var editing = false
    private var editButton: ImageView? = null
    private var editEnabled = false
    private var discardChanges = false
    private var savingDivisions = false
    private lateinit var binding: DivisionsFragmentBinding
    /**
     * While editing, the toolbar button shows the done icon and is enabled only if editEnabled is
     * true, so setSaveError(false, ...) blocks saving. Outside editing it always shows the edit
     * icon and stays enabled.
     */
    private fun updateEditMode() {
        binding.divisionsView.setEditMode(editing)
        editButton?.let {
            it.setImageDrawable(ContextCompat.getDrawable(context!!,
                if (editing) R.drawable.ic_done_white_selector else R.drawable.ic_edit))
            it.isEnabled = !editing || editEnabled
        }
        helperActivity?.refreshMenuTint()
    }

    /**
     * A changed selection asks the user first unless discardChanges is set. Choosing not to save
     * sets that flag, so the back press that follows passes straight through instead of showing
     * the dialog again.
     */
    private fun handleBackPressed() {
        if (binding.divisionsView.hasSelectionChanged() && !discardChanges) {
            val dialog = CustomAlertDialogBuilder(context)
            dialog.applyMessageRes(R.string.dialog_title_save_changes)
            dialog.applyPositiveButtonRes(R.string.dialog_save_changes_positive) { dialog, which -> saveDivisions() }
            dialog.applyNegativeButtonRes(R.string.dialog_save_changes_negative) { dialog, which ->
                discardChanges = true
                helperActivity!!.onBackPressed()
            }
            dialog.show()
        } else {
            helperActivity!!.onBackPressed()
        }
    }

    private fun saveDivisions() {
        // The flag is set before the request so the user observer can tell that the next update
        // answers this save. The progress dialog stays up until one of the observers dismisses it.
        savingDivisions = true
        GenericDialogFragment.showNonRetainedDialog(activity, getString(R.string.progress_bar_saving), false)
        val divisions = binding.divisionsView.selectedDivisions
        profileEditViewModel.saveDivisions(divisions)
    }

    private fun observeViewModel() {
        // The user LiveData is acted on only while a save is pending. Any other emission, such as
        // the current value delivered when observing starts, is ignored.
        profileEditViewModel.userLiveData.observe(viewLifecycleOwner, Observer {
            if (savingDivisions) {
                savingDivisions = false
                GenericDialogFragment.dismissDialog(fragmentManager)
                it?.let { user ->
                    user.divisions?.let { userDivisions ->
                        profileEditViewModel.applyDivisionSelection(userDivisions)
                    }
                }

                binding.divisionsView.setInitialSelection(null)
                helperActivity!!.onBackPressed()
            }
        })
        // An error closes a pending save's dialog. If handleErrors does not deal with it, the
        // message goes into the binding, and a non-empty message makes the done button refuse to
        // save.
        profileEditViewModel.errorLiveData.observe(viewLifecycleOwner, Observer { result ->
            result.getContent()?.let { apiError ->
                if (savingDivisions) {
                    savingDivisions = false
                    GenericDialogFragment.dismissDialog(fragmentManager)
                }
                if (!handleErrors(false, null, null, apiError))
                    binding.setErrorMessage(ErrorMessages.getErrorMessage(context, null, apiError))
            }
        })
    }

    @CallbackKeep
    private fun onDivisions(divisionsResponse: DsApiResponse<DsApiDivisions>) {
        // The refresh spinner stops whether or not the request succeeded.
        binding.swipeRefreshLayout.isRefreshing = false
        if (ApiUtils.isSuccessful(divisionsResponse)) {
            // A response with no selectable divisions leaves the previously bound divisions in
            // place.
            if (DivisionsView.hasSelectableDivisions(divisionsResponse.result)) {
                binding.setDivisions(divisionsResponse.result)
            }
        } else if (!handleErrors(false, null, createCallback("fetchDivisions"),
                divisionsResponse.error)) {
            ViewUtils.showToast(context,
                ErrorMessages.getErrorMessage(context, null, divisionsResponse.error))
        }
    }

    @CallbackKeep
    fun fetchDivisions() {
        // When divisions are disabled in the community settings, nothing is requested and
        // onDivisions never runs.
        if (DsApiSettings.getInstance().communitySettings.enableDivisions) {
            divisionViewModel.fetchDivisions { response -> onDivisions(response) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Both view models are scoped to the activity, so they outlive this fragment's recreation
        // and are shared with the activity's other fragments.
        profileEditViewModel = ViewModelProviders.of(helperActivity!!)
            .get(ProfileEditViewModel::class.java)
        divisionViewModel = ViewModelProviders.of(helperActivity!!)
            .get(DivisionsViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_divisions, menu)
        val layoutInflater = LayoutInflater.from(context)
        // The button is inflated as a custom action view so it can change its drawable and enabled
        // state directly.
        editButton = layoutInflater.inflate(R.layout.menu_discussion_custom_view,
            helperActivity!!.getToolbar(), false) as ImageView
        editButton!!.setOnClickListener { _ ->
            if (!editing) {
                editing = true
                updateEditMode()
            } else {
                // Pressing the button while editing saves only when no error message is shown.
                if (TextUtils.isEmpty(binding.getErrorMessage())) {
                    saveDivisions()
                }
            }
        }
        menu.findItem(R.id.menu_divisions_edit).actionView = editButton
        // Editing is forced on every time the menu is created, which overrides the value restored
        // in onCreateView.
        editing = true
        updateEditMode()
        helperActivity?.refreshMenuTint()
        helperActivity?.setTitle(R.string.divisions_title)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The editing state is restored from saved state. It only matters until
        // onCreateOptionsMenu turns editing on again.
        editing = savedInstanceState != null && savedInstanceState.getBoolean(BUNDLE_EDITING_DIVISIONS)
        binding = DivisionsFragmentBinding.inflate(inflater, container, false)
        binding.swipeRefreshLayout.setColorSchemeColors(VoiceStormApp.getAccentColor())
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        // Pull-to-refresh is off, so a refresh happens only when onRefresh is called directly.
        binding.swipeRefreshLayout.isEnabled = false // disable touch events to refresh
        binding.setFragment(this)
        helperActivity!!.hideKeyboard(null)
        fetchDivisions()
        binding.setUser(DsApiCurrentUser.getInstance().user)
        binding.emptyView.visibility = View.GONE

        observeViewModel()
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up goes through the save prompt. ProfileEditActivity returns false for this id, so
            // the item reaches the fragment.
            android.R.id.home -> {
                handleBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRefresh() {
        // Edit mode is left before the divisions are reloaded.
        editing = false
        updateEditMode()
        fetchDivisions()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BUNDLE_EDITING_DIVISIONS, editing)
    }

    override fun onStop() {
        super.onStop()
        // Pending background messaging jobs carrying this fragment's tag are cancelled when the
        // fragment stops.
        VoiceStormApp.getInstance().messagingService.cancelJobsInBackground(null, TagConstraint.ANY, FRAGMENT_TAG)
    }

    /**
     * The message is shown in the binding, and editEnabled decides whether the done button can be
     * pressed while editing.
     */
    fun setSaveError(editEnabled: Boolean, message: String?) {
        binding.setErrorMessage(message)
        this.editEnabled = editEnabled
        updateEditMode()
    }

    companion object {
        private val FRAGMENT_TAG = DivisionsFragment::class.java.name + "FRAGMENT_TAG"
        private const val BUNDLE_EDITING_DIVISIONS = "BUNDLE_EDITING_DIVISIONS"

        fun getFragmentTag(): String {
            return FRAGMENT_TAG
        }
    }
}
