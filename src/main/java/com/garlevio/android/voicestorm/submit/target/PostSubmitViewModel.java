package com.garlevio.android.voicestorm.submit.target;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Size;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.media.VideoSource;
import com.garlevio.android.voicestorm.submit.SubmitHelper;
import com.garlevio.android.voicestorm.submit.cache.ImageGallerySelection;
import com.garlevio.android.voicestorm.submit.cache.PostTagsCache;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * model for post submission; tags, categories, audience, title/body, guidelines
 */
public class PostSubmitViewModel extends SubmitSelectViewModel {


    //IDs of the selected categories
    private MediatorLiveData<Set<Long>> selectedCategoryIds;


    //the post being constructed
    private DsApiPost post;


    //observable import information
    private ObservableField<DsApiPostImport> importField;


    //observable data
    private MutableLiveData<String> descriptionLive;


    //store video information
    private VideoSource videoInfo;


    //store image URI
    private Uri imageUri;


    //store all uris for upload
    private ArrayList<Uri> selectedUris;


    //store all selected documents for attachment
    private ArrayList<DsApiDocumentInfo> selectedDocuments;


    //bindable toggles
    private ObservableBoolean videoFlag;
    private ObservableBoolean galleryFlag;

    private ObservableBoolean selectionFlag;

    private ObservableInt selectedTabIndex;
    private ObservableInt pageIndex;

    private ObservableBoolean dirtyFlag; //whether any category is selected
    private ObservableBoolean defaultFlag;
    private ObservableBoolean collapsedFlag;
    private ObservableBoolean disabledFlag;
    private ObservableBoolean useOpenCategories; //whether the open categories are used for the description

    private ObservableBoolean tagsVisible;
    private ObservableBoolean audienceVisible;


    //construction
    public PostSubmitViewModel() {

        importField = new ObservableField<>();

        videoInfo = null;
        imageUri = null;

        selectionFlag = new ObservableBoolean(false);

        pageIndex = new ObservableInt(0);

        dirtyFlag = new ObservableBoolean();
    }

    //callback when the manage category selection changes
    private void onManageCategoriesChanged(Set<Long> superIds) {
        // Both callbacks ignore their argument and post the union of both sources, so either
        // change republishes the full set.
        selectedCategoryIds.postValue(getSelectedCategoryIds());
    }

    //callback when the open category selection changes
    private void onOpenCategoriesChanged(Set<Long> categoryIds) {
        selectedCategoryIds.postValue(getSelectedCategoryIds());
    }


    // describe the category selection as a string
    private CharSequence describeCategories(Context context, Collection<Long> ids) {
        // A null collection is treated the same as an empty one.
        int totalSelected = (ids != null) ? ids.size() : 0;

        if (totalSelected == 0) {
            return context.getString(R.string.submit_selection_none);
        }

        String categoryName = null;

        DsApiCategorySelectOverview category = findFirstCategory(ids);
        // If none of the ids is found in the chosen category list, the label falls back to "none"
        // even though the count is nonzero.
        if (category == null) {
            return context.getString(R.string.submit_selection_none);
        } else {
            categoryName = category.name;
        }

        if (totalSelected == 1) { // if only one category selected
            return categoryName;
        }

        // if multiple categories are selected
        return String.format(Locale.US, "%1$s, +%2$d", categoryName, totalSelected - 1);
    }


    /**
     * @return the first category found in a set of ids
     */
    private DsApiCategorySelectOverview findFirstCategory(@NonNull Collection<Long> ids) {
        List<DsApiCategorySelectOverview> categories;

        // The open list is used only while the flag from getAudienceFlag is set, so that flag must
        // be created before this runs or get() throws.
        if ((openCategories.getCategories() != null) && useOpenCategories.get()) {
            categories = openCategories.getCategories();
        } else if (manageCategories.getCategories() != null) {
            categories = manageCategories.getCategories();
        } else {
            categories = null;
        }

        if (categories != null) {
            for (DsApiCategorySelectOverview category : categories) {
                if (ids.contains(category.id)) {
                    return category;
                }
            }
        }

        return null;
    }

