/*
 * Shows the community's tags, checkable through an adapter backed by a view model that the
 * activity shares. On each opening it takes a snapshot of the choice. Selection changes rebuild
 * the menu, so Done is enabled only when the tag rule is met. A done flag records whether leaving
 * came through Done, so back navigation knows whether to call commitTags.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.android.voicestorm.submit.adapter.TagAdapter;
import com.garlevio.android.voicestorm.submit.cache.PostTagsCache;
import com.garlevio.android.voicestorm.submit.target.TagSelectViewModel;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.toyota.one.R;

import java.util.Set;

/**
 * The manager's tag picker: a list of the community's tags with a check box each. Done keeps the
 * choice; leaving by back restores the tags chosen when the list opened.
 */
public class SubmitManagerTagFragment extends SubmitPostActivity.ManagerSubmitListFragment {

    public static final String FRAGMENT_TAG = SubmitManagerTagFragment.class.getName() + ".FRAGMENT_TAG";

    private TagSelectViewModel viewModel;
    /**
     * Set by Done and cleared on every back navigation.
     */
    private boolean done;

    public static SubmitManagerTagFragment newInstanceWithBackTag(String backFragmentTag) {
        SubmitManagerTagFragment fragment = new SubmitManagerTagFragment();
        Bundle args = new Bundle();
        // The given tag is only stored in the arguments here.
        args.putString("BACK_FRAGMENT_TAG", backFragmentTag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The new set is not used; rebuilding the menu makes createMenuState read the cache again.
     */
    private void onSelectionChanged(Set<String> selected) {
        invalidateMenu();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the adapter and the snapshot share one view model across
        // openings.
        viewModel = ViewModelProviders.of(getActivity()).get(TagSelectViewModel.class);
        // Covers the first opening only; onHiddenChanged takes the snapshot for later ones.
        viewModel.snapshotTags();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.list.setAdapter(new TagAdapter(getContext(), viewModel));
        // The observer is tied to the fragment's lifecycle and so stops when the fragment is
        // destroyed.
        PostTagsCache.getInstance().observeSelection(getLifecycle(), this::onSelectionChanged);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reopening shows this kept fragment again, so each opening takes its own snapshot and
        // rebinds the rows to the current choice, which a back since may have restored.
        if (!hidden) {
            viewModel.snapshotTags();
            binding.list.getAdapter().notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    protected MenuState createMenuState() {
        boolean canFinish = true;
        // Only when tags are required does an empty choice disable Done; otherwise Done is always
        // enabled.
        if (SubmitHelper.getTagPermission() == DsApiEnums.AllowOrRequireEnum.Required) {
            canFinish = !PostTagsCache.getInstance().getSelectedTags().isEmpty();
        }
        return new MenuState(R.id.menu_submit_done, canFinish);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull android.view.MenuItem item) {
        if (item.getItemId() == R.id.menu_submit_done) {
            // The flag is set before the base class handles the item, so it is already true if
            // that handling leads to onBackNavigation.
            done = true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onBackNavigation() {
        // commitTags runs only when leaving without Done.
        if (!done) {
            viewModel.commitTags();
        }
        // Cleared on every exit, so the next opening of this kept fragment starts as not done.
        done = false;
        super.onBackNavigation();
    }

    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.submit_tags;
    }
}
