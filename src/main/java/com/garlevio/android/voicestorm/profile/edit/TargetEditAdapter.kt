/*
 * Shows a flat list of header rows and checkbox target rows in a RecyclerView, where each item's
 * type field picks the row kind. setItems swaps the whole list and redraws it. onCreateViewHolder
 * inflates a header or checkbox layout by view type, and onBindViewHolder hands each item to the
 * matching holder. Checkbox rows read and change the selection only through the shared
 * TargetEditViewModel, so each box shows the state the model accepted rather than the raw click.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.toyota.one.R

class TargetEditAdapter(private val targetEditViewModel: TargetEditViewModel) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Empty until setItems is first called, so the list shows no rows before then.
     */
    private var items: List<CompositeItem<*>> = emptyList()

    private fun getItem(position: Int): CompositeItem<*> {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    fun setItems(items: List<CompositeItem<*>>){
        this.items = items
        // No diff is computed, so every visible row is rebound after any change.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(holder is HeaderViewHolder) {
            holder.bind(getItem(position))
        } else if( holder is TargetViewHolder ){
            // A TargetViewHolder is built for every type other than 0, so its item is read as
            // holding a DsApiTargetInfo.
            holder.bind(getItem(position) as CompositeItem<DsApiTargetInfo>)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Type 0 is a header row, type 1 a target row
        val holder = when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_target_header, parent, false)
                HeaderViewHolder(view)
            }
            1 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_checkbox, parent, false)
                TargetViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_checkbox, parent, false)
                TargetViewHolder(view)
            }
        }
        return holder
    }

    inner class HeaderViewHolder(itemView: View) : ViewHolder(itemView) {

        private val headerView: TextView = itemView.findViewById(R.id.header_view)
        private val topLine: View = itemView.findViewById(R.id.header_top_line)

        fun bind(compositeItem: CompositeItem<*>){
            // The item's value must be non-null. An empty group name gives empty text, which hides
            // the header label below.
            headerView.text = compositeItem.value!!.toString()
            headerView.visibility = if(TextUtils.isEmpty(headerView.text)){
                GONE
            }else{
                VISIBLE
            }

            // The divider above a header is hidden only for the first row. Every later group gets
            // a line separating it from the rows above.
            topLine.visibility = if(adapterPosition != 0){
                VISIBLE
            }else{
                GONE
            }

        }
    }

    inner class TargetViewHolder(itemView: View) : ViewHolder(itemView), View.OnClickListener {

        private val titleView: TextView = itemView.findViewById(R.id.text)
        private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        /**
         * Set again on each bind, so a recycled holder's click always acts on the item it
         * currently shows.
         */
        lateinit var currentTargetInfo: CompositeItem<DsApiTargetInfo>

        fun bind(compositeItem: CompositeItem<DsApiTargetInfo>){
            currentTargetInfo = compositeItem
            titleView.text = currentTargetInfo.value!!.name
            checkBox.isChecked = targetEditViewModel.isSelected(currentTargetInfo.value!!.id)
            checkBox.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The box is set from the model's answer, not toggled. With selectionRequired and one
            // target selected, deselectTarget returns false and the box stays checked. In
            // single-selection mode, selectTarget clears the other ids first and reports this
            // through onSelectionsCleared.
            if( targetEditViewModel.isSelected(currentTargetInfo.value!!.id)) {
                val wasRemoved = targetEditViewModel.deselectTarget(currentTargetInfo.value!!.id)
                checkBox.isChecked = !wasRemoved
            }else {
                val wasAdded = targetEditViewModel.selectTarget(currentTargetInfo.value!!.id)
                checkBox.isChecked = wasAdded
            }
        }
    }

}
