/*
 * Screen for editing the selections for one target definition. It uses a TargetEditViewModel
 * scoped to the activity, which gets the target id in onCreate and rebuilds its items
 * asynchronously once the view is created. The loaded items reach the adapter through
 * onItemsLoaded. The confirm-changes hooks start an async save or refresh the selection to discard
 * edits. A successful save tells the activity-scoped ProfileEditViewModel which target changed,
 * clears the cached post ids and goes back. Errors keep their Runnable for a later activity result
 * and show a dialog when handleErrors does not deal with them.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.dsapi.rest.DsApiResponse
import com.toyota.one.R

class TargetEditFragment: ConfirmChangesFragment(), TargetEditViewModel.TargetEditCallback {

    /**
     * Scoped to the activity, so its state outlives this fragment; onDiscardChanges refreshes the
     * selection for that reason.
     */
    private lateinit var targetEditViewModel: TargetEditViewModel
    /**
     * Null until onCreateView; onItemsLoaded and onSelectionsCleared assume it exists.
     */
    private var adapter: TargetEditAdapter? = null

    /**
     * Holds the Runnable from the latest onError, which onActivityResultHandled may run.
     */
    private var errorForThisTask: Runnable? = null

    fun saveTargets(view: View?) {
        // Only starts the save; the result comes back through onSaveSuccess or onError.
        targetEditViewModel.saveAsync()
    }

    override fun onSaveSuccess() {
        // The activity-scoped ProfileEditViewModel is told which target definition was saved,
        // using the id from the arguments.
        val viewModel = ViewModelProviders.of(helperActivity!!).get(ProfileEditViewModel::class.java)
        viewModel.updateTargetSelection(args.getLong("BUNDLE_TARGET_ID"))
        VoiceStormCache.clearPostIds()
        helperActivity!!.onBackPressed()
    }

    override fun onSelectionValidityChanged(valid: Boolean) {
        // Called both by the view model and by onCreateOptionsMenu to set the starting state.
        doneButton?.isEnabled = valid
    }

    override fun onSelectionsCleared(userTargetSelections: Set<Long>) {
        // Only an empty set redraws the list; a set such as {7} leaves it unchanged.
        if (userTargetSelections.isEmpty()) {
            // Refresh the list once no target is selected
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu would not run, and the title and done state would
        // never be set.
        setHasOptionsMenu(true)

        targetEditViewModel = ViewModelProviders.of(helperActivity!!).get(TargetEditViewModel::class.java)
        // The callback and the target id are set here, before onCreateView starts
        // rebuildItemsAsync, which reports through that callback.
        targetEditViewModel.setCallback(this)
        targetEditViewModel.setTargetDefinitionId(args.getLong("BUNDLE_TARGET_ID"))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The activity title shows the name of the target being edited.
        helperActivity!!.title = targetEditViewModel.targetName
        onSelectionValidityChanged(targetEditViewModel.isSelectionValid())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val recyclerView = inflater.inflate(R.layout.fragment_target_edit, container, false)
                .findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = TargetEditAdapter(targetEditViewModel)
        recyclerView.adapter = adapter
        helperActivity!!.hideKeyboard(null)
        // Started only after the adapter is attached, because the async result is delivered
        // through onItemsLoaded into the adapter.
        targetEditViewModel.rebuildItemsAsync()
        return recyclerView

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home button is handled the same way as a back press.
            android.R.id.home -> {
                helperActivity!!.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDiscardChanges() {
        // Because the view model lives at activity scope, the unsaved selections are refreshed
        // before leaving so they do not carry over.
        targetEditViewModel.refreshSelection()
        helperActivity!!.onBackPressed()
    }

    override fun onSaveChanges() {
        // Saving from the confirm prompt uses the same path as saveTargets.
        saveTargets(null)
    }

    override fun onItemsLoaded(compositeTargetFields: List<CompositeItem<*>>) {
        adapter!!.setItems(compositeTargetFields)
    }

    override fun hasUnsavedChanges(): Boolean {
        // Reads a view model property directly, unlike the question screens, which call a method.
        return targetEditViewModel.hasUnsavedChanges
    }

    override fun onActivityResultHandled(requestCode: Int, data: Intent): Boolean {
        if (requestCode == Activity.RESULT_OK && errorForThisTask != null) {
            errorForThisTask?.run()
            return true
        }
        return super.onActivityResultHandled(requestCode, data)
    }

    /**
     * The response may be null, in which case a null error is passed both to handleErrors and to
     * the dialog text.
     */
    override fun onError(response: DsApiResponse<*>?, errorForThisTask: Runnable) {
        this.errorForThisTask = errorForThisTask
        if (!handleErrors(false, null, null, response?.error)) {
            GenericDialogFragment.showSimpleDialog(helperActivity, ErrorMessages.getErrorMessage(helperActivity, null, response?.error), false)
        }
    }

    companion object {

        private val TAG = TargetEditFragment::class.java.name

        fun getTag() = TAG

        /**
         * The id is stored under "BUNDLE_TARGET_ID", which both onCreate and onSaveSuccess read.
         */
        fun newInstance(targetDefinitionId: Long): TargetEditFragment {
            val fragment = TargetEditFragment()
            val builder = BundleBuilder.of()
            builder.putLong("BUNDLE_TARGET_ID", targetDefinitionId)
            fragment.arguments = builder.bundle
            return fragment
        }
    }
}
