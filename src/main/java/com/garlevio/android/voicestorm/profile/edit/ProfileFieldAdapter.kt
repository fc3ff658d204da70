/*
 * Renders the fields returned by ProfileEditViewModel.getFields in a RecyclerView, using two kinds
 * of row. MultiValueField items become editable text rows, and every other field becomes a
 * tappable row that is cast to ProfileFragmentField. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching binding, and bind fills it. Each edit is written
 * straight into the field object and then checked through listener, which also receives taps along
 * with the row position. The source is queried again on every count and position lookup, so it
 * must be non-null whenever the RecyclerView asks for items.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.databinding.ActionFieldItemBinding
import com.garlevio.android.voicestorm.databinding.TextFieldItemBinding
import com.garlevio.android.voicestorm.profile.ProfileField
import com.toyota.one.R

class ProfileFieldAdapter(private val source: ProfileEditViewModel?) :
        RecyclerView.Adapter<ProfileFieldAdapter.ProfileFieldViewHolder>() {

    /**
     * When this is null, taps are dropped and validation yields null, so any shown error is
     * cleared.
     */
    var listener: FieldActionListener? = null

    abstract class ProfileFieldViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        abstract fun bind(profileField: ProfileField)
    }

    inner class ActionFieldViewHolder(private val binding: ActionFieldItemBinding) :
            ProfileFieldViewHolder(binding.root), View.OnClickListener {
        private lateinit var currentProfileField: ProfileFragmentField

        override fun bind(profileField: ProfileField) {
            // Only fields that are not MultiValueField reach this holder, and any of them that is
            // not a ProfileFragmentField throws ClassCastException here.
            currentProfileField = profileField as ProfileFragmentField
            binding.primaryText.text = profileField.name
            binding.secondaryText.text = profileField.toDisplayString()
            binding.secondaryText.setOnClickListener(this)
            // Both views share one onClick, so the listener cannot tell whether the text or the
            // close button was tapped.
            binding.closeButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            listener?.onFieldClick(currentProfileField, adapterPosition)
        }
    }

    inner class TextFieldViewHolder(private val binding: TextFieldItemBinding) :
            ProfileFieldViewHolder(binding.root), TextWatcher {
        private lateinit var currentProfileField: MultiValueField

        override fun bind(profileField: ProfileField) {
            currentProfileField = profileField as MultiValueField
            binding.label.text = profileField.name
            binding.input.apply {
                setText(profileField.firstValue)
                // The field's limit is used as the Android inputType, and a null limit throws
                // here.
                inputType = currentProfileField.limit!!
                addTextChangedListener(this@TextFieldViewHolder)

                // Hidden fields stay shown but become read-only: removing the key listener blocks
                // typing, and the text is drawn in the disabled colour.
                if (!currentProfileField.isVisible) {
                    keyListener = null
                    setTextColor(ContextCompat.getColor(context, R.color.disabled))
                }
            }
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        /**
         * Runs on every edit: the field's primary value is updated first, so the listener
         * validates the new text.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //update
            currentProfileField.setPrimaryValue(s.toString())
            //check field validity
            val errorMessage = listener?.validateField(currentProfileField, adapterPosition)
            // A null or empty message clears any earlier error on the view.
            if (!TextUtils.isEmpty(errorMessage)) {
                //show in GUI
                binding.input.error = errorMessage
            } else {
                binding.input.error = null
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Throws NullPointerException when source is null.
     */
    override fun getItemCount(): Int = source?.getFields()?.size!!

    override fun getItemViewType(position: Int): Int {
        val profileField = getProfileField(position)
        val type: Int
        // Returns 2 for text rows and 3 for action rows, which are the only two values
        // onCreateViewHolder receives from this adapter.
        type = if (profileField is MultiValueField) {
            2
        } else {
            3
        }
        return type
    }

    fun getProfileField(position: Int): ProfileField =
            source?.getFields()?.get(position)!!

    override fun onBindViewHolder(holder: ProfileFieldViewHolder, position: Int) =
            holder.bind(getProfileField(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileFieldViewHolder {
        val viewHolder: ProfileFieldViewHolder

        when (viewType) {
            // Type 1 and any unknown type also get a text row, so TextFieldViewHolder is the
            // fallback.
            1,2 -> {
                val binding = TextFieldItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false)
                viewHolder = TextFieldViewHolder(binding)
            }
            3 -> {
                val binding = ActionFieldItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false)
                viewHolder = ActionFieldViewHolder(binding)
            }
            else -> {
                val binding = TextFieldItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false)
                viewHolder = TextFieldViewHolder(binding)
            }
        }

        return viewHolder
    }

    /**
     * validateField returns the error message to show, or null or empty when the field is valid.
     */
    interface FieldActionListener {
        fun onFieldClick(profileField: ProfileFragmentField, position: Int)
        fun validateField(profileField: MultiValueField, position: Int): String?
    }
}
