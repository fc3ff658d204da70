/*
 * A bottom sheet that lists categories through CategoryBottomAdapter in its bottom state, backed
 * by the activity-scoped CategorySelectViewModel that the manager's full picker also uses.
 * onCreate starts a selection session in the view model, and every way out ends it. Confirm calls
 * resetSelections then clearSelectionState, close calls only clearSelectionState, and picking a
 * group calls resetSelections before handing off. The callback is stored as a Parcelable argument,
 * so it is read back from the arguments whenever a group is picked.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.databinding.BottomCategoriesBinding;
import com.garlevio.android.voicestorm.submit.adapter.CategoryBottomAdapter;
import com.garlevio.android.voicestorm.submit.adapter.SubmitListType;
import com.garlevio.android.voicestorm.submit.target.CategorySelectViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with the first categories of each group. Confirm keeps the choice, close drops it,
 * and a group's action opens the full list of that group through the callback, which receives the
 * group's name.
 */
public class SubmitCategoryBottomFragment extends BottomSheetDialogFragment {

    public static final String TAG = SubmitCategoryBottomFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Argument key under which newInstance stores the callback and onGroupSelected reads it.
     */
    private static final String CALLBACK_KEY = "MANAGE_CATEGORY_CALLBACK";

    private BottomCategoriesBinding binding;
    private CategorySelectViewModel viewModel;

    public static SubmitCategoryBottomFragment newInstance(Callback manageCategoryCallback) {
        SubmitCategoryBottomFragment fragment = new SubmitCategoryBottomFragment();
        Bundle args = new Bundle();
        args.putParcelable(CALLBACK_KEY, manageCategoryCallback);
        fragment.setArguments(args);
        return fragment;
    }

    private void onGroupSelected(String groupName) {
        // Null when there are no arguments or no callback was stored; the sheet then just closes.
        Callback callback = getArguments() != null ? getArguments().getParcelable(CALLBACK_KEY) : null;
        // Unlike confirm, the selection state is not cleared before the group's list opens.
        viewModel.resetSelections();
        if (callback != null) {
            // The callback gets the activity and the group name and decides what opens.
            callback.invoke(getActivity(), groupName);
        }
        // The sheet closes whether or not a callback was present.
        dismiss();
    }

    private void onConfirm(View view) {
        viewModel.resetSelections();
        viewModel.clearSelectionState();
        dismiss();
    }

    private void onClose(View view) {
        viewModel.clearSelectionState();
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity throws when the fragment is not attached, instead of handing null to the
        // provider.
        viewModel = ViewModelProviders.of(requireActivity()).get(CategorySelectViewModel.class);
        // Runs on every creation, including when the sheet is created again.
        viewModel.initSelection();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BottomCategoriesBinding.inflate(inflater, container, false);

        CategoryBottomAdapter adapter = new CategoryBottomAdapter(getContext(), viewModel);
        adapter.setState(SubmitListType.SelectState.BOTTOM_CATEGORY_STATE);
        // Taps on a group's action arrive here with the group's name.
        adapter.setTextListener(this::onGroupSelected);
        binding.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.mRecyclerView.setAdapter(adapter);
        binding.mButton.setOnClickListener(this::onConfirm);
        binding.mIcon.setOnClickListener(this::onClose);
        return binding.getRoot();
    }
}
