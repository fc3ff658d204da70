/*
 * Runs the manager's post composer: a body input for the title, a styled description input that
 * watches for typed links, a pager of candidate images from a link import, and attachments (one
 * image, a multi-image gallery, a compressed video, or documents). Most composer state sits in a
 * PostSubmitViewModel taken from the activity, so other submit fragments see the same page index,
 * link state, import, documents and audience; singletons PostImportCache, ImageGallerySelection,
 * PostTagsCache and MediaManager carry the rest. onCreate must run before onCreateView, because
 * the view setup reads the view model and its observers. Picker and dialog results come back
 * through callbacks built with createCallback from the name of a @CallbackKeep method. A typed
 * link goes handleLinkDetected → PostImportCache → onImportResponse → applyImport, and a picked
 * video goes onPickVideo → attachVideo → prepareVideoUpload → MediaManager → onVideoCompressed →
 * checkVideoSize.
 */
package com.garlevio.android.voicestorm.submit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.util.PatternsCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.databinding.ImageGalleryFiveBinding;
import com.garlevio.android.voicestorm.databinding.ImageGalleryFourBinding;
import com.garlevio.android.voicestorm.databinding.ManagerSubmitPostBinding2;
import com.garlevio.android.voicestorm.databinding.MediaGridThreeBinding;
import com.garlevio.android.voicestorm.databinding.MediaGridTwoBinding;
import com.garlevio.android.voicestorm.databinding.SingleMediaBinding;
import com.garlevio.android.voicestorm.media.MediaFileUtils;
import com.garlevio.android.voicestorm.media.MediaManager;
import com.garlevio.android.voicestorm.media.VideoSource;
import com.garlevio.android.voicestorm.submit.cache.ImageGallerySelection;
import com.garlevio.android.voicestorm.submit.cache.OpStatusHolder;
import com.garlevio.android.voicestorm.submit.cache.PostImportCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagsCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.MediaUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.viewpost.FullscreenImageActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.toyota.one.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Registered with MediaManager between onStart and onStop, it gets compression results through
 * onVideoCompressed, onCompressVideoError and onUploadProgress; it is also the event and delete
 * listener of binding.documentsView.
 */
