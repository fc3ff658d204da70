/*
 * Lists targets a submission can be aimed at. The full state shows one expandable group per
 * permission definition, each holding its targets with checkboxes, optionally preceded by an
 * all-users row. The search state shows a flat list of matching targets, each with its search
 * string. State drives getItemCount, getItemViewType and onCreateViewHolder, so all three must
 * agree. Type 0 is used only at position 0 when isAllOptional is true, 1 for the other full-state
 * rows, and 2 for search rows. showAll and search switch state, reload data from the SubmitTarget
 * and rebind everything. Checkbox changes go back through setTargetSelected.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.ItemSubmitCategoryBlockBinding2;
import com.garlevio.android.voicestorm.databinding.SubmitSearchTargetBinding;
import com.garlevio.android.voicestorm.databinding.SubmitTargetAllUserBinding;
import com.garlevio.android.voicestorm.databinding.SubmitTargetListItemBinding;
import com.garlevio.android.voicestorm.submit.target.SubmitTarget;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.toyota.one.R;

import java.util.List;

public class PermissionAdapter extends SubmitListType {
    private List<DsApiTargetDefPermissions> permissions;
    /**
     * Matching targets, each paired with the string bound as its search text. This stays null
     * until search runs, which is the only place that sets the search state.
     */
    private List<Pair<DsApiTargetInfoOverview, String>> searchResults;
    private SubmitTarget source;

    public PermissionAdapter(Context context, SubmitTarget source) {
        this.context = context;
        this.source = source;
        this.permissions = source.loadPermissions();
        // Permissions are loaded up front so the full state can count rows at once.
        this.state = SelectState.FULL_STATE;
    }

    /**
     * The arrow flips between 0 and 180 over 500 ms and the position listener hears the tap, then
     * the block expands or collapses.
     */
    private void onPermissionClick(RecyclerView.ViewHolder viewHolder, int position, View view) {
        PermissionHolder holder = (PermissionHolder) viewHolder;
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
        switch (state) {
            case FULL_STATE:
                // The extra row is the all-users row at position 0. For example, 3 permissions
                // give 4 rows.
                if (source.isAllOptional()) {
                    return permissions.size() + 1;
                } else {
                    return permissions.size();
                }
            case SEARCH_STATE:
                return searchResults.size();
            // Any other state shows no rows.
            default:
                return 0;
        }
    }

    // 0: all users row, 1: permission group, 2: search result
    @Override
    public int getItemViewType(int position) {
        switch (state) {
            case FULL_STATE:
                if (position == 0 && source.isAllOptional())
                    return 0;
                return 1;
            case SEARCH_STATE:
                return 2;
            default:
                // Nothing is returned here in practice, because the other states report zero rows.
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AllUsersHolder) {
            ((AllUsersHolder) holder).binding.label.setText(context.getString(R.string.submit_all_user));
        }

        if (holder instanceof PermissionHolder) {
            ((PermissionHolder) holder).binding.setCategory(state);
            DsApiTargetDefPermissions permission;
            // Shifts by one when the all-users row holds position 0. For example, position 1 maps
            // to permissions[0].
            if (source.isAllOptional()) {
                permission = permissions.get(position - 1);
            } else {
                permission = permissions.get(position);
            }
            // The targets for this definition come from the source by its id, and bind turns them
            // into the group's child rows.
            List<DsApiTargetInfoOverview> strings = source.getDefinitionTargets(permission.targetDefinitionId);
            ((PermissionHolder) holder).bind(strings, idListener);
            ((PermissionHolder) holder).binding.descriptionView.setText(permission.targetDefinitionName);
            ((PermissionHolder) holder).binding.headerLayout.setOnClickListener(v -> onPermissionClick(holder, position, v));
            ((PermissionHolder) holder).binding.expandableLayout.setOnExpansionUpdateListener(expansionListener);
        }

        if (holder instanceof SearchHolder) {
            Pair<DsApiTargetInfoOverview, String> info = searchResults.get(position);
            ((SearchHolder) holder).bind(info.first, info.second);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The checks mirror getItemViewType, and any other value throws.
        if (viewType == 1) {
            ItemSubmitCategoryBlockBinding2 binding = ItemSubmitCategoryBlockBinding2.inflate(LayoutInflater.from(context), parent, false);
            return new PermissionHolder(binding);
        }
        if (viewType == 0) {
            SubmitTargetAllUserBinding binding = SubmitTargetAllUserBinding.inflate(LayoutInflater.from(context), parent, false);
            return new AllUsersHolder(binding);
        }
        if (viewType == 2) {
            SubmitSearchTargetBinding binding = SubmitSearchTargetBinding.inflate(LayoutInflater.from(context), parent, false);
            return new SearchHolder(binding);
        }
        throw new RuntimeException("there is no type that matches the type "
                + viewType + " + make sure your using types correctly");
    }

    /**
     * Reloads permissions so the list reflects the source at this moment, then rebinds every row.
     */
    public void showAll() {
        this.state = SelectState.FULL_STATE;
        this.permissions = source.loadPermissions();
        notifyDataSetChanged();
    }

    /**
     * The query goes to the source, which returns the target/text pairs shown in search mode.
     */
    public void search(String query) {
        this.state = SelectState.SEARCH_STATE;
        this.searchResults = source.searchTargets(query);
        notifyDataSetChanged();
    }

    class AllUsersHolder extends RecyclerView.ViewHolder {
        SubmitTargetAllUserBinding binding;

        public AllUsersHolder(@NonNull SubmitTargetAllUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // This row has no per-position data, so the source is handed to its binding once,
            // here.
            binding.setTarget(source);
            CompoundButtonCompat.setButtonTintList(binding.checkBox, ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));
        }
    }

    class SearchHolder extends RecyclerView.ViewHolder {
        SubmitSearchTargetBinding binding;

        public SearchHolder(@NonNull SubmitSearchTargetBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().getContext();
            binding.getRoot();
            CompoundButtonCompat.setButtonTintList(binding.checkBox, ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));
            binding.countView.setTextColor(VoiceStormApp.getAccentColor());
        }

        /**
         * A tap on the row flips the checkbox by hand and records the new value.
         */
        private void onItemToggle(DsApiTargetInfoOverview info, View view) {
            boolean bool = binding.checkBox.isChecked();
            binding.checkBox.setChecked(!bool);
            source.setTargetSelected(info, !bool);
        }

        /**
         * A tap on the checkbox itself has already flipped it before this runs, so the current
         * checked value is recorded as is.
         */
        private void onItemClick(DsApiTargetInfoOverview info, View view) {
            source.setTargetSelected(info, binding.checkBox.isChecked());
        }

        public void bind(DsApiTargetInfoOverview info, String search) {
            binding.setTargetInfo(info);
            binding.setSearchText(search);
            binding.setSearchTarget(source);
            binding.getRoot().setOnClickListener(v -> onItemToggle(info, v));
            binding.checkBox.setOnClickListener(v -> onItemClick(info, v));
        }
    }

    class PermissionHolder extends RecyclerView.ViewHolder {
        ItemSubmitCategoryBlockBinding2 binding;
        Context context;

        public PermissionHolder(@NonNull ItemSubmitCategoryBlockBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
            context = binding.getRoot().getContext();
            binding.getRoot();
        }

        private void onToggleUser(SubmitTargetListItemBinding userBinding, DsApiTargetInfoOverview clickedInfo, View view) {
            boolean bool = userBinding.checkBox.isChecked();
            userBinding.checkBox.setChecked(!bool);
            source.setTargetSelected(clickedInfo, !bool);
        }

        private void onUserClick(DsApiTargetInfoOverview clickedInfo, SubmitTargetListItemBinding userBinding, View view) {
            source.setTargetSelected(clickedInfo, userBinding.checkBox.isChecked());
        }

        /**
         * Groups always show expanded with the arrow at 180. Child rows are rebuilt from scratch
         * on every bind so a recycled holder keeps none from an earlier group.
         */
        public void bind(List<DsApiTargetInfoOverview> newInfos, OnIdSelectedListener listener) {
            binding.expandableLayout.setExpanded(true);
            binding.categoryIcon.setRotation(180);
            binding.categoryRoot.removeAllViews();
            for (DsApiTargetInfoOverview info : newInfos) {
                SubmitTargetListItemBinding userBinding = SubmitTargetListItemBinding.inflate(LayoutInflater.from(context), binding.categoryRoot, true);
                userBinding.setTargetId(-1L);
                userBinding.setTargetInfo(info);
                userBinding.setSubmitItem(source);
                // A nested target reports its id to the listener instead of toggling. Its row's
                // checkbox gets neither a click listener nor a tint.
                if (source.isNestedTarget(info.id)) {
                    if (idListener == null)
                        userBinding.getRoot().setOnClickListener(null);
                    else
                        userBinding.getRoot().setOnClickListener((v) -> listener.onIdSelected(info.id));
                } else {
                    // A row tap and a checkbox tap both end in setTargetSelected. The row tap
                    // flips the box by hand, while the checkbox tap reads the state it already
                    // changed.
                    userBinding.getRoot().setOnClickListener((v) -> onToggleUser(userBinding, info, v));
                    userBinding.checkBox.setOnClickListener((v) -> onUserClick(info, userBinding, v));
                    CompoundButtonCompat.setButtonTintList(userBinding.checkBox, ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));
                }
                userBinding.detailsView.setTextColor(VoiceStormApp.getAccentColor());
            }
            // Permission groups have no detail link, so it is hidden.
            binding.detailView.setVisibility(View.GONE);
        }
    }
}
