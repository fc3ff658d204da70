/*
 * A fragment whose whole view is a single edit text, filled from the post held in the
 * activity-scoped PostSubmitViewModel that the other submit screens share. The view model is
 * fetched in onCreate, so it exists before onCreateView reads the current description. Done writes
 * the typed text back before the base class handles the item, and back returns to the preview
 * fragment named in the arguments.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.android.voicestorm.util.Utilities;
import com.toyota.one.R;

/**
 * Edits the plain-text description of the post being previewed; Done stores it in the shared view
 * model, back leaves it unchanged.
 */
public class EditDescriptionFragment extends SubmitPostActivity.BaseSubmitFragment {

    public static final String TAG = EditDescriptionFragment.class.getName() + ".FRAGMENT_TAG";

    private PostSubmitViewModel viewModel;
    private AppCompatEditText descriptionInput;

    public static EditDescriptionFragment newInstance() {
        Bundle args = new Bundle();
        // Back always leads to the submit preview, whatever screen opened this one.
        args.putString("BACK_FRAGMENT_TAG", SubmitPreviewFragment.fragmentTag);
        EditDescriptionFragment fragment = new EditDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the preview and this screen see the same post.
        viewModel = ViewModelProviders.of(getActivity()).get(PostSubmitViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        descriptionInput = new AppCompatEditText(inflater.getContext());
        // 16 dp on every side, converted to pixels for the current screen density.
        int padding = Utilities.dpToPx(inflater.getContext(), 16.0F);
        descriptionInput.setPadding(padding, padding, padding, padding);
        descriptionInput.setHint(R.string.submit_edit_description_hint);
        descriptionInput.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Shows the stored description each time the view is rebuilt, so text that was typed but
        // not confirmed is not kept.
        descriptionInput.setText(viewModel.getPost().description);
        return descriptionInput;
    }

    @NonNull
    @Override
    protected MenuState createMenuState() {
        // Done is always enabled, so an empty description is accepted too.
        return new MenuState(R.id.menu_submit_done, true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The null check covers Done arriving while no view exists.
        if (item.getItemId() == R.id.menu_submit_done && descriptionInput != null) {
            viewModel.getDescriptionLive();
            // Stored before the base class handles the item, so whatever it does next already sees
            // the new text.
            viewModel.setDescription(String.valueOf(descriptionInput.getText()));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getBackFragmentTag() {
        // Null only when no arguments were set; newInstance always sets them.
        return getArguments() != null ? getArguments().getString("BACK_FRAGMENT_TAG") : null;
    }

    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.submit_edit_description_title;
    }
}