public class ManagerSubmitPostFragment extends SubmitPostActivity.BaseSubmitFragment
        implements MediaManager.CompressionListener, DocumentsView.DocumentEventListener, DocumentsView.DeleteListener {

    /**
     * Passed to child fragments (targets, tags, image picker, and as BACK_FRAGMENT_TAG for
     * categories) so they can return to this fragment.
     */
    public static final String FRAGMENT_TAG = ManagerSubmitPostFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Null until onCreateView; isTextEmpty checks for null because createMenuState can run before
     * the view exists.
     */
    private ManagerSubmitPostBinding2 binding;
    /**
     * Scoped to the host activity through ViewModelProviders.of(getActivity()), so its fields
     * outlive this fragment's view.
     */
    private PostSubmitViewModel viewModel;
    /**
     * The single-media preview, inflated by showSingleImage or attachVideo; showImagePreview
     * writes into it, so one of those must inflate it before any preview is shown.
     */
    private SingleMediaBinding previewBinding;

    /**
     * The single attached image: set when exactly one image is shown, cleared when several are
     * picked or a video is attached. It is saved in onSaveInstanceState and is the fallback in
     * getPostImageUri when no candidate image is chosen.
     */
    private Uri imageUri;
    /**
     * Holds the whole imported title while bodyInput shows the truncated form; getPostTitle and
     * onTitleFocusChanged read and swap it.
     */
    private CharSequence fullTitle;
    /**
     * Percent of the video work, 0 to 100; set by onUploadProgress, forced to 100 on success and
     * to 0 on a compression error, and exposed through getUploadProgress.
     */
    ObservableInt uploadProgress = new ObservableInt(0);
    /**
     * Scale from applyImport; createCandidateImageView multiplies each candidate's width and
     * height by it to size its page.
     */
    private float imageScale;
    /**
     * The images kept after the size filter in setImages, in pick order; the gallery layouts read
     * it by index.
     */
    private ArrayList<Uri> selectedImages = new ArrayList<>();
    /**
     * Non-null while a video is attached; the camera, add-media and replace actions use it to
     * decide whether to ask before removing the video.
     */
    private Uri videoUri = null;
    /**
     * Read once when the fragment is created; tints the compound drawables of the three toolbar
     * buttons.
     */
    private Integer accentColor = VoiceStormApp.getAccentColor();

    /**
     * Clears the link import, tag filter and both text inputs, but leaves images, video and
     * documents alone (resetAttachments clears those). The link state goes back to 0 before the
     * hint is chosen, so getDescriptionHintRes can pick the link hint when no attachment is shown.
     */
    private void resetPost() {
        viewModel.getLinkState().set(0);
        viewModel.getLinkPreviewEnabled().set(true);
        viewModel.setImportActive(false);
        viewModel.getImportField().set(null);
        viewModel.getAllowPost().set(true);
        fullTitle = null;
        PostTagsCache.getInstance().setFilter(null);
        binding.bodyInput.setText(null);
        binding.bodyInput.requestFocus();
        binding.titleInput.setText(null);
        setDescriptionHint(getDescriptionHintRes());
        // The import was cleared above, so the rebuilt pager finds a count of 0 and drops the
        // candidate pages.
        refreshPagerAdapter();
        // Looked up after bodyInput.requestFocus, so the keyboard opens only when an edit text
        // really holds focus.
        View focusView = binding.getRoot().findFocus();
        if (focusView instanceof AppCompatEditText) {
            getHelperActivity().showKeyboard(focusView);
        }
    }

    /**
     * Picks an existing video from storage; pickVideo records a new one instead. Both deliver to
     * onPickVideo.
     */
    private void openVideoPicker() {
        FragmentCallback callback = createCallback("onPickVideo");
        UploadTaskFragment.getInstance(getFragmentManager())
                .pickVideo(callback);
    }

    /** Prepare video attachment for upload. Called when a video is picked, captured or restored. */
    private void prepareVideoUpload(@NonNull Uri videoUri, @NonNull MediaFileUtils mediaFileUtils) {
        // A second compression is never started while one is running; the call just returns. When
        // shouldCompress says no, nothing is done here and the video is used as picked.
        MediaManager manager = MediaManager.getInstance();
        if (manager.isCompressing()) {
            return;
        }
        if (MediaManager.shouldCompress(getContext(), videoUri, mediaFileUtils)) {
            String videoFileName = MediaManager.getCompressedFileName(videoUri);
            if (!TextUtils.isEmpty(videoFileName)) {
                // The compressed copy lives in the app cache dir under a name derived from the
                // source URI, so a second pick of the same video finds the same file.
                File videoFile = new File(getContext().getCacheDir(), videoFileName);
                if (videoFile.exists()) {
                    // A non-empty leftover is checked against the size limit now; a zero-length
                    // one is deleted. compressVideo is called after this check either way.
                    if (0L < videoFile.length()) {
                        // compressed file already exists from initial media picked
                        checkVideoSize(videoUri, videoFile);
                    } else {
                        videoFile.delete();
                    }
                }
                // The request id ties this job to the cancel calls in onStop, resetAttachments and
                // the removal callbacks; the outcome arrives through onVideoCompressed or
                // onCompressVideoError.
                manager.compressVideo(getSubmitActivity().getRequestId(), getContext(),
                        videoUri, mediaFileUtils, videoFile);
            }
        }
    }

    /**
     * Only a cancel button and no callback, so dismissing it just leaves the current selection as
     * it is.
     */
    private void showImageSizeError() {
        AlternativeDialogFragment.Builder builder = new AlternativeDialogFragment.Builder();
        builder.setMessageRes(R.string.submit_post_error_image_size_exceeded);
        builder.setNegativeButtonRes(R.string.cancel);
        builder.show(getFragmentManager());
    }

    /**
     * Closes the whole submit activity; it is the callback for the video-size and compression
     * error dialogs, so those errors end the composer.
     */
    @CallbackKeep
    private void onErrorDismissed(Bundle args) {
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * Only the compressed length is compared with MediaManager.getMaxVideoSize; the original size
     * is just logged. Within the limit, the compressed file replaces the preview through
     * showVideoFile; over it, the error dialog finishes the activity when dismissed.
     */
    private void checkVideoSize(Uri videoUri, File videoFile) {
        long maxSize = MediaManager.getMaxVideoSize();
        long originalFileSize = MediaUtils.getUriSize(getContext(), videoUri);
        long compressedFileSize = videoFile.length();
        Log.i("SubmitPostFragment",
                "onCompressVideo: original file: " + originalFileSize + " bytes, compressed to: " +
                        compressedFileSize + " bytes, max: " + maxSize);
        if (maxSize < compressedFileSize) {
            // post error dialog
            int maxSizeMb = (int) (maxSize / 1048576L);
            GenericDialogFragment.showDialogWithCallback(getActivity(),
                    getString(R.string.submit_post_error_video_size_exceeded, maxSizeMb),
                    null, false, createCallback("onErrorDismissed"));
        } else {
            showVideoFile(videoFile);
        }
    }

    /**
     * Stores the import, then fills bodyInput from the import title only when the user has typed
     * no title. A title over 80 characters is shown in full while bodyInput has focus; otherwise
     * the first 80 are put into the truncated-title format and the full text is kept in fullTitle.
     * For example, a 120-character title on an unfocused input shows the formatted first 80, and
     * getPostTitle later returns all 120.
     */
    private void applyImport(@NonNull DsApiPostImport dapi) {
        viewModel.getImportField().set(dapi);
        fullTitle = null;
        List<DsApiPostTag> tags = dapi.tags;
        if (tags != null) {
            tags.isEmpty();
        }
        // Set text title
        if (!TextUtils.isEmpty(dapi.title) && 0 == binding.bodyInput.length()) {
            if (80 < dapi.title.length()) {
                // The 80-character limit is lifted so the long title fits; shorter titles get a
                // limit of 80 below.
                ViewUtils.setMaxLength(binding.bodyInput, Integer.MAX_VALUE);
                if (binding.bodyInput.hasFocus()) {
                    binding.bodyInput.setText(dapi.title);
                    binding.bodyInput.setSelection(0);
                } else {
                    String truncatedTitle = getString(R.string.submit_import_truncated_title_format,
                            dapi.title.substring(0, 80));
                    binding.bodyInput.setText(truncatedTitle);
                    binding.bodyInput.setSelection(0);
                    fullTitle = dapi.title;
                }
            } else {
                ViewUtils.setMaxLength(binding.bodyInput, 80);
                binding.bodyInput.setText(dapi.title);
                binding.bodyInput.setSelection(0);
            }
        }
        dapi.largeImageAssetId = null;
        if (null != dapi.candidateImages && !dapi.candidateImages.isEmpty()) {
            DisplayMetrics displayMetrics = Utilities.getRealDisplayMetrics(getContext());
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) binding.importLayout.getLayoutParams();
            // Room for a candidate image: display width minus the import layout's start and end
            // margins and the two frame widths. With 1080 px, margins 32 + 32 and frames of 100
            // each, that leaves 816 px.
            int imageWidth = displayMetrics.widthPixels -
                    (marginLayoutParams.getMarginStart() + marginLayoutParams.getMarginEnd()) -
                    binding.firstFrame.getLayoutParams().width -
                    binding.secondFrame.getLayoutParams().width;
            int maxWidth = 0;
            int maxHeight = 0;
            // The widest and tallest values are tracked separately, so they may come from two
            // different candidates; the pager is sized to hold both.
            for (int i = 0; i < dapi.candidateImages.size(); ++i) {
                DsApiPostCandidateImage candidateImage = dapi.candidateImages.get(i);
                if (maxWidth < candidateImage.width) {
                    maxWidth = candidateImage.width;
                }
                if (maxHeight < candidateImage.height) {
                    maxHeight = candidateImage.height;
                }
            }
            imageScale = Utilities.ratio(imageWidth, maxWidth);
            ViewGroup.LayoutParams pagerLayoutParams = binding.pager.getLayoutParams();
            // The pager height is the scale times the tallest candidate, rounded; with a scale of
            // 0.68 and a tallest image of 900 px it becomes 612 px.
            pagerLayoutParams.height = Math.round(imageScale * maxHeight);
            // Sort candidate images descending by width
            Collections.sort(dapi.candidateImages, (candidateImage, t1) ->
                    Integer.compare(t1.width, candidateImage.width));
        }
        refreshPagerAdapter();
        // The duplicate warning's negative button resets the post through
        // onPotentialDuplicateDialog; continue keeps the import.
        if (dapi.isPotentialDuplicate) {
            confirmDuplicatePost(createCallback("onPotentialDuplicateDialog"));
        }
        // allowPost is the opposite of isSharingBlacklisted
        viewModel.getAllowPost().set(!dapi.isSharingBlacklisted);
    }

    @CallbackKeep
    private void onPotentialDuplicateDialog(int which) {
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            // reset post
            resetPost();
        }
    }

    /**
     * Returns null for null input. mutate gives this drawable its own state, so the red filter
     * does not reach other drawables loaded from the same resource.
     */
    private Drawable tintDrawableRed(Drawable drawable) {
        if (null == drawable) {
            return null;
        }
        Drawable mutated = drawable.mutate();
        mutated.setColorFilter(
                ContextCompat.getColor(getContext(), R.color.red_400),
                PorterDuff.Mode.SRC_ATOP);
        return mutated;
    }

    /**
     * On success the link state becomes 3, the import turns active, and the link preview is turned
     * off for social providers; an import from a supported channel also drops current media and
     * hides the documents view. On failure the link state falls back to 1 and the helper activity
     * gets the first chance to handle the API error before the import error dialog is shown. The
     * import cache is cleared after both branches.
     */
    private void handleImportResponse(DsApiResponse<DsApiPostImport> response) {
        if (ApiUtils.isSuccessful(response)) {
            viewModel.getLinkState().set(3);
            viewModel.setImportActive(true);
            viewModel.getLinkPreviewEnabled().set(!response.result.isSocialPostProvider);
            if (ChannelTypeHelper.isSupportedChannel(response.result.provider)) {
                viewModel.clearMedia();
                binding.documentsView.setVisibility(View.GONE);
            }
            applyImport(response.result);
        } else {
            viewModel.getLinkState().set(1);
            boolean handled = getHelperActivity().handleApiErrors(false,
                    null, null, response.error);
            if (!handled) {
                showImportError(response, createCallback("onErrorImportLink"));
            }
        }
        PostImportCache.getInstance().clear();
    }

    /**
     * Raw-typed entry point for the PostImportCache observer registered in onCreate; it hands the
     * response on unchanged.
     */
    private void onImportResponse(DsApiResponse response) {
        handleImportResponse(response);
    }

    /**
     * Runs on every change of the selected category ids: the audience flag is updated, the "where"
     * label is redrawn, and the menu is recomputed because createMenuState checks isCategoryReady.
     */
    private void onCategoryChanged(Set<?> postCategories) {
        viewModel.updateAudienceFlag();
        binding.toolbarBinding.bottomButton.setText(
                viewModel.describeWhere(getContext()), TextView.BufferType.SPANNABLE);
        invalidateMenu();
    }

    /**
     * Opens the category bottom sheet, which reports back to navigateToManageCategory.
     */
    private void onManageCategoryClick(View view) {
        SubmitCategoryBottomFragment fragment = SubmitCategoryBottomFragment.newInstance(
                createCallback("navigateToManageCategory"));
        fragment.show(getHelperActivity().getSupportFragmentManager(), SubmitCategoryBottomFragment.TAG);
    }

    /**
     * Opens the category manager with this fragment's tag as the way back and the chosen title as
     * an argument.
     */
    @CallbackKeep
    public void navigateToManageCategory(String categoryTitle) {
        SubmitManagerCategoriesFragment fragment = SubmitManagerCategoriesFragment.newInstance();

        Bundle args = new Bundle();
        args.putString("BACK_FRAGMENT_TAG", FRAGMENT_TAG);
        args.putString(SubmitManagerCategoriesFragment.categoryTitleKey, categoryTitle);
        fragment.setArguments(args);
        showSubmitFragment(SubmitManagerCategoriesFragment.CATEGORIES_FRAGMENT_TAG,
                () -> fragment);
    }

    /**
     * Sets the label and click handler, follows selection changes for as long as this fragment is
     * alive, and tints the button's compound drawables with the accent colour.
     */
    private void setupCategoriesLabel() {
        binding.toolbarBinding.bottomButton.setText(
                viewModel.describeWhere(getContext()), TextView.BufferType.SPANNABLE);
        binding.toolbarBinding.bottomButton.setOnClickListener(this::onManageCategoryClick);

        // check every time selection changes
        viewModel.observeSelectedIds().observe(this, this::onCategoryChanged);

        // getCompoundDrawables always returns four slots (left, top, right, bottom) with null for
        // an empty slot, hence the null check.
        Drawable[] drawables = binding.toolbarBinding.bottomButton.getCompoundDrawables();
        for (Drawable d : drawables) {
            if (null != d) {
                d.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Redraws the "who" label and recomputes the menu, since createMenuState checks
     * hasRequiredAudiences.
     */
    private void onTargetsChanged(Set<?> selectedChannels) {
        binding.toolbarBinding.rightButton.setText(
                viewModel.describeWho(getContext()), TextView.BufferType.SPANNABLE);
        invalidateMenu();
    }

    /**
     * Opens the audience picker; the targets fragment gets this fragment's tag for its way back.
     */
    private void onTargetsClick(View view) {
        showSubmitFragment(SubmitTargetsFragment.FRAGMENT_TAG,
                () -> SubmitTargetsFragment.newInstance(FRAGMENT_TAG));
    }

    /**
     * Same pattern as the categories label, but on the right button and driven by the audience
     * ids.
     */
    public void setupTargetsLabel() {
        binding.toolbarBinding.rightButton.setText(
                viewModel.describeWho(getContext()), TextView.BufferType.SPANNABLE);
        binding.toolbarBinding.rightButton.setOnClickListener(this::onTargetsClick);

        // check every time selection changes
        viewModel.observeAudienceIds().observe(this, this::onTargetsChanged);

        Drawable[] drawables = binding.toolbarBinding.rightButton.getCompoundDrawables();
        for (Drawable d : drawables) {
            if (null != d) {
                d.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Opens the tag manager with this fragment's tag to return to.
     */
    private void onManageTagsClick(View view) {
        showSubmitFragment(SubmitManagerTagFragment.FRAGMENT_TAG,
                () -> SubmitManagerTagFragment.newInstanceWithBackTag(FRAGMENT_TAG));
    }

    /**
     * Tag selection feeds the tag check in createMenuState, so the menu is recomputed along with
     * the label.
     */
    private void onTagsChanged(Set<?> tagFilter) {
        binding.toolbarBinding.leftButton.setText(
                viewModel.describeTags(getContext()), TextView.BufferType.SPANNABLE);
        invalidateMenu();
    }

    /**
     * The tag selection comes from PostTagsCache, observed for this fragment's lifecycle, not from
     * the view model.
     */
    public void setupTagsLabel() {
        binding.toolbarBinding.leftButton.setText(
                viewModel.describeTags(getContext()), TextView.BufferType.SPANNABLE);
        binding.toolbarBinding.leftButton.setOnClickListener(this::onManageTagsClick);

        // check every time selection changes
        PostTagsCache.getInstance().observeSelection(getLifecycle(), this::onTagsChanged);

        Drawable[] drawables = binding.toolbarBinding.leftButton.getCompoundDrawables();
        for (Drawable d : drawables) {
            if (null != d) {
                d.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Marks a link as found (state 1), shows it in firstLabel in link colour when SubmitHelper
     * accepts it as a URL and in black otherwise, then lets handleLinkDetected raise the state to
     * 2 and start the import.
     */
    private void setLinkText(@Nullable CharSequence url) {
        viewModel.getLinkState().set(1);
        binding.firstLabel.setText(url);
        binding.firstLabel.setTextColor(ContextCompat.getColor(getContext(),
                SubmitHelper.isValidUrl(url) ?  R.color.link : R.color.black));
        handleLinkDetected(url);
    }

    private boolean isTextEmpty() {
        // No view yet counts as empty text, which keeps the submit action disabled.
        return null == binding || 0 == binding.bodyInput.length();
    }

    /**
     * Glide loads the image asynchronously into a centred view that is added right away at the
     * scaled size; for example, a 600×400 candidate at a scale of 0.5 gets a 300×200 page.
     */
    @NonNull
    private View createCandidateImageView(ViewGroup container, int i, DsApiPostCandidateImage image) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(this)
                .load(Uri.parse(image.url))
                .into(imageView);
        container.addView(imageView,
                Math.round(imageScale * image.width), Math.round(imageScale * image.height));
        return imageView;
    }

    /**
     * Setting the same adapter again makes the ViewPager drop and rebuild its pages, and getCount
     * then reads the current import. The offscreen limit is the count minus one, at least 1: four
     * candidates keep three extra pages alive, so every page stays loaded.
     */
    private void refreshPagerAdapter() {
        PagerAdapter adapter = binding.pager.getAdapter();
        // refresh adapter
        binding.pager.setAdapter(adapter);
        if (null != adapter) {
            binding.pager.setOffscreenPageLimit(Math.max(1, adapter.getCount() - 1));
        }
    }

    /**
     * Keeps no list of its own; every call reads the current import from the view model, so
     * refreshPagerAdapter must be called after the import changes.
     */
    private class CandidateImagePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object item) {
            if (item instanceof View) {
                container.removeView((View)item);
            }
        }

        @Override
        public int getCount() {
            DsApiPostImport dapi = getImport();
            if (null != dapi && null != dapi.candidateImages) {
                return dapi.candidateImages.size();
            }
            return 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int i) {
            DsApiPostImport dapi = getImport();
            // Runs only for positions below getCount, so here the import and its candidate list
            // are non-null.
            DsApiPostCandidateImage image = dapi.candidateImages.get(i);
            View v = createCandidateImageView(container, i, image);
            // show image selection dialog
            v.setOnLongClickListener(view -> onCandidateLongClick(dapi, view));
            return v;
        }

        /**
         * A long press offers the import options (remove image, remove post, cancel) and consumes
         * the event.
         */
        private boolean onCandidateLongClick(DsApiPostImport dapi, View view) {
            showImportBranchDialog(dapi.getPostType());
            return true;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object item) {
            // Each page object is the view itself, as returned by instantiateItem.
            return view == item;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A null drawable leaves the view's size unchanged; otherwise the view model fits the
     * intrinsic size between the short and long side limits.
     */
    private void sizeImageView(ImageView imageView, Drawable drawable, int shortSide, int longSide) {
        if (null == drawable) {
            return;
        }
        Size drawSize = viewModel.computeSize(
                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                shortSide, longSide);
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        imageParams.width = drawSize.getWidth();
        imageParams.height = drawSize.getHeight();
        imageView.setLayoutParams(imageParams);
    }

    /**
     * The close icon is set before the base class runs its own deactivation.
     */
    @Override
    protected void onDeactivated() {
        // show X icon
        getHelperActivity().setNavigationIcon(
                R.drawable.ic_cross, R.string.close_image_description);
        super.onDeactivated();
    }

    /**
     * The hint that mentions a link is used only while no link is detected (state 0) and no
     * attachment is shown (page 0); in every other case it is the plain description hint.
     */
    private int getDescriptionHintRes() {
        if (0 == viewModel.getLinkState().get() &&
                0 == viewModel.getPageIndex().get()) {
            return R.string.submit_manager_edit_description_or_link_hint;
        }
        return R.string.submit_edit_description_hint;
    }

    /**
     * Always the plain hint, used when the user goes on to attach media.
     */
    private void resetDescriptionHint() {
        setDescriptionHint(R.string.submit_edit_description_hint);
    }

    /**
     * Also makes the description input visible, in case it was hidden.
     */
    private void setDescriptionHint(int descriptionHintRes) {
        binding.titleInput.setVisibility(View.VISIBLE);
        binding.titleInput.setHint(getString(descriptionHintRes));
    }

    /**
     * For an imported title over 80 characters with bodyInput unfocused, bodyInput shows the
     * truncated format, so fullTitle is returned instead; once focused, bodyInput holds the full
     * text itself. Short or missing import titles just use what is typed.
     */
    private String getPostTitle() {
        DsApiPostImport dapi = getImport();
        if (null != dapi && !TextUtils.isEmpty(dapi.title) && 80 < dapi.title.length()) {
            if (!binding.bodyInput.hasFocus() && !TextUtils.isEmpty(fullTitle)) {
                // the input shows the truncated title, use the full one
                return fullTitle.toString();
            }
            return binding.bodyInput.getText().toString();
        }
        return binding.bodyInput.getText().toString();
    }

    /**
     * An import's description is sent as fetched, ignoring the description input. Otherwise
     * Html.toHtml turns the bold, italic and underline spans added while typing into HTML tags.
     */
    private String getDescriptionHtml() {
        DsApiPostImport dapi = getImport();
        if (null != dapi) {
            // use exact same description that was imported
            return dapi.description;
        }
        // convert spanned text to HTML string
        return Html.toHtml(binding.titleInput.getText());
    }

    /**
     * Returns the candidate shown on the current pager page, but only when candidate images are
     * enabled; an index outside the list or an empty URL gives null.
     */
    @Nullable
    private Uri getCandidateImageUri() {
        if (viewModel.getUseCandidateImage().get()) {
            DsApiPostImport dapi = getImport();
            if (null != dapi && null != dapi.candidateImages && !dapi.candidateImages.isEmpty()) {
                int currentItem = binding.pager.getCurrentItem();
                if (currentItem >= 0 && currentItem < dapi.candidateImages.size()) {
                    DsApiPostCandidateImage candidateImage = dapi.candidateImages.get(currentItem);
                    if (!TextUtils.isEmpty(candidateImage.url)) {
                        Uri imageUri = Uri.parse(candidateImage.url);
                        if (null != imageUri) {
                            return imageUri;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A chosen candidate image wins over an attached image.
     */
    private Uri getPostImageUri() {
        Uri selectedImageUri = getCandidateImageUri();
        if (null != selectedImageUri) {
            return selectedImageUri;
        }
        return imageUri;
    }

    /**
     * Picks a layout by the number of images: one image goes through showSingleImage and becomes
     * imageUri, two to five have their own grids, and more than five use the five-image layout
     * with a count caption.
     */
    private void showImagePreviews() {
        binding.mediaLayout.removeAllViews();
        switch(selectedImages.size()) {
            case 0:
                break;
            case 1:
                imageUri = selectedImages.get(0);
                showSingleImage(imageUri);
                break;

            case 2:
                showTwoImages(binding.mediaLayout, getContext(), selectedImages);
                break;

            case 3:
                showThreeImages(binding.mediaLayout, getContext(), selectedImages);
                break;
            case 4:
                showFourImages(binding.mediaLayout, getContext(), selectedImages);
                break;

            case 5:
                showFiveImages(binding.mediaLayout, getContext(), selectedImages);
                break;

            default:
                showSixImages(binding.mediaLayout, getContext(), selectedImages);
                break;
        }
    }

    /**
     * List positions 0 to 4 go to binding slots two, four, five, three and one, in that order; the
     * caption and divider are hidden since nothing is left over.
     */
    public void showFiveImages(ViewGroup container, Context context, List<Uri> imagesList) {
        ImageGalleryFiveBinding imageGalleryBinding = ImageGalleryFiveBinding.inflate(
                LayoutInflater.from(context), container, true);
        Glide.with(context).load(imagesList.get(0)).into(imageGalleryBinding.imageTwo);
        Glide.with(context).load(imagesList.get(1)).into(imageGalleryBinding.imageFour);
        Glide.with(context).load(imagesList.get(2)).into(imageGalleryBinding.imageFive);
        Glide.with(context).load(imagesList.get(3)).into(imageGalleryBinding.imageThree);
        Glide.with(context).load(imagesList.get(4)).into(imageGalleryBinding.imageOne);
        imageGalleryBinding.divider.setVisibility(View.GONE);
        imageGalleryBinding.caption.setVisibility(View.GONE);
    }

    /**
     * The four list positions go in order to slots one to four.
     */
    public void showFourImages(ViewGroup container, Context context, List<Uri> imagesList) {
        ImageGalleryFourBinding imageGalleryBinding = ImageGalleryFourBinding.inflate(
                LayoutInflater.from(context), container, true);
        Glide.with(context).load(imagesList.get(0)).into(imageGalleryBinding.imageOne);
        Glide.with(context).load(imagesList.get(1)).into(imageGalleryBinding.imageTwo);
        Glide.with(context).load(imagesList.get(2)).into(imageGalleryBinding.imageThree);
        Glide.with(context).load(imagesList.get(3)).into(imageGalleryBinding.imageFour);
    }

    /**
     * Shows only the first five images, in the same slot order as showFiveImages, and puts the
     * rest into the caption: with 8 images it reads "+3".
     */
    public void showSixImages(ViewGroup container, Context context, List<Uri> imagesList) {
        ImageGalleryFiveBinding imageGalleryBinding = ImageGalleryFiveBinding.inflate(
                LayoutInflater.from(context), container, true);
        Glide.with(context).load(imagesList.get(0)).into(imageGalleryBinding.imageTwo);
        Glide.with(context).load(imagesList.get(1)).into(imageGalleryBinding.imageFour);
        Glide.with(context).load(imagesList.get(2)).into(imageGalleryBinding.imageFive);
        Glide.with(context).load(imagesList.get(3)).into(imageGalleryBinding.imageThree);
        Glide.with(context).load(imagesList.get(4)).into(imageGalleryBinding.imageOne);
        imageGalleryBinding.divider.setVisibility(View.VISIBLE);
        imageGalleryBinding.caption.setVisibility(View.VISIBLE);
        imageGalleryBinding.caption.setText("+" + Integer.toString(imagesList.size() - 5));
    }

    /**
     * The three list positions fill the first, second and third grid cells.
     */
    public void showThreeImages(ViewGroup container, Context context, List<Uri> imagesList) {
        MediaGridThreeBinding imageGalleryBinding = MediaGridThreeBinding.inflate(
                LayoutInflater.from(context), container, true);
        Glide.with(context).load(imagesList.get(0)).into(imageGalleryBinding.firstImage);
        Glide.with(context).load(imagesList.get(1)).into(imageGalleryBinding.secondImage);
        Glide.with(context).load(imagesList.get(2)).into(imageGalleryBinding.thirdImage);
    }

    /**
     * The first image goes left, the second right.
     */
    public void showTwoImages(ViewGroup container, Context context, List<Uri> imagesList) {
        MediaGridTwoBinding imageGalleryBinding = MediaGridTwoBinding.inflate(
                LayoutInflater.from(context), container, true);
        Glide.with(context).load(imagesList.get(0)).into(imageGalleryBinding.leftImage);
        Glide.with(context).load(imagesList.get(1)).into(imageGalleryBinding.rightImage);
    }

    /**
     * The new emptiness value is not used here; the menu is simply recomputed, and createMenuState
     * checks the text itself.
     */
    private void onTextEmptyChanged(boolean isTextEmpty) {
        invalidateMenu();
    }

    /**
     * Reports only a change that spans the whole text from position 0 and moves it between empty
     * and non-empty, writing the new state into a one-element array. Clearing "abc" gives start 0,
     * before 3, count 0, length 0, so it returns true with true; the first typed character gives
     * start 0, before 0, count 1, length 1, so it returns true with false; typing "d" after "abc"
     * starts at 3 and returns false.
     */
    private static boolean checkFullTextChange(CharSequence text, int start, int before, int count, boolean[] isTextEmpty) {
        int length = text.length();
        if (0 == start && start+count == length) {
            if (0 == length && 0 < before) {
                // text was cleared
                if (null != isTextEmpty && 1 == isTextEmpty.length) {
                    isTextEmpty[0] = true;
                }
                return true;
            } else if (0 < length && 0 == before) {
                // text was filled after being empty
                if (null != isTextEmpty && 1 == isTextEmpty.length) {
                    isTextEmpty[0] = false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps checkFullTextChange and recomputes the menu only on an empty/non-empty change.
     */
    public void onTextChangeCheck(CharSequence s, int start, int before, int count) {
        boolean[] isTextEmpty = new boolean[1];
        if (checkFullTextChange(s, start, before, count, isTextEmpty)) {
            onTextEmptyChanged(isTextEmpty[0]);
        }
    }

    /**
     * Runs only when no attachment is shown. A single whitespace character searches the whole text
     * from 0 for a link; any other change must add at least two characters. For example, pasting a
     * 10-character URL gives count 10 and before 0, so the search runs, while typing one letter
     * gives 1 and returns.
     */
    public void onTextChangedInternal(CharSequence s, int start, int before, int count) {
        if (0 != viewModel.getPageIndex().get()) {
            // an attachment is already shown
            return;
        }
        if (1 == count && Character.isWhitespace(s.charAt(start))) {
            // user entered a content delimiter, check for hyperlink
            start = 0;
        } else if (1 >= count - before) {
            return;
        }
        // search for URL
        Editable content = binding.titleInput.getText();
        // attempt mention range, otherwise look for URL span
        int[] dest = SubmitHelper.findMentionRange(start, content, getWebUrlPattern());
        CharSequence url = null;
        if (null == dest) {
            url = SubmitHelper.findUrl(start, content);
            if (TextUtils.isEmpty(url)) {
                return;
            }
        }
        if (null != dest) {
            Log.i("SubmitPostFragment", "link match range: " +
                    Arrays.toString(dest) +
                    ", \"" + content.subSequence(dest[0], dest[1]) + "\"");
        } else {
            Log.i("SubmitPostFragment", "span link: \"" + url + "\"");
        }
        if (null != dest) {
            url = content.subSequence(dest[0], dest[1]);
            // The matched text is cut out of the input and shown in firstLabel instead. The
            // deletion fires this watcher again with count 0, which returns at the count check, so
            // there is no loop. A URL found as a span stays in the text.
            content.delete(dest[0], dest[1]);
        }
        setLinkText(url);
    }

    /**
     * The platform-compatible autolink pattern for web URLs.
     */
    private static Pattern getWebUrlPattern() {
        return PatternsCompat.AUTOLINK_WEB_URL;
    }

    /**
     * duplicateId comes first because showImportError sets it as the callback's argument; it may
     * be empty. The negative button (open existing post) opens that post with the submit screen as
     * its up target; the positive button (OK) resets the post.
     */
    @CallbackKeep
    private void onErrorImportLink(String duplicateId, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                if (!TextUtils.isEmpty(duplicateId)) {
                    // open duplicate post
                    BundleBuilder bc = BundleBuilder.of();
                    bc.putString("com.garlevio.android.voicestorm.HomeUpActivity",
                            ActivityNavigator.Destination.SubmitPost.name());
                    bc.putString("com.garlevio.android.voicestorm.PostId", duplicateId);
                    Bundle bundle = bc.getBundle();
                    ActivityNavigator.openDestinationWithExtras(getActivity(),
                            ActivityNavigator.Destination.ViewPostFull, bundle);
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                resetPost();
                break;
            default:
                break;
        }
    }

    /**
     * Text that is not a valid URL leaves the state at 1 from setLinkText; a valid one moves it to
     * 2 and starts the fetch, whose result comes back to onImportResponse.
     */
    private void handleLinkDetected(@Nullable CharSequence link) {
        if (SubmitHelper.isValidUrl(link)) {
            viewModel.getLinkState().set(2);
            PostImportCache.getInstance().fetchImport(link.toString());
        }
    }

    private DsApiPostImport getImport() {
        return viewModel.getImportField().get();
    }

    /**
     * Driven by the ImageGallerySelection observer. More than one image clears imageUri, since one
     * image is no longer the post image. Two lists holding the same elements (checked both ways,
     * ignoring order) end the call early, so when setImages pushes its filtered list back to the
     * selection a repeat notice does not redraw. An empty selection clears the images and goes
     * back to page 0 unless a video is attached.
     */
    private void onImagesSelected(List<Uri> uris) {
        if (null != uris && !uris.isEmpty()) {
            if (1 < uris.size()) {
                // remove post image
                imageUri = null;
            }
            if (uris.containsAll(selectedImages) && selectedImages.containsAll(uris)) {
                return;
            }
            // show selected image
            setImages(uris);
        } else {
            // remove post image and visual state
            imageUri = null;
            selectedImages.clear();
            if (null == viewModel.getVideoInfo()) {
                viewModel.getPageIndex().set(0);
            }
        }
    }

    /**
     * Drops the video reference and moves to page 3, then keeps only images up to 5242880 bytes,
     * the same 5*1024*1024 limit pickImage uses. For example, with 4 picks and one at 6 MB, three
     * are kept, the size error is shown, and the three-image grid appears. Exactly 16 kept images
     * turns off adding more.
     */
    private void setImages(List<Uri> uris) {
        videoUri = null;
        selectedImages.clear();
        viewModel.getPageIndex().set(3);
        for (Uri imageUri : uris) {
            if (5242880L < MediaUtils.getUriSize(getContext(), imageUri)) {
                continue;
            }
            selectedImages.add(imageUri);
        }
        if (selectedImages.size() != uris.size()) {
            showImageSizeError();
        }
        ImageGallerySelection.getInstance().setSelectedImages(selectedImages);
        showImagePreviews();
        if (16 == selectedImages.size()) {
            viewModel.getCanAddImages().set(false);
        } else {
            viewModel.getCanAddImages().set(true);
        }
    }

    @CallbackKeep
    private void onPickImportImagesAction(int which) {
        switch (which) {
            case 1:
                resetImportState();
                break;
            case 2:
                resetPost();
                break;
            default:
                break;
        }
    }

    /**
     * Only the active flag is cleared; the import stays in the view model.
     */
    private void resetImportState() {
        viewModel.setImportActive(false);
    }

    @CallbackKeep
    private void onPickDocument(int resultCode, Uri[] uris) {
        if (Activity.RESULT_OK == resultCode) {
            if (null != uris) {
                if (viewModel.getDocuments().size() + uris.length > SubmitPostUtils.getDocumentMaxFileCount()) {
                    GenericDialogFragment.showSimpleDialog(getActivity(), getContext().getString(R.string.error_load_document_exceed_maximum, SubmitPostUtils.getDocumentMaxFileCount()), true);
                    return;
                }
                for (Uri uri : uris) {
                    if (SubmitPostUtils.getDocumentMaxFileSizeBytes() < MediaUtils.getUriSize(getContext(), uri)) {
                        GenericDialogFragment.showSimpleDialog(getActivity(), getContext().getString(R.string.error_load_document_exceed_size, DsApiSettings.getInstance().getCommunitySettings().documentAttachmentMaxFileSizeInMb), true);
                    } else {
                        viewModel.getDocuments().add(SubmitPostUtils.createDocumentInfo(uri));
                        viewModel.getUris().add(uri);
                    }
                }
                viewModel.setCanAddDocuments(viewModel.getDocuments().size() < SubmitPostUtils.getDocumentMaxFileCount());
                binding.documentsView.setDocumentsWithUploads(viewModel.getDocuments(), SubmitPostUtils.getDocumentMaxFileCount());
            } else {
                GenericDialogFragment.showSimpleDialog(getActivity(), ErrorMessages.getString(getContext(), R.string.error_load_document), true);
            }
        }
    }

    @CallbackKeep
    private void onPickVideo(int resultCode, Uri videoUri, MediaFileUtils mediaFileUtils) {
        if (Activity.RESULT_OK == resultCode) {
            if (null != videoUri && null != mediaFileUtils) {
                long videoDuration = mediaFileUtils.getDurationMs();
                Log.w("SubmitPostFragment", "VideoDuration (ms): " + videoDuration + ", max: 241000");
                if (241000L < videoDuration) {
                    // alert, enforce maximum video length
                    GenericDialogFragment.showSimpleDialog(getActivity(),
                            getString(R.string.submit_post_error_video_duration_exceeded), false);
                } else {
                    attachVideo(videoUri, mediaFileUtils);
                }
            } else {
                GenericDialogFragment.showSimpleDialog(getActivity(),
                        ErrorMessages.getString(getContext(), R.string.error_load_video), true);
            }
        }
    }

    @CallbackKeep
    private void onPickImage(int resultCode, Uri imageUri) {
        if (Activity.RESULT_OK == resultCode) {
            if (null != imageUri) {
                if (5242880L < MediaUtils.getUriSize(getContext(), imageUri)) {
                    // alert, image file too large
                    showImageSizeError();
                } else {
                    // apply image
                    ImageGallerySelection.getInstance().addImage(imageUri);
                }
            } else {
                GenericDialogFragment.showSimpleDialog(getActivity(),
                        ErrorMessages.getString(getContext(), R.string.error_load_image), true);
            }
        }
    }

    @CallbackKeep
    private void onPickCameraBranch(int which) {
        switch (which) {
            case 5:
                if (null == videoUri) {
                    pickImage();
                } else {
                    Callback callback = createCallback("removeVideoDialogCallback");
                    callback.setArgs(which);
                    confirmRemoveVideo(callback);
                }
                break;

            case 7:
                if (null != videoUri) {
                    Callback callback = createCallback("removeVideoDialogCallback");
                    callback.setArgs(which);
                    confirmRemoveVideoForImages(callback);
                } else if (!selectedImages.isEmpty()) {
                    Callback callback = createCallback("removeImageDialogCallback");
                    callback.setArgs(which);
                    confirmRemoveImages(callback);
                } else {
                    pickVideo();
                }
                break;

            default:
                Log.e("SubmitPostFragment", "onPickCameraBranch: unknown branch ID: " + which);
                break;
        }
    }

    @NonNull
    @Override
    protected SubmitPostActivity.BaseSubmitFragment.MenuState createMenuState() {
        // While a submit is running the menu shows the progress item.
        if (SubmitPostCache.getInstance().getStatus() == OpStatusHolder.OperationStatus.OpStarted) {
            return new SubmitPostActivity.BaseSubmitFragment.MenuState(R.id.menu_submit_progress, true);
        }
        boolean postReady = false;
        // Text must exist and no video may be compressing, so the upload never starts with a
        // half-made file.
        boolean messageReady = !isTextEmpty() && !MediaManager.getInstance().isCompressing();
        // When submitting directly, tags block only if tags exist, are required, and none is
        // selected; audiences must meet hasRequiredAudiences. Otherwise the next button needs the
        // text plus ready categories and content.
        if (viewModel.getSubmitDirectly().get()) {
            boolean tagReady;
            if (!PostTagsCache.getInstance().hasTags() ||
                    DsApiEnums.AllowOrRequireEnum.Required != SubmitHelper.getTagPermission() ||
                    !PostTagsCache.getInstance().getSelectedTagNames().isEmpty()) {
                tagReady = true;
            } else {
                // no tags selected and tags are required
                tagReady = false;
            }

            boolean channelReady = viewModel.hasRequiredAudiences();
            return new SubmitPostActivity.BaseSubmitFragment.MenuState(SubmitHelper.getSubmitMenuId(),
                    messageReady && tagReady && channelReady);
        } else {
            postReady = messageReady && viewModel.isCategoryReady() && viewModel.isContentReady();
            return new SubmitPostActivity.BaseSubmitFragment.MenuState(R.id.menu_submit_next, postReady);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(PostSubmitViewModel.class);
        viewModel.getPageIndex().set(0);
        viewModel.initialize();

        PostImportCache.getInstance().observe(getLifecycle(), this::onImportResponse);
        ImageGallerySelection.getInstance().observeSelection(getLifecycle(), this::onImagesSelected);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = ManagerSubmitPostBinding2.inflate(inflater, container, false);
        binding.setFragment(this);
        binding.setViewModel(viewModel);

        // refreshPagerAdapter only re-sets an existing adapter, so the adapter has to be created
        // here.
        binding.pager.setAdapter(new CandidateImagePagerAdapter());
        binding.bodyInput.requestFocus();
        binding.documentsView.setDeleteListener(this::onDeleteClicked);
        binding.documentsView.setEventListener(this);
        binding.toolbarBinding.setCurrentUser(DsApiCurrentUser.getInstance());
        // getDescriptionHintRes reads the view model, which onCreate has already set.
        setDescriptionHint(getDescriptionHintRes());

        // restore attached media after recreation
        restoreSavedMedia(savedInstanceState);

        // toolbar data binding setup
        binding.toolbarBinding.setViewModel(viewModel);
        setupCategoriesLabel();
        setupTargetsLabel();
        setupTagsLabel();

        ColorStateList colorStateList = ViewUtils.createCheckedColorStateList(
                binding.getRoot().getContext(), VoiceStormApp.getAccentColor());
        // The anonymous check box uses the accent colour for its checked state.
        CompoundButtonCompat.setButtonTintList(binding.anonymousCheckBox, colorStateList);

        // listen to typing to attempt link matching
        binding.titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Link detection runs only while no attachment is shown; onTextChangedInternal
                // checks this again.
                if (0 == viewModel.getPageIndex().get()) {
                    onTextChangedInternal(s, start, before, count);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // After any change, deletions included, the active styles are applied to the last
                // character of the text, not to the cursor position: with bold on, "ab" gets a
                // bold span over "b".
                int index = s.length();
                if (0 >= index) {
                    // nothing to style
                    return;
                }

                // apply the enabled styles to the last character
                if (boldEnabled) {
                    s.setSpan(new StyleSpan(Typeface.BOLD), index-1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (italicEnabled) {
                    s.setSpan(new StyleSpan(Typeface.ITALIC), index-1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (underlineEnabled) {
                    s.setSpan(new UnderlineSpan(), index-1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        });

        return binding.getRoot();
    }

    /**
     * Toggled by toggleBold, toggleItalic and toggleUnderline and read by the text watcher in
     * afterTextChanged.
     */
    private boolean boldEnabled;
    private boolean italicEnabled;
    private boolean underlineEnabled;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (R.id.menu_manager_submit_post == itemId) {
            viewModel.populatePost(getPostTitle(), getDescriptionHtml(), getPostImageUri(), null);
        } else if (R.id.menu_submit_next == itemId) {
            viewModel.populatePost(getPostTitle(), getDescriptionHtml(), getPostImageUri(), null);
            showSubmitFragment(SubmitPreviewFragment.fragmentTag,
                    () -> SubmitPreviewFragment.newInstance());
        } else if (R.id.menu_submit_submit == itemId) {
            viewModel.populatePost(getPostTitle(), getDescriptionHtml(), getPostImageUri(), null);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Android Q and later open the picker without asking; earlier versions first need the
     * read-storage permission, requested with code 50, which onRequestPermissionsResult checks.
     */
    private void requestImagePick() {
        resetDescriptionHint();
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT ||
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PermissionChecker.PERMISSION_GRANTED) {
            showSubmitFragment(ImagePickerFragment.TAG,
                    () -> ImagePickerFragment.newInstance(FRAGMENT_TAG));
        } else {
            // before Android Q the storage permission must be requested
            requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 50);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first result is checked, since the request asks for one permission; a denial
        // does nothing.
        if (0 < grantResults.length && PermissionChecker.PERMISSION_GRANTED == grantResults[0]) {
            // permission request code was also specified above
            if (50 == requestCode) {
                showSubmitFragment(ImagePickerFragment.TAG,
                        () -> ImagePickerFragment.newInstance(FRAGMENT_TAG));
            }
        }
    }

    /**
     * Any file type may be picked; the result goes to onPickDocument.
     */
    public void onPickDocumentClick(){
        FragmentCallback callback = createCallback("onPickDocument");
        UploadTaskFragment.getInstance(getFragmentManager())
                .pickAnyFile(callback);
    }

    /**
     * A fresh drawable is loaded each time, and only the enabled state gets the red tint.
     */
    private void setStyleButtonState(AppCompatImageButton button, boolean styleEnabled, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        button.setImageDrawable(styleEnabled ? tintDrawableRed(drawable) : drawable);
    }

    /**
     * The bold state is shown on binding.locationButton.
     */
    public void toggleBold() {
        // Toggle the boldEnabled property to enable or disable bold.
        boldEnabled = !boldEnabled;

        // Apply changes to the button
        setStyleButtonState(binding.locationButton, boldEnabled, R.drawable.ic_bold);

    }

    public void toggleItalic() {
        italicEnabled = !italicEnabled;

        // The italic state is shown on binding.pollButton.
        setStyleButtonState(binding.pollButton, italicEnabled, R.drawable.ic_italic);
    }

    public void toggleUnderline() {
        underlineEnabled = !underlineEnabled;

        // The underline state is shown on binding.emojiButton.
        setStyleButtonState(binding.emojiButton, underlineEnabled, R.drawable.ic_underline);
    }

    /**
     * Action 6 means "pick a video from storage". An attached video or images must be removed
     * first after a confirmation, and the removal callback then opens the picker.
     */
    public void onAddMediaClick() {
        resetDescriptionHint();
        if (null != videoUri) {
            Callback callback = createCallback("removeVideoDialogCallback");
            callback.setArgs(6);
            confirmRemoveVideoForImages(callback);
        } else if (!selectedImages.isEmpty()) {
            Callback callback = createCallback("removeImageDialogCallback");
            callback.setArgs(6);
            confirmRemoveImages(callback);
        } else {
            openVideoPicker();
        }
    }

    public void onCameraClick() {
        // offer camera options only when a camera is available
        if (getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            BranchDialog.Builder dialogBuilder = BranchDialog.builder();
            if (viewModel.isGalleryEnabled() ||
                    !viewModel.getSubmitDirectly().get()) {
                if (viewModel.getCanAddImages().get()) {
                    dialogBuilder.addBranchRes(R.string.pick_image_take_photo, 5);
                }
            }
            if (viewModel.isTextEnabled()) {
                dialogBuilder.addBranchRes(R.string.pick_image_record_video, 7);
            }
            dialogBuilder.setCallback(createCallback("onPickCameraBranch"));
            dialogBuilder.show(getFragmentManager());
        }
    }

    /**
     * With a video attached the user must confirm its removal, after which
     * replaceVideoWithGalleryCallback opens the image picker; without one the picker opens
     * directly.
     */
    public void onAttachedMediaClickReplace() {
        if (null != videoUri) {
            Callback callback = createCallback("replaceVideoWithGalleryCallback");
            callback.setArgs(5);
            confirmRemoveVideo(callback);
        } else {
            requestImagePick();
        }
    }

    /**
     * Records a new video with the camera; the result goes to onPickVideo, the same as a picked
     * file.
     */
    private void pickVideo() {
        FragmentCallback callback = createCallback("onPickVideo");
        UploadTaskFragment.getInstance(getFragmentManager()).captureVideo(callback);
    }

    private void pickImage() {
        FragmentCallback callback = createCallback("onPickImage");
        // The camera capture gets a cap of 5*1024*1024 bytes, the same limit onPickImage and
        // setImages enforce.
        UploadTaskFragment.getInstance(getFragmentManager()).captureImageWithCamera(false, 5*1024*1024, callback);
    }

    public void clearPost() {
        resetPost();
    }


    /**
     * Clears media but not documents or the link import. The page index goes back to 0 before the
     * hint is chosen, so the link hint can come back. Any running compression is cancelled, since
     * its video is gone.
     */
    public void resetAttachments() {
        viewModel.getLinkState().set(0);
        viewModel.getLinkPreviewEnabled().set(true);
        viewModel.getPageIndex().set(0);
        imageUri = null;
        videoUri = null;
        viewModel.setVideoInfo(null);
        selectedImages.clear();
        ImageGallerySelection.getInstance().clearSelection();
        invalidateMenu();
        setDescriptionHint(getDescriptionHintRes());
        // if the video is cleared, also cancel a pending compression
        MediaManager.getInstance().cancel(getSubmitActivity().getRequestId());
    }

    /**
     * Continue is positive and cancel negative; onPotentialDuplicateDialog acts only on cancel.
     */
    private void confirmDuplicatePost(Callback callback) {
        AlternativeDialogFragment.Builder alert = new AlternativeDialogFragment.Builder();
        alert.setMessageRes(R.string.submit_import_duplicate_post_warn);
        alert.setCallback(callback);
        alert.setPositiveButtonRes(R.string.continue_label);
        alert.setNegativeButtonRes(R.string.cancel);
        alert.show(getFragmentManager());
    }

    /**
     * The message comes from the API error, or a default. An "open existing" button is added only
     * when the error data names a duplicate id, and the id (maybe "") is always set as the
     * callback's argument so onErrorImportLink receives it.
     */
    private void showImportError(DsApiResponse<DsApiPostImport> response,
                                 Callback callback) {
        String errorDetails = ErrorMessages.getErrorMessage(getContext(), R.string.submit_post_import_error_default, response.error);
        Log.e("SubmitPostFragment", "showErrorImportLink: " + errorDetails);
        AlternativeDialogFragment.Builder b = new AlternativeDialogFragment.Builder();
        b.setMessage(errorDetails);
        b.setPositiveButtonRes(R.string.ok);
        b.setCallback(callback);
        // determine duplicate ID from response
        String duplicateId = "";
        // Get "duplicateId" parameter from the error data
        if (null != response.error) {
            duplicateId = ErrorMessages.getDataValue(response.error.data, "duplicateId");
            if (!TextUtils.isEmpty(duplicateId)) {
                b.setNegativeButtonRes(R.string.submit_import_error_open_existing);
            }
        }
        callback.setArgs(duplicateId);
        b.show(getFragmentManager());
    }

    private void restoreSavedMedia(@Nullable Bundle savedInstanceState) {
        // Reads the keys written by onSaveInstanceState. A video URL is attached again through
        // attachVideo, which also redoes the compression; a saved file path is already the
        // compressed copy and is only previewed, and a missing file is just logged. A saved image
        // comes back as a single image.
        if (null != savedInstanceState) {
            // restore video if available
            if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.VideoUrl")) {
                Uri videoUrl = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.VideoUrl");
                if (null != videoUrl) {
                    attachVideo(videoUrl, null);
                }
            } else if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.VideoPath")) {
                String videoPath = savedInstanceState.getString("com.garlevio.android.voicestorm.VideoPath");
                if (!TextUtils.isEmpty(videoPath)) {
                    File videoFile = new File(videoPath);
                    if (videoFile.exists()) {
                        showVideoFile(videoFile);
                    } else {
                        Log.w("SubmitPostFragment", "restoreInstanceState: file not found: " + videoFile);
                    }
                }
            }
            if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.ImageUri")) {
                Uri savedImage = savedInstanceState.getParcelable("com.garlevio.android.voicestorm.ImageUri");
                if (null != savedImage) {
                    showSingleImage(savedImage);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != viewModel.getVideoInfo()) {
            VideoSource source = viewModel.getVideoInfo();
            if (source instanceof VideoSource.UrlVideoSource) {
                outState.putParcelable("com.garlevio.android.voicestorm.VideoUrl",
                        ((VideoSource.UrlVideoSource)source).getUri());
            } else if (source instanceof VideoSource.FileMediaSource) {
                outState.putString("com.garlevio.android.voicestorm.VideoPath",
                        ((VideoSource.FileMediaSource)source).getFile().getAbsolutePath());
            }
        }
        if (null != imageUri) {
            outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MediaManager.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (MediaManager.getInstance().isCompressing()) {
            MediaManager.getInstance().cancel(getSubmitActivity().getRequestId());
        }
        MediaManager.getInstance().removeListener(this);
    }

    @CallbackKeep
    public void removeImageDialogCallback(int action, int which) {
        if (Activity.RESULT_OK == which) {
            selectedImages.clear();
            ImageGallerySelection.getInstance().clearSelection();
            if (7 == action) {
                pickVideo();
            } else if (6 == action) {
                openVideoPicker();
            }
        }
    }

    @CallbackKeep
    public void removeVideoDialogCallback(int action, int which) {
        // A pending compression is cancelled only when the user removes the video; keeping it
        // lets its compression go on.
        if (Activity.RESULT_OK == which) {
            MediaManager.getInstance().cancel(getSubmitActivity().getRequestId());
            ImageGallerySelection.getInstance().clearSelection();
            // The action is the branch id given as the callback argument: 5 takes a photo, 6 picks
            // a video from storage, 7 records one.
            switch (action) {
                case 5:
                    pickImage();
                    break;
                case 6:
                    openVideoPicker();
                    break;
                case 7:
                    pickVideo();
                    break;
                default:
                    break;
            }
        }
    }

    @CallbackKeep
    public void replaceVideoWithGalleryCallback(int action, int which) {
        if (Activity.RESULT_OK == which) {
            MediaManager.getInstance().cancel(getSubmitActivity().getRequestId());
            requestImagePick();
        }
    }

    /**
     * The preview root gets a generated id because ConstraintSet connects views by id; it is then
     * pinned to all four sides of mediaLayout. imageUri and page 1 are set only when Glide
     * delivers the image, so a load that never finishes leaves both as they were.
     */
    private void showSingleImage(Uri savedImage) {
        binding.mediaLayout.removeAllViews();
        previewBinding = SingleMediaBinding.inflate(LayoutInflater.from(getContext()), binding.mediaLayout, true);
        ConstraintSet constraintSet = new ConstraintSet();
        previewBinding.getRoot().setId(View.generateViewId());
        constraintSet.clone(binding.mediaLayout);
        constraintSet.connect(previewBinding.getRoot().getId(), ConstraintSet.LEFT, binding.mediaLayout.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(previewBinding.getRoot().getId(), ConstraintSet.RIGHT, binding.mediaLayout.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.connect(previewBinding.getRoot().getId(), ConstraintSet.TOP, binding.mediaLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(previewBinding.getRoot().getId(), ConstraintSet.BOTTOM, binding.mediaLayout.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo(binding.mediaLayout);

        previewBinding.setMediaItem(viewModel);
        previewBinding.setFragment(this);
        // load the image asynchronously
        Glide.with(this)
                .load(savedImage)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageUri = savedImage;
                        viewModel.getPageIndex().set(1);
                        showImagePreview(savedImage, resource);
                    }
                });
    }

    /**
     * Wraps the file as a video source; used for restored and freshly compressed files.
     */
    private void showVideoFile(File videoFile) {
        showVideoSource(VideoSource.fromFile(videoFile), null);
    }

    /**
     * Glide loads a preview frame; only when it is ready does the source go into the view model
     * and the page change to 2, so onAttachedMediaClick sees the video only after its preview
     * shows.
     */
    private void showVideoSource(VideoSource source, MediaFileUtils mediaFileUtils) {
        // load a preview frame of the video
        Glide.with(this)
                .load(source.getUri())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Log.d("SimpleTarget",
                                "onResourceReady: resource: " + SubmitPostFragment.describeDrawable(resource) + ", transition: " + transition);
                        viewModel.setVideoInfo(source);
                        viewModel.getPageIndex().set(2);
                        showImagePreview(source.getUri(), resource);
                    }
                });
    }

    private void attachVideo(Uri videoUri, MediaFileUtils mediaFileUtils) {
        // Inflates a new preview first, because showImagePreview writes into previewBinding when
        // the frame arrives. Any single or multiple images are dropped, the preview starts from
        // the picked URI, and compression runs next.
        binding.mediaLayout.removeAllViews();
        previewBinding = SingleMediaBinding.inflate(LayoutInflater.from(getContext()), binding.mediaLayout, true);
        previewBinding.setMediaItem(viewModel);
        previewBinding.setFragment(this);

        imageUri = null;
        // remove image
        selectedImages.clear();
        this.videoUri = videoUri;
        showVideoSource(VideoSource.fromUri(getContext(), videoUri), mediaFileUtils);
        prepareVideoUpload(videoUri, mediaFileUtils);
    }


    /**
     * Moves back one page unless already on the first.
     */
    public void onPreviousImage() {
        int pageCount = binding.pager.getAdapter().getCount();
        int position = binding.pager.getCurrentItem() - 1;
        if (position >= 0) {
            binding.pager.setCurrentItem(position);
        }
    }

    /**
     * Moves forward unless already on the last: with 3 pages at position 2, the next position 3 is
     * past pageCount - 1 = 2, so nothing moves.
     */
    public void onNextImage() {
        int pageCount = binding.pager.getAdapter().getCount();
        int position = binding.pager.getCurrentItem() + 1;
        if (position <= pageCount - 1) {
            binding.pager.setCurrentItem(position);
        }
    }

    /**
     * Used before replacing a video with a photo or with gallery images.
     */
    private void confirmRemoveVideo(Callback callback) {
        showRemoveDialog(R.string.submit_remove_video_title,
                R.string.submit_remove_video_message,
                R.string.submit_button_remove_video, callback);
    }

    /**
     * Used before picking or recording a video in place of the one attached.
     */
    private void confirmRemoveVideoForImages(Callback callback) {
        showRemoveDialog(R.string.submit_remove_images_title,
                R.string.submit_remove_video_to_attach_video_message,
                R.string.submit_button_remove_video, callback);
    }

    /**
     * Used before picking or recording a video in place of attached images.
     */
    private void confirmRemoveImages(Callback callback) {
        showRemoveDialog(R.string.submit_remove_images_title,
                R.string.submit_remove_images_message,
                R.string.submit_button_remove_images, callback);
    }

    /**
     * The positive button is the destructive action and the negative button keeps the media; the
     * removal callbacks act only on the positive one.
     */
    private void showRemoveDialog(int titleRes, int messageRes, int destructiveButton, Callback callback) {
        AlternativeDialogFragment.Builder builder = new AlternativeDialogFragment.Builder();
        builder.setTitleRes(titleRes);
        builder.setMessageRes(messageRes);
        builder.setPositiveButtonRes(destructiveButton);
        builder.setNegativeButtonRes(R.string.submit_button_continue);
        builder.setCallback(callback);
        builder.show(getFragmentManager());
    }

    /**
     * Sizes the preview between the short and long side dimensions, shows the drawable, and starts
     * animated drawables, adding a lifecycle observer that follows the lifecycle. Shown media
     * replaces a link preview, so the link state goes back to 0 and the menu is recomputed.
     */
    private void showImagePreview(Uri imageUriGiven, Drawable resource) {
        if (null == resource) {
            return;
        }

        int shortSidePixels = getResources().getDimensionPixelSize(R.dimen.submit_image_short);
        int longSidePixels = getResources().getDimensionPixelSize(R.dimen.submit_image_long);
        sizeImageView(previewBinding.primaryImage, resource,
                shortSidePixels, longSidePixels);
        previewBinding.primaryImage.setVisibility(View.VISIBLE);
        previewBinding.primaryImage.setImageDrawable(resource);
        if (resource instanceof Animatable) {
            Animatable animatedImage = (Animatable) resource;
            animatedImage.start();
            // keep the animation in step with the lifecycle
            getLifecycle().addObserver(new SubmitPostUtils.AnimatableStarter(animatedImage));
        }
        viewModel.getLinkState().set(0);
        viewModel.getLinkPreviewEnabled().set(true);
        invalidateMenu();
    }

    public void onAttachedMediaClick() {
        // Page 2 plays the video full screen, passing a URL or a file path under the same keys
        // used for saved state; page 1 opens the single image full screen; page 3 opens the list
        // of all selected images.
        if (2 == viewModel.getPageIndex().get()) {
            if (null == viewModel.getVideoInfo()) {
                Log.e("SubmitPostFragment", "onClickAttachedMedia: videoSource is null");
                return;
            }
            Intent playIntent = new Intent(getContext(), FullscreenVideoActivity.class);
            Bundle bundle = new Bundle();
            VideoSource source = viewModel.getVideoInfo();
            if (source instanceof VideoSource.UrlVideoSource) {
                bundle.putParcelable("com.garlevio.android.voicestorm.VideoUrl",
                        source.getUri());
            } else if (source instanceof VideoSource.FileMediaSource) {
                bundle.putString("com.garlevio.android.voicestorm.VideoPath",
                        ((VideoSource.FileMediaSource)source).getFile().getAbsolutePath());
            }
            bundle.putBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", false);
            playIntent.putExtras(bundle);
            startActivity(playIntent);
        } else if (1 == viewModel.getPageIndex().get()) {
            if (null == imageUri) {
                Log.e("SubmitPostFragment", "onClickAttachedMedia: imageUri is null");
                return;
            }
            Intent viewIntent = new Intent(getContext(), FullscreenImageActivity.class);
            viewIntent.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
            startActivity(viewIntent);
        }else if(3 == viewModel.getPageIndex().get()){
            showSubmitFragment(ViewAllImagesFragment.FRAGMENT_TAG, () -> new ViewAllImagesFragment());
        }
    }

    @Override
    public void onVideoCompressed(Uri contentUri, File compressedFile) {
        uploadProgress.set(100);
        viewModel.getUploading().set(false);
        // enable post
        invalidateMenu();
        if (!MediaManager.getInstance().isCancelled()) {
            checkVideoSize(contentUri, compressedFile);
        }
        // free MediaManager memory
        MediaManager.getInstance().release();
    }

    @Override
    public void onCompressVideoError(String compressError) {
        Log.e("SubmitPostFragment", "onCompressVideoError: compressError: " + compressError);
        uploadProgress.set(0);
        viewModel.getUploading().set(false);
        GenericDialogFragment.showDialogWithCallback(getActivity(),
                getString(R.string.submit_post_error_video_compression), compressError, true,
                createCallback("onErrorDismissed"));
        // free MediaManager memory
        MediaManager.getInstance().release();
    }


    public void showImportBranchDialog(DsApiEnums.ArticleTypeEnum articleType) {
        // Removing only the image is offered for non-video imports; removing the post and cancel
        // are always offered. Ids 1, 2 and 0 are handled in onPickImportImagesAction.
        BranchDialog.Builder builder = BranchDialog.builder();
        if (DsApiEnums.ArticleTypeEnum.Video != articleType) {
            builder.addBranchRes(R.string.submit_import_remove_image, 1);
        }
        builder.addBranchRes(R.string.submit_import_remove_post, 2);
        builder.addBranchRes(R.string.cancel, 0);
        builder.setCallback(createCallback("onPickImportImagesAction"));
        builder.show(getFragmentManager());
    }

    // Document UI listeners
    @Override
    public void onDocumentClicked(DocumentsView documentsView, DsApiDocumentInfo attachmentInfo) {
        Uri documentUri = null;
        int i = 0;
        for (DsApiDocumentInfo documentUploadInfo : viewModel.getDocuments()) {
            if (documentUploadInfo.id.equalsIgnoreCase(attachmentInfo.id)
                    && documentUploadInfo.mimeType.equalsIgnoreCase(attachmentInfo.mimeType)
                    && documentUploadInfo.fileName.equalsIgnoreCase(attachmentInfo.fileName)
                    && documentUploadInfo.extension.equalsIgnoreCase(attachmentInfo.extension)) {
                documentUri = viewModel.getUris().get(i);
                break;
            }
            i++;
        }
        UploadTaskFragment.getInstance(getFragmentManager()).openUri(documentUri);
    }

    @Override
    public void onTitleClicked(DocumentsView documentsView) {
    }

    @Override
    public void onDeleteClicked(int position) {
        viewModel.getDocuments().remove(position);
        viewModel.getUris().remove(position);
        binding.documentsView.setDocumentsWithUploads(viewModel.getDocuments(), SubmitPostUtils.getDocumentMaxFileCount());
        viewModel.setCanAddDocuments(viewModel.getDocuments().size() < SubmitPostUtils.getDocumentMaxFileCount());
    }

    /**
     * Mirrors the focus state into the view model for the layout bindings.
     */
    public void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            viewModel.getInputFocused().set(true);
        } else {
            viewModel.getInputFocused().set(false);
        }
    }

    /**
     * Only for an imported title over 80 characters, it swaps bodyInput between full and truncated
     * text. Gaining focus shows fullTitle, seeded from the import. Losing focus keeps the edited
     * text in fullTitle and shows its first 80 characters in the truncated format; an edit down to
     * 80 or fewer clears fullTitle and leaves the text as it is. For example, an edit to 95
     * characters shows the formatted first 80 and keeps all 95.
     */
    public void onTitleFocusChanged(View view, boolean hasFocus) {
        DsApiPostImport dapi = getImport();
        if (null != dapi && !TextUtils.isEmpty(dapi.title) && 80 < dapi.title.length()) {
            if (hasFocus) {
                if (TextUtils.isEmpty(fullTitle)) {
                    fullTitle = dapi.title;
                }
                binding.bodyInput.setText(fullTitle);
            } else {
                if (80 < binding.bodyInput.length()) {
                    fullTitle = binding.bodyInput.getText();
                    String truncatedTitle = getString(R.string.submit_import_truncated_title_format,
                            fullTitle.subSequence(0, 80));
                    binding.bodyInput.setText(truncatedTitle);
                } else {
                    fullTitle = null;
                }
            }
        } else {
            viewModel.getInputFocused().set(false);
        }
    }

    /**
     * Read by the layout bindings to draw video progress.
     */
    public ObservableInt getUploadProgress() {
        return uploadProgress;
    }

    @Override
    public void onUploadProgress(int uploadPercent) {
        uploadProgress.set(uploadPercent);
        viewModel.getUploading().set(uploadPercent < 100);
    }

}
