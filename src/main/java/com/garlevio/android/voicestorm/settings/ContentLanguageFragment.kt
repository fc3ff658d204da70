/*
 * Lets the user tick which content languages to show and returns the edited ticks as an activity
 * result. The language names, the initial ticks and a locked primary index are read from the host
 * activity's intent. selections is the working copy that the list rows edit and that is kept
 * across recreation, while originalSelections stays as received. Comparing the two lets the
 * back-press check tell whether anything changed. Done or the dialog's save button return
 * selections with RESULT_OK, the discard button returns RESULT_CANCELED, and an unchanged back
 * press leaves the activity's default handling in place.
 */
package com.garlevio.android.voicestorm.settings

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
import com.garlevio.android.voicestorm.databinding.LanguageSelectionBinding
import com.garlevio.android.voicestorm.databinding.RecyclerViewBinding
import com.toyota.one.R

class ContentLanguageFragment : HelperFragment(),
    GenericDialogFragment.DialogCallback {
  private lateinit var binding: RecyclerViewBinding
  /**
   * This row can never be unticked. The intent default of -1 matches no row, so in that case every
   * row can change.
   */
  private var primarySelectionIndex = 0
  private var originalSelections: BooleanArray = booleanArrayOf()
  /**
   * This array is indexed by row position, so it must be at least as long as the language list.
   */
  private var selections: BooleanArray = booleanArrayOf()
  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    setHasOptionsMenu(true)
    val languages = activity!!
        .intent.getStringArrayListExtra("BUNDLE_CONTENT_LANGUAGES")
    if (activity != null) {
      originalSelections = activity!!.intent.getBooleanArrayExtra("BUNDLE_CONTENT_SELECTIONS")
      // Saved state takes priority over the intent. The copy keeps originalSelections untouched
      // while rows edit selections; for example, originals [true, false] stay as they are after
      // the user ticks row 1.
      selections = savedInstanceState?.getBooleanArray("STATE_SELECTIONS") ?: originalSelections.copyOf()
      primarySelectionIndex = activity!!.intent.getIntExtra("BUNDLE_CONTENT_PRIMARY", -1)
    }
    binding = RecyclerViewBinding.inflate(inflater, container, false)
    val adapter = LanguageAdapter(languages!!)
    binding.languageList.adapter = adapter
    binding.languageList.layoutManager = LinearLayoutManager(context)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBooleanArray("STATE_SELECTIONS", selections)
  }

  override fun isBackHandled(): Boolean {
    // The same ticks as received means there is nothing to save, so the activity handles the back
    // press itself.
    return if (originalSelections.contentEquals(selections)) {
      false
    } else {
      val dialogFragment =
          GenericDialogFragment.newInstance(getString(R.string.dialog_title_save_changes), null, null)
      dialogFragment.setPositiveButtonText(getString(R.string.dialog_save_changes_positive))
      dialogFragment.setNegativeButtonText(getString(R.string.dialog_save_changes_negative))
      dialogFragment.withFragmentCallback(this, this)
      // Returning true tells the host activity not to finish, and the user's answer arrives later
      // in onDialogButtonPressed.
      dialogFragment.show(fragmentManager!!, GenericDialogFragment.FRAGMENT_TAG_KEY)
      true
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // Items already in the menu are removed so that it shows only what menu_done holds.
    menu.clear()
    inflater.inflate(R.menu.menu_done, menu)
    helperActivity?.refreshMenuTint()
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.menu_done -> {
        saveAndFinish()
        return true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onDialogButtonPressed(args: Bundle?) {
    // A null bundle gives a null button and nothing happens; button values other than positive and
    // negative are also ignored.
    val which = args?.let { bundle -> bundle.getInt(GenericDialogFragment.BUTTON_WHICH_KEY) }
    if (which != null) when (which) {
      DialogInterface.BUTTON_POSITIVE -> {
        saveAndFinish()
      }
      DialogInterface.BUTTON_NEGATIVE -> {
        activity?.run {
          // Discarding finishes with RESULT_CANCELED and no selections extra.
          setResult(Activity.RESULT_CANCELED)
          finish()
        }
      }
    }
  }

  private fun saveAndFinish() {
    val intent = Intent()
    // The ticks are returned under the same extra name they arrived under.
    intent.putExtra(
        "BUNDLE_CONTENT_SELECTIONS",
        selections
    )
    activity?.run {
      setResult(Activity.RESULT_OK, intent)
      finish()
    }
  }

  inner class LanguageAdapter(private val languages: ArrayList<String>) :
      RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
    override fun getItemCount(): Int {
      return languages.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LanguageViewHolder {
      val binding =
          LanguageSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
      return LanguageViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: LanguageViewHolder,
        position: Int
    ) {
      // Languages and selections share positions, so row i shows languages[i] with the tick
      // selections[i].
      val checked = selections[position]
      val name = languages[position]
      holder.bind(name, checked)
    }

    inner class LanguageViewHolder(private val binding: LanguageSelectionBinding) :
        RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {
      init {
        binding.root.setOnClickListener(this)
      }

      fun bind(
          text: String,
          checked: Boolean
      ) {
        binding.languageName.text = text
        binding.checkBox.isChecked = checked
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
          onCheckedChanged(isChecked)
        }
      }

      // The primary language cannot be deselected
      private fun onCheckedChanged(isChecked: Boolean) {
        // Unticking the primary row is reversed by re-ticking the box. That fires this listener
        // once more; it finds the box already ticked, so nothing further happens.
        if (adapterPosition != primarySelectionIndex) {
          selections[adapterPosition] = isChecked
        } else {
          binding.checkBox.isChecked = true
        }
      }

      override fun onClick(v: View?) {
        // A tap anywhere on the row flips the box, which updates selections through the
        // checked-change listener. Taps on the primary row do nothing.
        if (adapterPosition != primarySelectionIndex) {
          binding.checkBox.isChecked = !binding.checkBox.isChecked
        }
      }
    }
  }

  companion object {
    /**
     * ContentLanguageActivity looks the fragment up by this tag to route back presses to it.
     */
    val fragmentTag: String = ContentLanguageFragment::class.java.name + "FRAGMENT_TAG"
  }
}
