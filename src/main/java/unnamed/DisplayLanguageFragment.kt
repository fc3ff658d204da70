/*
 * Lets the user pick one display language from a list carried in the host activity's intent, and
 * hands the chosen index back to that activity. onCreateView reads the names and the starting
 * index, and the adapter draws one checkbox row per name. The fragment's selected index is shared
 * with the nested view holders: checking a row moves the index there and tells the adapter to
 * uncheck the old row with a false payload. Done, or the save choice in the prompt shown on back
 * after a change, opens a restart notice whose OK button returns the index with RESULT_OK.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder
import com.garlevio.android.voicestorm.databinding.LanguageSelectionBinding
import com.garlevio.android.voicestorm.databinding.RecyclerViewBinding
import com.toyota.one.R

class DisplayLanguageFragment : HelperFragment(), GenericDialogFragment.DialogCallback {
    private lateinit var binding: RecyclerViewBinding
    /**
     * Holds the index sent by the caller, or -1 when the intent has none; isBackHandled compares
     * it with selected to detect a change.
     */
    private var primary = 0
    private var selected = 0
    private fun showLanguageUpdateDialog() {
        val builder = CustomAlertDialogBuilder(context)
        builder.applyTitleRes(R.string.language_update_dialog_title)
        builder.applyMessageRes(R.string.app_restart_required)
        builder.applyCancelable(true)
        // Only OK delivers the result; Cancel closes the notice and leaves the screen open.
        builder.applyPositiveButtonRes(R.string.ok) { _, _ -> finishWithResult() }
        builder.applyNegativeButtonRes(R.string.cancel, null)
        builder.create().show()
    }

    /**
     * Writes the index under the key it was read from, so the caller reads old and new choices
     * alike; with no attached activity nothing is set or finished.
     */
    private fun finishWithResult() {
        val result = Intent()
        result.putExtra("BUNDLE_DISPLAY_PRIMARY", selected)
        activity?.run {
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    /**
     * Returning true consumes the back press and shows the save prompt; e.g. primary 2 and
     * selected 0 prompts, while an untouched list returns false so back proceeds normally.
     */
    override fun isBackHandled(): Boolean {
        return if (primary != selected) {
            val dialog = GenericDialogFragment.newInstance(getString(R.string.dialog_title_save_changes), null, null)
            dialog.setPositiveButtonText(getString(R.string.dialog_save_changes_positive))
            dialog.setNegativeButtonText(getString(R.string.dialog_save_changes_negative))
            // Routes the prompt's button presses to onDialogButtonPressed on this fragment.
            dialog.withFragmentCallback(this, this)
            dialog.show(fragmentManager!!, GenericDialogFragment.FRAGMENT_TAG_KEY)
            true
        } else
            false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items added earlier from sitting beside the Done item.
        menu.clear()
        inflater.inflate(R.menu.menu_done, menu)
        helperActivity?.refreshMenuTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        val displayLanguages = activity!!.intent.getStringArrayListExtra("BUNDLE_DISPLAY_LANGUAGES")
        primary = activity!!.intent.getIntExtra("BUNDLE_DISPLAY_PRIMARY", -1)
        // Starting equal to primary makes an untouched list count as unchanged.
        selected = primary
        binding = RecyclerViewBinding.inflate(inflater, container, false)
        binding.languageList.adapter = LanguageAdapter(displayLanguages)
        binding.languageList.layoutManager = LinearLayoutManager(context)
        return binding.root
    }

    /**
     * Save leads to the restart notice instead of returning at once; discard finishes with
     * RESULT_CANCELED; a null bundle or any other button does nothing.
     */
    override fun onDialogButtonPressed(data: Bundle?) {
        when (data?.getInt(GenericDialogFragment.BUTTON_WHICH_KEY)) {
            DialogInterface.BUTTON_POSITIVE -> showLanguageUpdateDialog()
            DialogInterface.BUTTON_NEGATIVE -> activity?.run {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Done shows the notice even when nothing changed.
        return if (item.itemId == R.id.menu_done) {
            showLanguageUpdateDialog()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    inner class LanguageAdapter(private val languages: List<String>) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
        override fun getItemCount(): Int {
            return languages.size
        }

        /**
         * RecyclerView binds through the payload overload below, so this one does nothing.
         */
        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int, payloads: MutableList<Any>) {
            // A payload only carries the new checked state; a full bind starts from the current selection
            val (checked, force) = when {
                // With no payload, the checked state comes from the current selection, which starts
                // equal to the language passed in by the caller.
                payloads.size == 0 -> Pair(position == this@DisplayLanguageFragment.selected, true)
                else -> Pair(payloads[0] as? Boolean ?: false, false)
            }
            holder.bind(languages[position], checked, force)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val binding = LayoutInflater.from(context).run {
                LanguageSelectionBinding.inflate(this, parent, false)
            }
            return LanguageViewHolder(binding)
        }

        inner class LanguageViewHolder(private val binding: LanguageSelectionBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
            init {
                binding.root.setOnClickListener(this)
            }

            /**
             * A payload bind on the row that is currently selected leaves its checkbox alone;
             * every other bind resets it, removing the listener first so setting isChecked does
             * not trigger the old one.
             */
            fun bind(language: String, selected: Boolean, force: Boolean) {
                binding.languageName.text = language
                // The listener keeps this bind-time position, not a later one.
                val position = adapterPosition
                if (force || position != this@DisplayLanguageFragment.selected) {
                    binding.checkBox.setOnCheckedChangeListener(null)
                    binding.checkBox.isChecked = selected
                    // Selecting another row unchecks the previous one; the current row cannot be unchecked
                    binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                        when (position != this@DisplayLanguageFragment.selected) {
                            true -> {
                                // The old index must be notified before it is overwritten; e.g.
                                // with row 1 selected, checking row 3 rebinds row 1 with payload
                                // false, then selected becomes 3.
                                notifyItemChanged(this@DisplayLanguageFragment.selected, false)
                                this@DisplayLanguageFragment.selected = position
                            }
                            else -> binding.checkBox.isChecked = true
                        }
                    }
                }
            }

            /**
             * A tap anywhere on the row goes through the checkbox listener, so tapping the
             * selected row keeps it checked.
             */
            override fun onClick(v: View?) {
                binding.checkBox.isChecked = true
            }
        }
    }

    companion object {
        /**
         * The tag is the fully qualified class name followed by FRAGMENT_TAG.
         */
        val fragmentTag = DisplayLanguageFragment::class.java.name + "FRAGMENT_TAG"
    }
}
