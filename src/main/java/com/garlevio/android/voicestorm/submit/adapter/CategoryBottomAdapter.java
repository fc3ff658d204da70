/*
 * Shows category groups in a RecyclerView, each a header over an expandable block of checkbox
 * rows, with the content set by the selection state. The constructor starts in FULL_STATE with no
 * groups. setState loads groups from the view model: all headers for the bottom state, category
 * headers for the full state. search narrows the current groups by a query and rebinds. In the
 * full state a header tap rotates its arrow, reports the position and toggles expansion. In the
 * other two states every group is forced open and its header ignores taps.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.ItemSubmitCategoryBlockBinding2;
import com.garlevio.android.voicestorm.databinding.ItemSubmitManagerCategoryListBinding2;
import com.garlevio.android.voicestorm.submit.target.CategorySelectViewModel;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryBottomAdapter extends SubmitListType {
    /**
     * Groups currently shown. setState and search replace this list as a whole rather than editing
     * it.
     */
    private List<CategorySelectViewModel.CategoryGroup> items;
    private CategorySelectViewModel source;
    /**
     * Header text of the group that bind opens with its arrow turned. When null, no group opens.
     * setFilter issues no notify, so it only reaches rows bound afterwards.
     */
    private String filter;

    public CategoryBottomAdapter(Context context, CategorySelectViewModel source) {
        this.context = context;
        // Full state with an empty list, so nothing is shown until setState or search supplies
        // groups.
        this.state = SelectState.FULL_STATE;
        this.items = new ArrayList<>();
        this.source = source;
    }

    /**
     * The current arrow rotation decides the direction: 0 turns to 180, and any other value turns
     * back to 0, over 500 ms. The position listener is told before the block expands or collapses.
     */
    private void toggleExpansion(RecyclerView.ViewHolder viewHolder, int position, View view) {
        CategoryHolder holder = (CategoryHolder) viewHolder;
        float rotation = holder.binding.categoryIcon.getRotation() == 0 ? 180 : 0;
        holder.binding.categoryIcon.animate().rotation(rotation).setDuration(500).start();
        if (positionListener != null)
            positionListener.onPositionSelected(position);
        if (holder.binding.expandableLayout.isExpanded())
            holder.binding.expandableLayout.collapse();
        else
            holder.binding.expandableLayout.expand();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // bind runs first, so the state checks below can override the expansion that bind derives
        // from filter.
        if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).bind(items.get(position).getName(), items.get(position).getCategories());
            ((CategoryHolder) holder).binding.setCategory(state);

            // The lambda captures the position at bind time, and that is the value the position
            // listener receives.
            if (state == SelectState.FULL_STATE) {
                ((CategoryHolder) holder).binding.headerLayout.setOnClickListener(v -> toggleExpansion(holder, position, v));
                ((CategoryHolder) holder).binding.expandableLayout.setOnExpansionUpdateListener(expansionListener);
            }
            // Holders are recycled across states, so this clears any header click set by an
            // earlier full-state bind and keeps the group open whatever the filter said.
            if (state == SelectState.BOTTOM_CATEGORY_STATE) {
                ((CategoryHolder) holder).binding.expandableLayout.setExpanded(true);
                ((CategoryHolder) holder).binding.headerLayout.setOnClickListener(null);
            }
            if (state == SelectState.SEARCH_STATE) {
                ((CategoryHolder) holder).binding.expandableLayout.setExpanded(true);
                ((CategoryHolder) holder).binding.headerLayout.setOnClickListener(null);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSubmitCategoryBlockBinding2 binding = ItemSubmitCategoryBlockBinding2.inflate(LayoutInflater.from(context), parent, false);
        return new CategoryHolder(binding);
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Only the bottom and full states reload groups. Passing SEARCH_STATE changes the state but
     * keeps the current list. No notify is issued here.
     */
    public void setState(SelectState state) {
        this.state = state;
        if (state == SelectState.BOTTOM_CATEGORY_STATE)
            items = source.getAllHeaders(context);
        if (state == SelectState.FULL_STATE)
            items = source.getCategoryHeaders(context);
    }

    /**
     * The names of the groups now shown are passed so filtering stays within them. For example,
     * after setState(FULL_STATE) only category headers can match. A second search narrows the
     * previous result, because items was already replaced.
     */
    public void search(String query) {
        this.state = SelectState.SEARCH_STATE;
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
        }
        this.items = source.filterCategories(query, names);
        notifyDataSetChanged();
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        ItemSubmitCategoryBlockBinding2 binding;
        Context context;

        public CategoryHolder(@NonNull ItemSubmitCategoryBlockBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
            context = binding.getRoot().getContext();
            binding.getRoot();
        }

        private void onHeaderClick(String header, View view) {
            if (textListener != null)
                textListener.onTextSelected(header);
        }

        /**
         * Child rows are rebuilt on every bind. removeAllViews first keeps a recycled holder from
         * keeping rows of the group it showed before.
         */
        public void bind(String header, List<DsApiCategorySelectOverview> newCategories) {
            binding.descriptionView.setText(header);
            // The title view appears only for the group named by the submit_categories_header_open
            // string.
            if (header.contentEquals(context.getResources().getString(R.string.submit_categories_header_open)))
                binding.titleView.setVisibility(View.VISIBLE);
            else
                binding.titleView.setVisibility(View.GONE);
            binding.categoryRoot.removeAllViews();
            for (DsApiCategorySelectOverview category : newCategories) {
                ItemSubmitManagerCategoryListBinding2 categoryBinding = ItemSubmitManagerCategoryListBinding2.inflate(LayoutInflater.from(context), binding.categoryRoot, true);
                categoryBinding.setCategoryOverview(category);
                categoryBinding.setCategory(source);

                // A tap anywhere on the row flips its checkbox by hand.
                categoryBinding.getRoot().setOnClickListener(v -> {
                    boolean bool = categoryBinding.checkBox.isChecked();
                    categoryBinding.checkBox.setChecked(!bool);
                });
                CompoundButtonCompat.setButtonTintList(categoryBinding.checkBox, ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));
            }
            // filter is checked for null first because contentEquals throws on null. A matching
            // group starts open with the arrow at 180, and every other group is closed at 0.
            if (filter != null && header.contentEquals(filter)) {
                binding.expandableLayout.setExpanded(true);
                binding.categoryIcon.setRotation(180);
            } else {
                binding.expandableLayout.setExpanded(false);
                binding.categoryIcon.setRotation(0);
            }
            binding.detailView.setTextColor(VoiceStormApp.getAccentColor());
            // The detail link passes this group's header to the text listener, if one is set.
            binding.detailView.setOnClickListener(v -> onHeaderClick(header, v));
        }
    }
}
