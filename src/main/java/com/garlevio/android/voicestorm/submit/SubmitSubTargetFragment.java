/*
 * Drill-down list of sub-targets built on the shared target view model's selection stack. Tapping
 * a target in the adapter pushes its id and lists its children. Back pops one level and either
 * reloads the parent level or, at depth zero, removes this fragment.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.android.voicestorm.submit.adapter.SubmitTargetAdapter;

public class SubmitSubTargetFragment extends SubmitTargetBaseFragment {

    public static final String fragmentTag = SubmitSubTargetFragment.class.getName() + ".FRAGMENT_TAG";

    private SubmitTargetAdapter adapter;

    /**
     * Called by the adapter with a target id: lists that id's children and pushes the id so back
     * can return to the current level.
     */
    private void onTargetRemoved(long id) {
        adapter.loadTargets(id);
        viewModel.pushSelection(id);
    }

    public static SubmitSubTargetFragment newInstance() {
        return new SubmitSubTargetFragment();
    }

    @Override
    protected String getBackFragmentTag() {
        return SubmitTargetsFragment.FRAGMENT_TAG;
    }

    @Override
    protected void onBackNavigation() {
        binding.input.setText(null);
        viewModel.popSelection();

        if(viewModel.selectionDepth() == 0) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.beginTransaction().remove(this).commit();
            super.onBackNavigation();
        } else {
            adapter.loadTargets(viewModel.currentSelectionId());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lists the current level, then hides the container view.
        loadTargets();
        binding.container.setVisibility(View.GONE);
    }

    @Override
    protected void loadTargets() {
        super.loadTargets();
        adapter = new SubmitTargetAdapter(getContext(), viewModel);
        adapter.setIdListener(this::onTargetRemoved);
        adapter.loadTargets(viewModel.currentSelectionId());
        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.list.setAdapter(adapter);
    }
}
