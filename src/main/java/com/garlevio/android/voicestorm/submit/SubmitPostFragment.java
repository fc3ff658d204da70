/*
 * Drives the post form through data binding: the layout calls the public handlers and reads
 * getSubmitProgress and getLinkHint. Two singleton caches feed it, both observed from onCreate:
 * PostImportCache returns the imported preview of a link, and ImageGallerySelection reports the
 * chosen image. Images come from the picker step or from the camera callback, which checks the
 * size first and then writes into the gallery selection, so every path ends in onImagesSelected.
 * Menu state depends on the trimmed title and on whether SubmitPostCache reports a submit in
 * progress. Next copies the form into the activity-scoped PostSubmitViewModel before it opens the
 * settings step.
 */
package com.garlevio.android.voicestorm.submit;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.databinding.SubmitPostBindingBase;
import com.garlevio.android.voicestorm.submit.cache.ImageGallerySelection;
import com.garlevio.android.voicestorm.submit.cache.OpStatusHolder;
import com.garlevio.android.voicestorm.submit.cache.PostImportCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.android.voicestorm.util.MediaUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.toyota.one.R;

import java.util.List;

/**
 * First step of the regular submit flow: title, text, an optional link whose page is imported as
 * a preview, and an optional image. Next checks that the title is there, fills the post in the
 * shared view model and goes on to the settings step.
 */
public class SubmitPostFragment extends SubmitPostActivity.BaseSubmitFragment {

    public static final String FRAGMENT_TAG = SubmitPostFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Same limit as the manager's flow: 5 MiB per image.
     */
    private static final long MAX_IMAGE_SIZE = 5L * 1024L * 1024L;

    private SubmitPostBindingBase binding;
    private PostSubmitViewModel viewModel;
    /**
     * 0 means idle and 1 means a link import is in flight. importLink sets it to 1 and
     * onImportResponse sets it back to 0.
     */
    private final ObservableInt submitProgress = new ObservableInt(0);
    /**
     * Holds only the first URI of the latest gallery selection, or null when nothing is selected.
     */
    private Uri imageUri;

    /**
     * For logs: the drawable's class and intrinsic size, e.g. "BitmapDrawable 640x480".
     */
    public static String describeDrawable(@Nullable Drawable drawable) {
        // Drawables without an intrinsic size report -1, e.g. "ColorDrawable -1x-1".
        if (drawable == null) {
            return "null";
        }
        return drawable.getClass().getSimpleName() + " " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
    }

    private String getTitleText() {
        // Trimmed, so a title of only spaces counts as empty both for the Next button and for the
        // required-title check. Returns "" while no view is bound.
        return binding != null && binding.titleInput.getText() != null ? binding.titleInput.getText().toString().trim() : "";
    }

    private String getBodyHtml() {
        // Converts the spans of the edited text to HTML, so formatting typed in the body survives
        // into the post.
        return binding != null && binding.bodyInput.getText() != null ? Html.toHtml(binding.bodyInput.getText()) : "";
    }

    private void showError(@StringRes int messageRes) {
        binding.errorText.setText(messageRes);
        binding.errorText.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        binding.errorText.setVisibility(View.GONE);
    }

    private void onImportResponse(DsApiResponse<DsApiPostImport> response) {
        // A null response returns early and leaves submitSubmitProgress untouched.
        if (response == null) {
            return;
        }
        submitProgress.set(0);
        if (ApiUtils.isSuccessful(response)) {
            viewModel.getImportField().set(response.result);
            // The imported page title fills the title field only when the user has not typed one
            // yet.
            if (response.result != null && !TextUtils.isEmpty(response.result.title) && getTitleText().isEmpty()) {
                binding.titleInput.setText(response.result.title);
            }
            hideError();
        } else {
            viewModel.getImportField().set(null);
            showError(R.string.submit_post_import_error_default);
        }
        // Cleared after each handled response.
        PostImportCache.getInstance().clear();
        // The menu is rebuilt because the title may have just been filled from the import.
        invalidateMenu();
    }

    private void onImagesSelected(List<Uri> uris) {
        // Only the first image is used here. A null or empty list removes the image.
        imageUri = (uris != null && !uris.isEmpty()) ? uris.get(0) : null;
        showImage();
        invalidateMenu();
    }

