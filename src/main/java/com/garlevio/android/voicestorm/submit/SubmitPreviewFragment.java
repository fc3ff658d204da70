/*
 * Shows a preview of the post being submitted: the post body and its media, plus rows summing up
 * the chosen categories, audiences and tags, each of which opens a picker fragment when tapped.
 * onCreate takes the activity-scoped PostSubmitViewModel, so every picker opened from here reads
 * and writes the same selections, and onCreateView then inflates the binding, binds the post and
 * wires each row. Observers on view model LiveData and on the tag and gallery caches re-render the
 * summaries and media, then call invalidateMenu so createMenuState recomputes whether submitting
 * is allowed.
 */
package com.garlevio.android.voicestorm.submit;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.databinding.SubmitPreviewBinding;
import com.garlevio.android.voicestorm.media.MediaManager;
import com.garlevio.android.voicestorm.submit.cache.ImageGallerySelection;
import com.garlevio.android.voicestorm.submit.cache.OpStatusHolder;
import com.garlevio.android.voicestorm.submit.cache.PostTagsCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SubmitPreviewFragment extends SubmitPostActivity.BaseSubmitFragment {

    /**
     * Passed to the tag, target and category pickers as their back tag so they can return to this
     * fragment.
     */
    public static final String fragmentTag = SubmitPreviewFragment.class.getName() + ".FRAGMENT_TAG";

    private SubmitPreviewBinding binding;
    private PostSubmitViewModel viewModel;
    /**
     * Measured once in onCreateView and reused when onPostLoaded binds the post again later.
     */
    private int estimatedWidth;
    /**
     * Copied from the post in bindPost and read by showImages, so bindPost must run before
     * showImages; it must name an ArticleTypeEnum constant or valueOf throws there.
     */
    private String postType;

    private void openDescriptionEditor(View attach) {
        showSubmitFragment(EditDescriptionFragment.TAG, EditDescriptionFragment::newInstance);
    }

    private void openTagPicker(View attach) {
        showSubmitFragment(SubmitManagerTagFragment.FRAGMENT_TAG,
                () -> SubmitManagerTagFragment.newInstanceWithBackTag(fragmentTag));
    }

    /**
     * Rebuilds the tag summary from the view model rather than from the given set, then
     * invalidates the menu because required tags feed into createMenuState.
     */
    private void updateCategorySummary(Set<String> selected) {
        CharSequence title = viewModel.describeSelectedTags(getContext());
        binding.tagsText.setText(title, TextView.BufferType.SPANNABLE);
        invalidateMenu();
    }

    private void openTargetPicker(View attch) {
        showSubmitFragment(SubmitTargetsFragment.FRAGMENT_TAG, () ->
                SubmitTargetsFragment.newInstance(fragmentTag));
    }

    /**
     * Same pattern for audiences: the text comes from the view model, and the menu is rebuilt
     * because the audience check gates submit.
     */
    private void updateTargetSummary(Set<Long> selected) {
        CharSequence description = viewModel.describeSelectedAudiences(getContext());
        binding.targetsText.setText(description, TextView.BufferType.SPANNABLE);
        invalidateMenu();
    }

    public static SubmitPreviewFragment newInstance() {
        return new SubmitPreviewFragment();
    }

    private void setupListeners() {
        // Fills the categories text at once, since the observer below only fires on later changes
        // or on its first delivery.
        CharSequence text = viewModel.describeSelectedCategories(getContext());
        binding.categoriesText.setText(text, TextView.BufferType.SPANNABLE);
        binding.categoriesText.setOnClickListener(v -> {
            openCategoryPicker(v);
        });

        // Tied to the view lifecycle so the observer stops once the view is torn down while the
        // fragment lives on.
        viewModel.observeSelectedIds().observe(getViewLifecycleOwner(), this::refreshTitle);

        // Loads sub counts for the categories already selected when the view is built.
        refreshAttachedCategories();

        binding.notifyMeCheckBox.setOnCheckedChangeListener((chk, b) -> {
            onAllowSubmitToggled(chk, b);
        });
    }

    /**
     * Binds the post into the reply view, remembers its type, makes the description open its
     * editor, then puts the view model's media on top.
     */
    private void bindPost(DsApiPost post, int width) {
        binding.replyToPostView.bindPost(post, width);
        postType = post.postType;

        binding.descriptionView.setAccentColor(VoiceStormApp.getAccentColor());
        binding.descriptionView.setOnClickListener(v -> {
            openDescriptionEditor(v);
        });

        // Video info takes precedence: when both a video and an image URI are set, only the video
        // reaches the media view.
        if(viewModel.getVideoInfo() != null) {
            binding.replyToPostView.mediaView.setVideoUri(viewModel.getVideoInfo().getUri());
        } else if (viewModel.getImageUri() != null) {
            binding.replyToPostView.mediaView.setImageUri(viewModel.getImageUri());
        }
    }

    /**
     * Copies the set into a list in the set's iteration order; an empty set gives an empty list.
     */
    private List<Long> toLongList(Set<Long> set) {
        List<Long> idList = new ArrayList<>();
        for(Long id : set) {
            idList.add(id);
        }
        return idList;
    }

    /**
     * Hands the selected category ids, as a list, to SubmitHelper.loadSubCounts together with the
     * helper activity.
     */
    private void refreshAttachedCategories() {
        SubmitHelper.loadSubCounts(toLongList(viewModel.getSelectedCategoryIds()),
                getHelperActivity(), null, null);
    }

    /**
     * Binds the post from the view model, not from the description string, with the width from
     * onCreateView, then re-applies the gallery selection so picked images replace the URI
     * bindPost just set.
     */
    private void onPostLoaded(String postDescription) {
        bindPost(viewModel.getPost(), estimatedWidth);

        List<Uri> uris = ImageGallerySelection.getInstance().getSelectedImages();
        showImages(uris);
    }

    /**
     * The picker is created up front with its back tag under "BACK_FRAGMENT_TAG"; the supplier
     * then returns that same instance.
     */
    private void openCategoryPicker(View attach) {
        SubmitManagerCategoriesFragment fragment = SubmitManagerCategoriesFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("BACK_FRAGMENT_TAG", fragmentTag);
        fragment.setArguments(args);
        showSubmitFragment(SubmitManagerCategoriesFragment.CATEGORIES_FRAGMENT_TAG, () -> fragment);
    }

    /**
     * Updates the audience flag first, because createMenuState branches on it and invalidateMenu
     * below rebuilds the menu.
     */
    private void refreshTitle(Set<Long> ids) {
        viewModel.updateAudienceFlag();

        CharSequence categories = viewModel.describeSelectedCategories(getContext());
        binding.categoriesText.setText(categories, TextView.BufferType.SPANNABLE);
        invalidateMenu();
    }

    /**
     * When checked and the draft cache flags a large category warning, a dismissable dialog is
     * shown; the toggle is still passed to the view model either way.
     */
    private void onAllowSubmitToggled(CompoundButton chk, boolean checked) {
        if (checked) {
            if (viewModel.draftCache.largeCategoryWarning) {
                GenericDialogFragment frag = GenericDialogFragment.newInstance(null,
                        getString(R.string.submit_category_counts_exceed_limit), null);
                frag.setPositiveButtonText(getString(R.string.ok));
                frag.setCancelableOnTouch(true);
                frag.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG_KEY);
            }
        }
        viewModel.onVideoToggled(chk, checked);
    }

    /**
     * Cases by selection: null hides the media view; an empty list hides it only when no video or
     * image URI is set; one URI shows a single image; two or more show a gallery sized to half the
     * screen height, e.g. 1920 px tall gives 960 px. Video posts then get the foreground icon
     * whenever the list is non-null.
     */
    public void showImages(List<Uri> uris) {
        if (uris != null) {
            int size = uris.size();
            if (size == 0) {
                if (viewModel.getVideoUri() == null && viewModel.getImageUri() == null) {
                    binding.replyToPostView.mediaView.setVisibility(View.GONE);
                }
            } else if (size == 1) {
                binding.replyToPostView.mediaView.setVisibility(View.VISIBLE);
                binding.replyToPostView.mediaView.setImageUri(uris.get(0));
            } else {
                binding.replyToPostView.mediaView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams galleryLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 2);
                binding.replyToPostView.mediaView.setLayoutParams(galleryLayoutParam);
                binding.replyToPostView.mediaView.setImageGallery(uris);
            }

            if (DsApiEnums.ArticleTypeEnum.valueOf(postType) == DsApiEnums.ArticleTypeEnum.Video) {
                binding.replyToPostView.mediaView.setForegroundIcon();
            }
        } else {
            binding.replyToPostView.mediaView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills and wires the tags row, despite the name; later tag selections from PostTagsCache
     * refresh it for as long as the fragment's lifecycle lasts.
     */
    public void setupCategoriesRow() {
        CharSequence categories = viewModel.describeSelectedTags(getContext());
        binding.tagsText.setText(categories, TextView.BufferType.SPANNABLE);
        binding.tagsText.setOnClickListener(v -> { openTagPicker(v); });

        PostTagsCache.getInstance().observeSelection(getLifecycle(), this::updateCategorySummary);
    }

    /**
     * Fills and wires the audiences row; later audience id changes refresh it through a
     * view-lifecycle observer.
     */
    public void setupTargetsRow() {
        CharSequence selectedAccounts = viewModel.describeSelectedAudiences(getContext());
        binding.targetsText.setText(selectedAccounts, TextView.BufferType.SPANNABLE);
        binding.targetsText.setOnClickListener(v -> { openTargetPicker(v);});

        viewModel.observeAudienceIds().observe(getViewLifecycleOwner(), this::updateTargetSummary);
    }

    @Override
    protected void onDeactivated() {
        // Restores the back-arrow navigation icon before the base class finishes deactivating.
        getHelperActivity().setNavigationIcon(R.drawable.ic_arrow_back, R.string.close_image_description);
        super.onDeactivated();
    }

    @Override
    protected String getBackFragmentTag() {
        return ManagerSubmitPostFragment.FRAGMENT_TAG;
    }

    /**
     * While a submit is running the progress item is returned and the spinner shown. Otherwise the
     * action starts enabled only when no media is processing. With the audience flag set, it also
     * needs open categories and, when tags exist and are Required, at least one selected tag.
     * Without the flag it needs the required audiences and manage categories. Example: media idle,
     * flag set, tags Required and none picked gives disabled.
     */
    @Override
    protected @NonNull MenuState createMenuState() {
        boolean isEnabled = false;

        OpStatusHolder.OperationStatus status = SubmitPostCache.getInstance().getStatus();
        if (status == OpStatusHolder.OperationStatus.OpStarted) {
            binding.submitProgress.setVisibility(View.VISIBLE);
            return new MenuState(R.id.menu_submit_progress, true);
        }

        MediaManager manager = MediaManager.getInstance();
        isEnabled = !manager.isProcessing();

        if (viewModel.getAudienceFlag().get()) {
            boolean tagsOk = true;
            if (PostTagsCache.getInstance().hasTags() && SubmitHelper.getTagPermission() == DsApiEnums.AllowOrRequireEnum.Required) {
                tagsOk = !PostTagsCache.getInstance().getSelectedTags().isEmpty();
            }

            if (viewModel.hasOpenCategories() && tagsOk) {
                isEnabled &= true;
            } else {
                isEnabled &= false;
            }
        } else {
            if (viewModel.hasRequiredAudiences() && viewModel.hasManageCategories()) {
                isEnabled &= true;
            } else {
                isEnabled &= false;
            }
        }

        return new MenuState(SubmitHelper.getSubmitMenuId(), isEnabled);
    }

    @Override
    protected void onBackNavigation() {
        // Removes this fragment from the activity's manager before the base back handling runs.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.beginTransaction().remove(this).commit();
        super.onBackNavigation();
    }

    /**
     * Runs before the view exists, so the view model is set here for onCreateView to use; these
     * observers follow the fragment lifecycle rather than the view lifecycle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getHelperActivity().hideKeyboard(null);

        FragmentActivity activity1 = getActivity();
        viewModel = ViewModelProviders.of(activity1).get(PostSubmitViewModel.class);

        ImageGallerySelection.getInstance().observeSelection(getLifecycle(), this::showImages);
        viewModel.getDescriptionLive().observe(this, this::onPostLoaded);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SubmitPreviewBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);

        CompoundButtonCompat.setButtonTintList(binding.private_,
                ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));
        CompoundButtonCompat.setButtonTintList(binding.notifyMeCheckBox,
                ViewUtils.createCheckedColorStateList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));

        estimatedWidth = getHelperActivity().estimateViewWidth(binding.replyToPostView, container);
        bindPost(viewModel.getPost(), estimatedWidth);

        setupListeners();
        setupTargetsRow();
        setupCategoriesRow();

        return binding.getRoot();
    }
}
