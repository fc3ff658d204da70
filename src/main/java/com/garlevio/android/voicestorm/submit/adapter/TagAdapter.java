/*
 * Lists the available post tags, each with a checkbox backed by the view model's selection. The
 * tags are copied once from the tag cache at construction, or left empty if the cache returns
 * null, so later cache changes don't appear here. Each bind hands the view model and the tag to
 * the row's binding and sets the checkbox from isTagSelected. Tapping a row flips the checkbox and
 * writes the new value back through setTagSelected.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.databinding.ItemSubmitTagsListBinding;
import com.garlevio.android.voicestorm.submit.cache.PostTagsCache;
import com.garlevio.android.voicestorm.submit.target.TagSelectViewModel;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {
    private List<DsApiPostTag> tags;
    private Context context;
    private TagSelectViewModel listener;

    public TagAdapter(Context context, TagSelectViewModel model) {
        this.context = context;
        // The copy keeps this list separate from the list the cache holds.
        if (PostTagsCache.getInstance().getTags() != null)
            this.tags = new ArrayList<>(PostTagsCache.getInstance().getTags());
        else
            this.tags = new ArrayList<>();
        this.listener = model;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        holder.binding.setViewModel(listener);
        holder.binding.setPostTag(tags.get(position));

        // The divider is set visible on every row, the last one included.
        holder.binding.divider.setVisibility(View.VISIBLE);
        DsApiPostTag tag = tags.get(position);
        holder.bind(tag, listener.isTagSelected(tag));
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSubmitTagsListBinding binding = ItemSubmitTagsListBinding.inflate(LayoutInflater.from(context), parent, false);
        return new TagHolder(binding);
    }

    class TagHolder extends RecyclerView.ViewHolder {
        ItemSubmitTagsListBinding binding;

        public TagHolder(@NonNull ItemSubmitTagsListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The tap lands on the row rather than the checkbox, so the box is flipped by hand and the
         * new value is stored in the view model.
         */
        private void onTagClick(DsApiPostTag tag, View view) {
            boolean bool = binding.checkBox.isChecked();
            binding.checkBox.setChecked(!bool);
            listener.setTagSelected(tag, !bool);
        }

        public void bind(DsApiPostTag tag, boolean isSelected) {

            // The checked state comes from the view model on every bind, so a recycled row never
            // keeps a previous tag's state.
            binding.checkBox.setChecked(isSelected);
            binding.getRoot().setOnClickListener((v) -> onTagClick(tag, v));
        }
    }
}