    private void showImage() {
        // No view yet: onCreateView calls showImage again, so an image chosen earlier appears once
        // the layout is inflated.
        if (binding == null) {
            return;
        }
        if (imageUri != null) {
            binding.previewFrame.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUri).into(binding.previewImage);
        } else {
            binding.previewFrame.setVisibility(View.GONE);
            binding.previewImage.setImageDrawable(null);
        }
    }

    private void importLink(@Nullable CharSequence link) {
        // Text that SubmitHelper.isValidUrl rejects starts no import, and the progress stays idle.
        if (SubmitHelper.isValidUrl(link)) {
            submitProgress.set(1);
            PostImportCache.getInstance().fetchImport(link.toString());
        }
    }

    /**
     * Goes on to the settings step, or shows why it can't.
     */
    private void onNext() {
        // Same trimmed-title check as createMenuState, so Next fails here only when it was reached
        // while the title was empty.
        if (getTitleText().isEmpty()) {
            showError(R.string.submit_post_error_title_required);
            binding.titleInput.requestFocus();
            return;
        }
        hideError();
        // The last argument is always null in this flow.
        viewModel.populatePost(getTitleText(), getBodyHtml(), imageUri, null);
        // Creates the settings step with its no-argument constructor under its own fragment tag.
        showSubmitFragment(SubmitSettingsFragment.fragmentTag, SubmitSettingsFragment::new);
    }

    @CallbackKeep
    private void onPickImage(int resultCode, Uri pickedUri) {
        if (Activity.RESULT_OK == resultCode && pickedUri != null) {
            // An image over 5,242,880 bytes only shows the error and leaves the current selection
            // as it is.
            if (MAX_IMAGE_SIZE < MediaUtils.getUriSize(getContext(), pickedUri)) {
                showError(R.string.submit_post_error_image_size_exceeded);
            } else {
                // Goes through the shared selection, so onImagesSelected updates the preview the
                // same way as the picker step does.
                ImageGallerySelection.getInstance().setSelectedImages(java.util.Collections.singletonList(pickedUri));
            }
        }
    }

    // data binding handlers

    public void onLinkTextChanged(CharSequence s, int start, int before, int count) {
        hideError();
        // Emptying the link drops any imported preview. Editing a link to other text keeps the old
        // one until the field loses focus.
        if (TextUtils.isEmpty(s)) {
            viewModel.getImportField().set(null);
        }
        invalidateMenu();
    }

    public void onBodyTextChanged(CharSequence s, int start, int before, int count) {
        // Counts characters of the raw text, not of the HTML that getBodyHtml produces.
        binding.charCount.setText(String.valueOf(s != null ? s.length() : 0));
        invalidateMenu();
    }

    public void onTagTextChanged(CharSequence s, int start, int before, int count) {
        invalidateMenu();
    }

    public void onTagButtonClick() {
        showSubmitFragment(SubmitTagsFragment.fragmentTag, SubmitTagsFragment::new);
    }

    public void onTitleClearClick() {
        binding.titleInput.setText(null);
        invalidateMenu();
    }

    public void onSubmitIconClick() {
        onNext();
    }

    public void onCloseClick() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Moves to the next candidate image of the imported page, round to the first.
     */
    public void onMoveClick() {
        // Does nothing while the pager has no adapter or no pages.
        if (binding.pager.getAdapter() != null && binding.pager.getAdapter().getCount() > 0) {
            // Wraps around: with 3 pages and page 2 showing, (2 + 1) % 3 = 0 goes back to the
            // first.
            binding.pager.setCurrentItem((binding.pager.getCurrentItem() + 1) % binding.pager.getAdapter().getCount());
        }
    }

    public void onImageButtonClick() {
        // The picker is given this fragment's tag, presumably to navigate back here.
        showSubmitFragment(ImagePickerFragment.TAG, () -> ImagePickerFragment.newInstance(FRAGMENT_TAG));
    }

    public void onCameraClick() {
        // The size limit narrows to an int, and the result comes back through onPickImage.
        UploadTaskFragment.getInstance(getFragmentManager()).captureImageWithCamera(false, (int) MAX_IMAGE_SIZE, createCallback("onPickImage"));
    }

    public void onUndoClick() {
        // Clearing the shared selection reaches onImagesSelected with an empty list, which hides
        // the preview.
        ImageGallerySelection.getInstance().clearSelection();
    }

    public String getLinkHint() {
        return getString(R.string.submit_link_hint);
    }

    public ObservableInt getSubmitProgress() {
        return submitProgress;
    }

    public boolean onBodyEditorAction(TextView view, int actionId, KeyEvent event) {
        // Both Next and Done on the body keyboard move focus to the link field and consume the
        // action.
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            binding.linkInput.requestFocus();
            return true;
        }
        return false;
    }

    public void onLinkFocusChange(View view, boolean hasFocus) {
        // The import starts when the link field loses focus, not on every keystroke.
        if (!hasFocus) {
            importLink(binding.linkInput.getText());
        }
    }

    public void onTitleFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            hideError();
        }
    }

    @NonNull
    @Override
    protected MenuState createMenuState() {
        // While a submit is running, the menu shows the progress item in place of Next.
        if (SubmitPostCache.getInstance().getStatus() == OpStatusHolder.OperationStatus.OpStarted) {
            return new MenuState(R.id.menu_submit_progress, true);
        }
        return new MenuState(R.id.menu_submit_next, !getTitleText().isEmpty());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(PostSubmitViewModel.class);
        // the form's stage: title, text and link, with the image buttons live (stage 1)
        viewModel.getPageIndex().set(1);

        // Both observers are tied to this fragment's lifecycle and registered before the view
        // exists. That is why the handlers they call check for a null binding.
        PostImportCache.getInstance().observe(getLifecycle(), this::onImportResponse);
        ImageGallerySelection.getInstance().observeSelection(getLifecycle(), this::onImagesSelected);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding gets this fragment for its event handlers and the shared view model for its
        // fields.
        binding = SubmitPostBindingBase.inflate(inflater, container, false);
        binding.setFragment(this);
        binding.setViewModel(viewModel);
        // The error line starts hidden and appears only through showError.
        binding.errorText.setVisibility(View.GONE);
        showImage();
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_submit_next) {
            // Consumed here, so the superclass never sees the Next item.
            onNext();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.submit_post_title;
    }
}
