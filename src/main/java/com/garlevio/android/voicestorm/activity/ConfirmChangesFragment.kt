/*
 * Base for edit screens that guard unsaved changes. Subclasses report whether changes exist and
 * supply the save and discard actions. This class puts a Done view into the toolbar menu and
 * intercepts back navigation. Both the back key and the toolbar home item go through the
 * activity's back handling, which asks isBackHandled. Tapping Done saves at once, without a
 * prompt.
 */
package com.garlevio.android.voicestorm.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder
import com.toyota.one.R

/**
 * Fragment that deals with confirming changes.
 */
abstract class ConfirmChangesFragment : HelperFragment(), View.OnClickListener {

    /** Done ImageView. */
    protected lateinit var doneButton: ImageView

    /**
     * Override the users press of the back key.
     */
    override fun isBackHandled(): Boolean {
        // Returning true consumes the back press, so whether the screen then closes depends on
        // what the subclass's onSaveChanges or onDiscardChanges does.
        return if (hasUnsavedChanges()) {
            CustomAlertDialogBuilder(context).apply {
                applyMessageRes(R.string.dialog_title_save_changes)
                applyPositiveButtonRes(
                        R.string.dialog_save_changes_positive,
                        DialogInterface.OnClickListener { _, _ -> onSaveChanges() }
                )
                applyNegativeButtonRes(
                        R.string.dialog_save_changes_negative,
                        DialogInterface.OnClickListener { _, _ -> onDiscardChanges() }
                )
            }.show()
            true
        } else {
            false
        }
    }

    /**
     * Flag indicating if we have unsaved changes.
     */
    abstract fun hasUnsavedChanges(): Boolean

    /**
     * Invoked when the unsaved changes are discarded.
     */
    abstract fun onDiscardChanges()

    /**
     * Invoked to save the changes.
     */
    abstract fun onSaveChanges()

    /**
     * Done button has been pressed.
     */
    override fun onClick(v: View) {
        onSaveChanges()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked, so the Done view would not be
        // built.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_profile_edit, menu)

        doneButton = LayoutInflater.from(context)
                .inflate(R.layout.menu_profile_done_custom_view, helperActivity!!.toolbar, false)
                        as ImageView
        doneButton.setOnClickListener(this)
        // With the inflated Done view set as the item's action view, its taps reach onClick and
        // not onOptionsItemSelected.
        menu.findItem(R.id.menu_profile_edit_save).actionView = doneButton
        helperActivity!!.refreshMenuTint()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                helperActivity!!.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
