/*
 * Top step of the target picker. The activity-scoped view model from the base class holds the
 * selection; a snapshot is taken each time the view is created, and then the list is built.
 * PermissionAdapter filters the list from the search field. Clicking a target that has children
 * pushes its id onto the view model before the sub-target step opens.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.android.voicestorm.submit.adapter.PermissionAdapter;

/**
 * Top level of the target picker: every target definition with its targets, and a search over all
 * of them. A target that has children opens SubmitSubTargetFragment.
 */
public class SubmitTargetsFragment extends SubmitTargetBaseFragment {

    public static final String FRAGMENT_TAG = SubmitTargetsFragment.class.getName() + ".FRAGMENT_TAG";

    private PermissionAdapter adapter;

    /**
     * The back tag is the fragment tag that the base class navigates back to.
     */
    public static SubmitTargetsFragment newInstance(String backFragmentTag) {
        SubmitTargetsFragment fragment = new SubmitTargetsFragment();
        Bundle args = new Bundle();
        args.putString("BACK_FRAGMENT_TAG", backFragmentTag);
        fragment.setArguments(args);
        return fragment;
    }

    private void onNestedTargetClick(long targetId) {
        // The id is pushed before the sub-target step is created, so that step opens on this
        // target.
        viewModel.pushSelection(targetId);
        showSubmitFragment(SubmitSubTargetFragment.fragmentTag, SubmitSubTargetFragment::newInstance);
    }

    private void onSearchChanged(CharSequence query) {
        // An empty or cleared query restores the full list instead of searching for "".
        if (TextUtils.isEmpty(query)) {
            adapter.showAll();
        } else {
            adapter.search(query.toString());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The snapshot is taken before the targets load, so it holds the selection as it stood
        // when the picker opened.
        viewModel.takeSnapshot();
        loadTargets();
    }

    @Override
    protected void loadTargets() {
        super.loadTargets();
        // A fresh adapter is bound each time the targets load.
        adapter = new PermissionAdapter(getContext(), viewModel);
        adapter.setIdListener(this::onNestedTargetClick);
        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.list.setAdapter(adapter);
        // The watcher is attached only after the adapter is in place, so onSearchChanged always
        // has an adapter to filter.
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onSearchChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