    // describe the audience selection as a string
    private CharSequence describeAudiences(Context context, Collection<Long> ids) {
        // No audience selected means the post goes to all users, so the label says so instead of
        // "none".
        int totalSelected = (ids != null) ? ids.size() : 0;

        if (totalSelected == 0) {
            return context.getString(R.string.submit_selection_all_user);
        }

        DsApiTargetInfoOverview audience = null;

        for (DsApiTargetDefPermissions permission : audiences.getPermissions()) {
            // Each permission's targets are wrapped in a node with no id so that the recursive
            // search can start at a single root.
            DsApiTargetInfoOverview search = new DsApiTargetInfoOverview();
            search.childTargets = permission.targets;

            audience = findAudience(ids, search);

            if (audience != null) {
                break;
            }
        }

        if (totalSelected == 1) { // if only one audience selected
            // If no permission tree contains any selected id, audience stays null and this line
            // throws.
            return audience.name;
        }

        // if multiple audiences are selected
        return String.format(Locale.US, "%1$s, +%2$d", audience.name, totalSelected - 1);
    }


    /**
     * @return the first matching audience
     */
    private DsApiTargetInfoOverview findAudience(Collection<Long> ids, DsApiTargetInfoOverview node) {
        // node.id is read before the null check below, so a null node throws here instead of
        // returning null.
        if (ids.contains(node.id)) {
            return node;
        }

        if ((node == null) || (node.childTargets == null)) {
            return null;
        }

        DsApiTargetInfoOverview audience = null;

        for (DsApiTargetInfoOverview info : node.childTargets) {
            audience = findAudience(ids, info);

            if (audience != null) {
                break;
            }
        }

        return audience;
    }


    //internal access
    public void setCollapsed(boolean collapsed) {
        // Throws unless getSingleFlag has already created collapsedFlag.
        collapsedFlag.set(collapsed);
    }


    /**
     * @return the selected id of our category selection
     */
    public Set<Long> getSelectedCategoryIds() {
        Set<Long> categoryIds = new HashSet<>();

        // Both LiveData values must be non-null; addAll throws on a null set.
        categoryIds.addAll(openCategories.getSelectedIds().getValue());
        categoryIds.addAll(manageCategories.getSelectionLive().getValue());

        return categoryIds;
    }


    /**
     * @return whether we support this option
     */
    public boolean isVideoEnabled() {
        return SubmitHelper.canSubmitPosts();
    }


    /**
     * @return whether we support this option
     */
    public boolean isGalleryEnabled() {
        return SubmitHelper.isImageSubmissionAllowed();
    }


    /**
     * @return whether we support this option
     */
    public boolean isTextEnabled() {
        return SubmitHelper.isVideoAllowed();
    }

    /**
     * @return whether we support this option
     */
    public boolean isLinkEnabled() {
        return SubmitHelper.isDocumentAllowed();
    }

    /**
     * @return whether we support this option
     */
    public boolean isPollEnabled() {
        return SubmitHelper.isMediaAllowed();
    }


    //getters
    @NonNull
    public DsApiPost getPost() {
        return post;
    }


    public LiveData<Set<Long>> observeSelectedIds() {
        // Stays null until observeCategorySources has run.
        return selectedCategoryIds;
    }


    public ArrayList<DsApiDocumentInfo> getDocuments() {
        if (selectedDocuments == null) {
            selectedDocuments = new ArrayList<>();
        }

        return selectedDocuments;
    }


    public ArrayList<Uri> getUris() {
        if (selectedUris == null) {
            selectedUris = new ArrayList<>();
        }

        return selectedUris;
    }


    public Uri[] getUriArray() {
        if ((selectedUris == null) || selectedUris.isEmpty()) {
            // An empty selection gives null rather than a zero-length array.
            return null;
        }

        Uri[] uris = new Uri[selectedUris.size()];
        return selectedUris.toArray(uris);
    }


    /**
     * @return flag initialised from whether the page index is at most 1
     */
    public ObservableBoolean getSingleFlag() {
        if (collapsedFlag == null) {
            // Starts from the page index at the moment of first access and does not follow later
            // page changes.
            collapsedFlag = new ObservableBoolean(pageIndex.get() <= 1);
        }

        return collapsedFlag;
    }


    public ObservableBoolean getCollapsedFlag() {
        if (disabledFlag == null) {
            disabledFlag = new ObservableBoolean(false);
        }

        return disabledFlag;
    }


    public ObservableBoolean getDefaultFlag() {
        if (defaultFlag == null) {
            defaultFlag = new ObservableBoolean(true);
        }

        return defaultFlag;
    }


    public ObservableBoolean getDirtyFlag() {
        return dirtyFlag;
    }


