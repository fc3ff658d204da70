/*
 * Lists the flattened targets under one target id, one checkbox row each. loadTargets stores the
 * id, resets to FULL_STATE, fetches the targets from the source and rebinds. The constructor
 * starts from the source's current selection. Ordinary targets toggle their selection through
 * setTargetSelected. Nested targets get a disabled checkbox and, when an id listener is set,
 * report their id to it on a row tap.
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
import com.garlevio.android.voicestorm.databinding.SubmitTargetListItemBinding;
import com.garlevio.android.voicestorm.submit.target.SubmitTarget;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.List;

public class SubmitTargetAdapter extends SubmitListType {
    private SubmitTarget source;
    private List<DsApiTargetInfoOverview> targets;
    /**
     * The id whose children are listed. Every row's binding receives it in bind.
     */
    private long targetId;
    /**
     * Context used to inflate the rows.
     */
    private Context context2;

    public SubmitTargetAdapter(Context context2, SubmitTarget source) {
        this.context2 = context2;
        this.source = source;
        loadTargets(source.currentSelectionId());
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TargetHolder)
            ((TargetHolder) holder).bind(targets.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SubmitTargetListItemBinding binding = SubmitTargetListItemBinding.inflate(LayoutInflater.from(context2), parent, false);
        return new TargetHolder(binding);
    }

    public void loadTargets(long targetId) {
        this.targetId = targetId;
        this.state = SelectState.FULL_STATE;
        // An id of zero or below gives an empty list. For example, loadTargets(0) clears all rows.
        if (targetId > 0)
            targets = source.getFlattenedTargets(targetId);
        else
            targets = new ArrayList<>();
        notifyDataSetChanged();
    }

    class TargetHolder extends RecyclerView.ViewHolder {
        SubmitTargetListItemBinding binding;

        public TargetHolder(@NonNull SubmitTargetListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            CompoundButtonCompat.setButtonTintList(binding.checkBox, ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));
        }

        /**
         * Reached only from the row click that bind installs when idListener is non-null.
         */
        private void onTargetClick(DsApiTargetInfoOverview targetInfo, View view) {
            idListener.onIdSelected(targetInfo.id);
        }

        /**
         * A row tap flips the checkbox by hand and records the new value.
         */
        private void onToggleClick(DsApiTargetInfoOverview targetInfo, View view) {
            boolean bool = binding.checkBox.isChecked();
            binding.checkBox.setChecked(!bool);
            source.setTargetSelected(targetInfo, !bool);
        }

        /**
         * A tap on the checkbox has already flipped it, so its current value is recorded.
         */
        private void onCheckClick(DsApiTargetInfoOverview targetInfo, View view) {
            source.setTargetSelected(targetInfo, binding.checkBox.isChecked());
        }

        public void bind(DsApiTargetInfoOverview targetInfo) {
            binding.setTargetInfo(targetInfo);
            binding.setSubmitItem(source);
            binding.setTargetId(targetId);
            binding.detailsView.setTextColor(VoiceStormApp.getAccentColor());
            // The checkbox of a nested row is made unclickable so only the row tap responds.
            if (source.isNestedTarget(targetInfo.id)) {
                binding.checkBox.setOnClickListener(null);
                binding.checkBox.setClickable(false);
                // Without an id listener a nested row does nothing when tapped.
                if (idListener == null)
                    binding.getRoot().setOnClickListener(null);
                else
                    binding.getRoot().setOnClickListener((v) -> onTargetClick(targetInfo, v));
            } else {
                binding.getRoot().setOnClickListener((v) -> onToggleClick(targetInfo, v));
                binding.checkBox.setOnClickListener((v) -> onCheckClick(targetInfo, v));
            }

        }
    }
}
