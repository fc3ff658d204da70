/*
 * The manager's full category screen lists categories through CategoryBottomAdapter in its full
 * state, sharing the activity-scoped CategorySelectViewModel with the bottom sheet. onCreate
 * starts a selection session: Done ends it with resetSelections and back ends it with
 * clearSelectionState, mirroring the sheet's confirm and close. Typing in the search box filters
 * through the adapter, and clearing the box restores the full state. The group title passed under
 * categoryTitleKey becomes the adapter's filter before the first layout.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.android.voicestorm.submit.adapter.CategoryBottomAdapter;
import com.garlevio.android.voicestorm.submit.adapter.SubmitListType;
import com.garlevio.android.voicestorm.submit.target.CategorySelectViewModel;
import com.toyota.one.R;

/**
 * The manager's full category picker: the managed and open category groups, each expandable, with
 * a search over the names. The group named in the arguments opens expanded. Done keeps the
 * choice; back drops it.
 */
public class SubmitManagerCategoriesFragment extends SubmitPostActivity.ManagerSubmitListFragment {

    public static final String CATEGORIES_FRAGMENT_TAG = SubmitManagerCategoriesFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Public so callers can build the argument Bundle themselves, since newInstance sets no
     * arguments.
     */
    public static final String categoryTitleKey = "CATEGORY_TITLE";

    private CategorySelectViewModel viewModel;
    private CategoryBottomAdapter adapter;

    public static SubmitManagerCategoriesFragment newInstance() {
        // No arguments are set here; without them no group filter is applied.
        return new SubmitManagerCategoriesFragment();
    }

    private void onSearchChanged(CharSequence query) {
        // An emptied box puts the adapter back in its full state and redraws everything, instead
        // of searching for an empty string.
        if (TextUtils.isEmpty(query)) {
            adapter.setState(SubmitListType.SelectState.FULL_STATE);
            adapter.notifyDataSetChanged();
        } else {
            // Each edit runs a new search over the whole current text.
            adapter.search(query.toString());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the model is shared with the bottom sheet opened from the
        // same activity.
        viewModel = ViewModelProviders.of(getActivity()).get(CategorySelectViewModel.class);
        // Starts a fresh selection session each time the fragment is created.
        viewModel.initSelection();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new CategoryBottomAdapter(getContext(), viewModel);
        if (getArguments() != null) {
            // Set before setState and setAdapter, so the first bind already uses it.
            adapter.setFilter(getArguments().getString(categoryTitleKey));
        }
        adapter.setState(SubmitListType.SelectState.FULL_STATE);
        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.list.setAdapter(adapter);
        binding.input.setHint(R.string.submit_search_category_hint);
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including deletions down to an empty box.
                onSearchChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @NonNull
    @Override
    protected MenuState createMenuState() {
        // Done is always enabled, even with nothing chosen.
        return new MenuState(R.id.menu_submit_done, true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_submit_done) {
            // keep the choice
            viewModel.resetSelections();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onBackNavigation() {
        // Cleared before the base navigation runs, while this fragment still holds the view model.
        viewModel.clearSelectionState();
        super.onBackNavigation();
    }

    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.submit_categories;
    }
}