    public Uri getImageUri() {
        return imageUri;
    }


    public ObservableField<DsApiPostImport> getImportField() {
        return importField;
    }


    public ObservableInt getPageIndex() {
        return pageIndex;
    }

    public ObservableBoolean getTagsFlag() {
        if (videoFlag == null) {
            videoFlag = new ObservableBoolean(false);
        }

        return videoFlag;
    }


    public ObservableBoolean getAudienceFlag() {
        if (useOpenCategories == null) {
            useOpenCategories = new ObservableBoolean();
        }

        return useOpenCategories;
    }


    /**
     * @return model flag
     */
    public ObservableBoolean getGalleryFlag() {
        if (galleryFlag == null) {
            galleryFlag = new ObservableBoolean();
            // The starting value follows getDefaultFlag, which creates defaultFlag as true on its
            // first call.
            galleryFlag.set(getDefaultFlag().get() && SubmitHelper.isDefaultShareable());
        }

        return galleryFlag;
    }


    public ObservableInt getPageIndexField() {
        if (selectedTabIndex == null) {
            selectedTabIndex = new ObservableInt(0);
            selectedTabIndex.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {

                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    // tab index 2 always hides the visible flag
                    getVisibleFlag().set((selectedTabIndex.get() != 2) && SubmitHelper.canSetShareable());
                }
            });

            // Fires the callback once straight away so that the visible flag matches the starting
            // tab 0.
            selectedTabIndex.notifyChange();
        }

        return selectedTabIndex;
    }


    /**
     * @return the current category selection
     */
    public SpannableString describeSelectedCategories(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ForegroundColorSpan fcs = new ForegroundColorSpan(VoiceStormApp.getAccentColor());
        Set<Long> selected = getSelectedCategoryIds();

        if (selected.isEmpty()) {
            // The dirty flag is a side effect of describing the categories, so it updates only
            // when this method is called.
            dirtyFlag.set(false);
        } else {
            dirtyFlag.set(true);
        }

        ssb.append(describeCategories(context, selected));
        // The accent colour covers the whole label, including the "none" fallback.
        ssb.setSpan(fcs, 0, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return SpannableString.valueOf(ssb);
    }



    /**
     * @return the current tag selection
     */
    public SpannableString describeSelectedTags(Context context) {
        SpannableStringBuilder ssbAudiences = new SpannableStringBuilder();
        ForegroundColorSpan fcs = new ForegroundColorSpan(VoiceStormApp.getAccentColor());

        ssbAudiences.append("(" + describeTagList(context, PostTagsCache.getInstance().getSelectedTags()) + ")");
        ssbAudiences.setSpan(fcs, 0, ssbAudiences.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return SpannableString.valueOf(ssbAudiences);
    }


    /**
     * @return the current audience selection
     */
    public SpannableString describeSelectedAudiences(Context context) {
        SpannableStringBuilder ssbAudiences = new SpannableStringBuilder();
        ForegroundColorSpan fcs = new ForegroundColorSpan(VoiceStormApp.getAccentColor());

        // If the audience LiveData has no value yet, the count is 0 and the all-users text is
        // shown.
        ssbAudiences.append("(" + describeAudiences(context, audiences.getSelectedIdsLiveData().getValue()) + ")");
        ssbAudiences.setSpan(fcs, 0, ssbAudiences.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return SpannableString.valueOf(ssbAudiences);
    }


    public ObservableBoolean getPublishFlag() {
        if (tagsVisible == null) {
            tagsVisible = new ObservableBoolean(true);
        }

        return tagsVisible;
    }


    public ObservableBoolean getSelectionFlag() {
        return selectionFlag;
    }


    public ObservableBoolean getVisibleFlag() {
        if (audienceVisible == null) {
            audienceVisible = new ObservableBoolean(SubmitHelper.canSetShareable());
        }

        return audienceVisible;
    }


    /**
     * helper method for describing the categories as a rolling label
     */
    public SpannableString describeWhere(Context context) {
        SpannableStringBuilder where = new SpannableStringBuilder();
        ForegroundColorSpan tcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_gray));
        String part1 = "Where: ";

        where.append(part1);
        where.setSpan(tcs, 0, part1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan fcs = new ForegroundColorSpan(VoiceStormApp.getAccentColor());
        where.append(describeCategories(context, getSelectedCategoryIds()));
        where.setSpan(fcs, part1.length(), where.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return SpannableString.valueOf(where);
    }


    /**
     * helper method for describing the tags as a rolling label
     */
    public SpannableString describeTags(Context context) {
        SpannableStringBuilder where = new SpannableStringBuilder();
        ForegroundColorSpan tcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_gray));
        String part1 = "Tags: ";

        where.append(part1);
        where.setSpan(tcs, 0, part1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan fcs = new ForegroundColorSpan(VoiceStormApp.getAccentColor());
        where.append(describeTagList(context, PostTagsCache.getInstance().getSelectedTags()));
        where.setSpan(fcs, part1.length(), where.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return SpannableString.valueOf(where);
    }


    /**
     * helper method for describing the audiences as a rolling label
     */
    public SpannableString describeWho(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_gray));
        String part1 = "Who: ";

        ssb.append(part1);
        ssb.setSpan(fcs, 0, part1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan fcs2 = new ForegroundColorSpan(VoiceStormApp.getAccentColor());
        ssb.append(describeAudiences(context, audiences.getSelectedIdsLiveData().getValue()));
        ssb.setSpan(fcs2, part1.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return SpannableString.valueOf(ssb);
    }


    public VideoSource getVideoInfo() {
        return videoInfo;
    }


    public Uri getVideoUri() {
        return videoInfo != null ? videoInfo.getUri() : null;
    }


    /**
     * @return true if the manage category selection is satisfied
     */
    public boolean hasManageCategories() {
        return manageCategories.isSelectionSatisfied();
    }


    /**
     * @return true if the open category selection is satisfied
     */
    public boolean hasOpenCategories() {
        return openCategories.isSelectionValid();
    }


    /**
     * @return true if the required audiences are selected
     */
    public boolean hasRequiredAudiences() {
        return audiences.areRequiredSelected();
    }


    /**
     * starts observing the category sources once per model; a screen created again on the same
     * model keeps the first observation
     */
    public void initialize() {
        if (selectedCategoryIds == null) {
            observeCategorySources();
        }
    }


    /**
     * start observing changes
     */
    public void observeCategorySources() {
        if (selectedCategoryIds == null) {
            selectedCategoryIds = new MediatorLiveData<>();
        }

        // Adding the same sources twice makes MediatorLiveData throw, so this should be called
        // only once per instance.
        selectedCategoryIds.addSource(manageCategories.getSelectionLive(), this::onManageCategoriesChanged);
        selectedCategoryIds.addSource(openCategories.getSelectedIds(), this::onOpenCategoriesChanged);
    }


    /**
     * @return a usable string to state the guidelines for the community
     */
    public SpannableString buildGuidelineText(int stateString, Context context) {
        SpannableString info = null;

        // 0 means no state message; only the community guidelines are then used.
        if (stateString != 0) {
            info = new SpannableString(context.getResources().getString(stateString));
            info.setSpan(new TextAppearanceSpan(context, R.style.text_16_normal_gray),
                    0, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String contents = DsApiSettings.getInstance().getCommunityLocalizations().postGuidelineText;

        if (TextUtils.isEmpty(contents)) {
            // With no guidelines this returns only the state text, which is null when stateString
            // is 0.
            return info;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (stateString != 0) {
            ssb.append(info);
            ssb.append("\n\n");
        }

        SpannableString guidelineText = new SpannableString(contents);
        guidelineText.setSpan(new TextAppearanceSpan(context, R.style.text_12_normal_gray_secondary),
                0, contents.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.append(guidelineText);

        return SpannableString.valueOf(ssb);
    }


    /**
     * checked-change callback for the video toggle
     */
    public void onVideoToggled(CompoundButton button, boolean isChecked) {
        // Throws unless getTagsFlag has already created videoFlag.
        videoFlag.set(isChecked);
    }


    /**
     * checked-change callback for the gallery toggle
     */
    public void onGalleryToggled(CompoundButton button, boolean isChecked) {
        // Throws unless getGalleryFlag has already created galleryFlag.
        galleryFlag.set(isChecked);
    }


    /**
     * clear all selections
     */
    public void clearAllSelections() {
        openCategories.clearSelection();
        manageCategories.clearSelection();
        audiences.clearSelection();
    }

    public Size computeSize(int actualWidth, int actualHeight, int maxTargetWidth, int maxTargetHeight) {

        // Portrait or square images are fitted by height and landscape ones by width; the target
        // dimension is used as the height of the one and as the width of the other.
        int targetDimension = (actualHeight >= actualWidth) ? maxTargetHeight : maxTargetWidth;
        float scaleFactor = Utilities.ratio(actualWidth, actualHeight);

        // The other side is the target dimension scaled by the ratio and rounded, e.g. a ratio of
        // 0.5 with a target height of 400 gives 200 by 400, and a ratio of 2 with a target width of
        // 400 gives 400 by 200.
        if (actualHeight >= actualWidth) {
            return new Size(Math.round(scaleFactor * targetDimension), targetDimension);
        }
        return new Size(targetDimension, Math.round(targetDimension / scaleFactor));
    }


    //internal access
    public void setVisibleFlag(boolean shown) {
        selectionFlag.set(shown);
    }


    public void setVideoInfo(VideoSource info) {
        videoInfo = info;
    }


    /**
     * clear attachment data
     */
    public void clearMedia() {
        if (selectedDocuments != null) {
            selectedDocuments.clear();
        }

        if (selectedUris != null) {
            selectedUris.clear();
        }
    }


    /**
     * @return is the user even permitted to use this feature
     */
    public boolean canUseFeature() {
        return SubmitHelper.isAutoNotificationEnabled() && DsApiCurrentUser.getInstance().canBroadcastMessages();
    }


    //getters
    public LiveData<String> getDescriptionLive() {
        if (descriptionLive == null) {
            // Created as a MediatorLiveData so that setDescription can post into it;
            // setDescription throws if this getter has not yet been called.
            descriptionLive = new MediatorLiveData<>();
        }

        return descriptionLive;
    }


    //helper method for upper label
    public CharSequence describeTagList(Context context, List<DsApiPostTag> tags) {
        int totalSelected = (tags != null) ? tags.size() : 0;

        if (totalSelected == 0) {
            return context.getString(R.string.submit_selection_none);
        }

        String firstName = null;

        // Takes whatever tag the list holds first; the order comes from the cache.
        DsApiPostTag tag = tags.iterator().next();
        firstName = tag.getName();

        if (totalSelected == 1) { // if only one tag selected
            return firstName;
        }

        // if multiple tags are selected
        return String.format(Locale.US, "%1$s, +%2$d", firstName, totalSelected - 1);
    }


    public void updateAudienceFlag() {
        // Turns on use of open categories for the label whenever the open selection is not empty.
        getAudienceFlag().set(!openCategories.getSelectedIds().getValue().isEmpty());
    }


    public void populatePost(String title, String content, Uri imageUri, String creator) {
        if (post == null) {
            post = new DsApiPost();
        }

        post.title = title;
        post.content = content;

        // Strips the HTML and collapses runs of whitespace into single spaces to build a
        // plain-text description.
        post.description = android.text.Html.fromHtml(content).toString().replaceAll("\\s+", " ");

        if (300 < post.description.length()) {
            // The description is capped at 300 characters by cutting it, not at a word boundary.
            post.description = post.description.substring(0, 300);
        }

        this.imageUri = imageUri;
        // Holds a reference to the live document list, so later clearMedia calls also empty the
        // post's documents.
        post.documents = selectedDocuments;
        post.creatorComments = creator;

        // if web import
        if (importField.get() != null) {
            if (!TextUtils.isEmpty(importField.get().creatorComments)) {
                // Creator comments taken from the import override the ones passed in, but only
                // when they are not empty.
                post.creatorComments = importField.get().creatorComments;
            }

            post.setDisplayMode(DsApiEnums.DisplayModeEnum.OpenExternally);
            // The creator info follows the user's default visibility setting in both the import
            // and in-app branches.
            post.creatorInfo = DsApiCurrentUser.getInstance().isShowCreatorInfoByDefault() ? importField.get().creatorInfo : null;
            post.provider = importField.get().provider;
            post.author = importField.get().author;
            post.postType = importField.get().postType;
        } else {
            post.setDisplayMode(DsApiEnums.DisplayModeEnum.DisplayInApp);
            post.provider = DsApiEnums.ChannelTypeEnum.InApp.name();
            post.creatorInfo = DsApiCurrentUser.getInstance().isShowCreatorInfoByDefault() ? DsApiCurrentUser.getInstance().createUserOverview() : null;

            // Video takes priority over gallery; a gallery also needs both selected images and an
            // image uri, otherwise the post is plain text.
            if (videoInfo != null) {
                post.postType = DsApiEnums.ArticleTypeEnum.Video.name();
            } else if (!ImageGallerySelection.getInstance().getSelectedImages().isEmpty() && (imageUri != null)) {
                post.postType = DsApiEnums.ArticleTypeEnum.Gallery.name();
            } else {
                post.postType = DsApiEnums.ArticleTypeEnum.Text.name();
            }
        }
    }


    /**
     * string input callback
     */
    public void setDescription(String newText) {
        // Needs populatePost to have created the post. Changes in letter case alone are ignored,
        // so "Hello" to "hello" posts nothing.
        if (!newText.equalsIgnoreCase(post.description)) {
            post.description = newText;

            descriptionLive.postValue(newText);
        }
    }


    //state of the manager's compose screen

    //link states: 0 no link, 1 link text entered or import failed, 2 import fetching, 3 import applied
    private ObservableInt linkState;
    private ObservableBoolean linkPreviewEnabled;
    private ObservableBoolean useCandidateImage;
    private ObservableBoolean allowPost;
    private ObservableBoolean canAddImages;
    private ObservableBoolean canAddDocuments;
    private ObservableBoolean inputFocused;
    private ObservableBoolean submitDirectly;
    private ObservableBoolean uploading;


    public ObservableInt getLinkState() {
        if (linkState == null) {
            linkState = new ObservableInt(0);
        }

        return linkState;
    }


    public ObservableBoolean getLinkPreviewEnabled() {
        if (linkPreviewEnabled == null) {
            linkPreviewEnabled = new ObservableBoolean(true);
        }

        return linkPreviewEnabled;
    }


    /**
     * @return whether an image of the imported page is used for the post
     */
    public ObservableBoolean getUseCandidateImage() {
        if (useCandidateImage == null) {
            useCandidateImage = new ObservableBoolean(false);
        }

        return useCandidateImage;
    }


    /**
     * an applied import shows its page images and uses the chosen one for the post
     */
    public void setImportActive(boolean active) {
        getUseCandidateImage().set(active);
    }


    /**
     * @return false when the imported page may not be shared
     */
    public ObservableBoolean getAllowPost() {
        if (allowPost == null) {
            allowPost = new ObservableBoolean(true);
        }

        return allowPost;
    }


    public ObservableBoolean getCanAddImages() {
        if (canAddImages == null) {
            canAddImages = new ObservableBoolean(true);
        }

        return canAddImages;
    }


    public void setCanAddDocuments(boolean canAdd) {
        if (canAddDocuments == null) {
            canAddDocuments = new ObservableBoolean(true);
        }

        canAddDocuments.set(canAdd);
    }


    public ObservableBoolean getInputFocused() {
        if (inputFocused == null) {
            inputFocused = new ObservableBoolean(false);
        }

        return inputFocused;
    }


    /**
     * @return whether the post is submitted from the compose screen, without the preview step;
     * that is the case when there are no categories to choose
     */
    public ObservableBoolean getSubmitDirectly() {
        if (submitDirectly == null) {
            submitDirectly = new ObservableBoolean(!hasCategories());
        }

        return submitDirectly;
    }


    /**
     * @return whether the category selection needed for the chosen kind of categories is made
     */
    public boolean isCategoryReady() {
        return getAudienceFlag().get() ? hasOpenCategories() : hasManageCategories();
    }


    /**
     * @return false while a link is being imported or when the imported page may not be shared
     */
    public boolean isContentReady() {
        return getAllowPost().get() && (getLinkState().get() != 2);
    }


    /**
     * @return false once the post holds as many documents as it may
     */
    public ObservableBoolean getCanAddDocuments() {
        if (canAddDocuments == null) {
            canAddDocuments = new ObservableBoolean(true);
        }

        return canAddDocuments;
    }


    /**
     * @return true while an attached video is being processed for upload
     */
    public ObservableBoolean getUploading() {
        if (uploading == null) {
            uploading = new ObservableBoolean(false);
        }

        return uploading;
    }


    /**
     * @return whether the post being previewed has a title to show
     */
    public boolean isTitleVisible() {
        return (post != null) && !TextUtils.isEmpty(post.title);
    }


    /**
     * @return whether the selected categories reach more members than the community's limit
     */
    public boolean isActiveNoticeVisible() {
        return draftCache.largeCategoryWarning;
    }
}
