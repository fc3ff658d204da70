/*
 * Settings step of submitting a post, with tag and category rows that are enabled only once their
 * cache reports something selectable. onCreate subscribes to PostTagsCache and CategoriesCache;
 * when data arrives, loadTags and loadCategories turn their row on and start observing selection,
 * and each selection change rebuilds a summary and invalidates the menu. The layout reads the
 * enabled flags and summaries through the getters, since the binding receives the fragment itself.
 * createMenuState enables the post action only when media is idle and any Required tags or
 * categories have a selection.
 */
package com.garlevio.android.voicestorm.submit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.databinding.SubmitSettingsBinding;
import com.garlevio.android.voicestorm.media.MediaManager;
import com.garlevio.android.voicestorm.submit.cache.CategoriesCache;
import com.garlevio.android.voicestorm.submit.cache.OpStatusHolder;
import com.garlevio.android.voicestorm.submit.cache.PostTagsCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.toyota.one.R;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SubmitSettingsFragment extends SubmitPostActivity.BaseSubmitFragment {

    public static final String fragmentTag = SubmitSettingsFragment.class.getName()+".FRAGMENT_TAG";

    private SubmitSettingsBinding binding;
    private PostSubmitViewModel viewModel;
    /**
     * Observable so the bound layout updates when the flags and summaries are set.
     */
    protected ObservableBoolean tagsEnabled = new ObservableBoolean(false);
    protected ObservableBoolean categoriesEnabled = new ObservableBoolean(false);
    private ObservableField<CharSequence> tagsSummary = new ObservableField<>();
    private ObservableField<CharSequence> categoriesSummary = new ObservableField<>();

    private void onTagsUpdated(DsApiPostTags tags) {
        loadTags(tags);
    }

    private void onCategoriesUpdated(DsApiCategories categories) {
        loadCategories(categories);
    }

    private void onTagSelectionChanged(Set<String> ids) {
        updateTagSummary(ids);
    }

    /**
     * Enables the row and subscribes to category selection only when the cache has selectable
     * categories; otherwise the row stays disabled.
     */
    private void loadCategories(DsApiCategories categories) {
        if (CategoriesCache.getInstance().hasSelectable()) {
            categoriesEnabled.set(true);
            CategoriesCache.getInstance().observeSelection(getLifecycle(), this::onCategorySelectionChanged);
        }
    }

    private void updateCategorySummary(Collection<Long> ids) {
        // Summary text comes from buildSelectionSummary, and the menu is invalidated because
        // required categories gate the post action.
        CharSequence description = buildSelectionSummary(getContext(), ids);
        categoriesSummary.set(description);

        invalidateMenu();
    }

    /**
     * Enables the row and observes tag selection only when the cache holds tags.
     */
    private void loadTags(DsApiPostTags tags) {
        if (PostTagsCache.getInstance().hasTags()) {
            tagsEnabled.set(true);
            PostTagsCache.getInstance().observeSelection(getLifecycle(), this::onTagSelectionChanged);
        }
    }

    private void updateTagSummary(Set<String> selectedIds) {
        // Builds the summary from the cache's selected tags rather than from the id set passed in.
        CharSequence description = viewModel.describeTagList(getContext(),
                PostTagsCache.getInstance().getSelectedTags());
        tagsSummary.set(description);

        invalidateMenu();
    }

    /**
     * Returns the none string for null or empty ids, or when no id matches a cached category. One
     * match gives its name; more give the first name plus a count of the rest, e.g. three ids
     * whose first cached match is "News" give "News, +2". Locale.US keeps the number's digits in
     * ASCII.
     */
    public static CharSequence buildSelectionSummary(Context context, Collection<Long> ids) {
        int selected = ids != null ? ids.size() : 0;
        if (selected == 0) {
            return context.getString(R.string.submit_selection_none);
        }
        DsApiCategory first = findFirstSelectedCategory(ids);
        if (first == null) {
            return context.getString(R.string.submit_selection_none);
        }

        CharSequence title;
        if (selected == 1) {
            title = first.name;
        }
        else {
            title = String.format(Locale.US, "%1$s, +%2$d", first.name, selected - 1);
        }

        return title;
    }

    /**
     * Walks the cached list, not the ids, so "first" follows cache order; a null list or no match
     * returns null.
     */
    private static DsApiCategory findFirstSelectedCategory(@NonNull Collection<Long> ids) {
        List<DsApiCategory> all = CategoriesCache.getInstance().getCategoryList();
        if (all != null) {
            for (DsApiCategory category : all) {
                if (ids.contains(category.id)) {
                    return category;
                }
            }
        }

        return null;
    }

    private void onCategorySelectionChanged(Set<Long> ids) {
        updateCategorySummary(ids);
    }

    public void openCategories() {
        showSubmitFragment(SubmitCategoriesFragment.TAG, SubmitCategoriesFragment::new);
    }

    public void openTags() {
        showSubmitFragment(SubmitTagsFragment.fragmentTag, SubmitTagsFragment::new);
    }

    @Override
    protected String getBackFragmentTag() {
        return SubmitPostFragment.FRAGMENT_TAG;
    }

    @Override
    protected @NonNull MenuState createMenuState() {
        boolean isEnabled = false;

        OpStatusHolder.OperationStatus status = SubmitPostCache.getInstance().getStatus();
        if (status == OpStatusHolder.OperationStatus.OpStarted) {
            return new MenuState(R.id.menu_submit_progress, true);
        }

        MediaManager manager = MediaManager.getInstance();
        isEnabled = !manager.isProcessing();

        boolean tagsOk = true;
        if (PostTagsCache.getInstance().hasTags() && SubmitHelper.getTagPermission() == DsApiEnums.AllowOrRequireEnum.Required) {
            tagsOk = !PostTagsCache.getInstance().getSelectedTags().isEmpty();
        }

        boolean categoriesOk = true;
        if (CategoriesCache.getInstance().hasSelectable() && SubmitHelper.getCategorizePermission() == DsApiEnums.AllowOrRequireEnum.Required) {
            categoriesOk = !CategoriesCache.getInstance().getSelectedIds().isEmpty();
        }

        return new MenuState(SubmitHelper.getPostMenuId(), isEnabled & tagsOk & categoriesOk);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        viewModel = ViewModelProviders.of(activity).get(PostSubmitViewModel.class);

        PostTagsCache.getInstance().observeTags(getLifecycle(), this::onTagsUpdated);
        CategoriesCache.getInstance().observeCategories(getLifecycle(), this::onCategoriesUpdated);
        getHelperActivity().hideKeyboard(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SubmitSettingsBinding.inflate(inflater, container, false);
        binding.setFragment(this);
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled here; it shows the submit post fragment by tag, with no
        // factory, and consumes the event.
        int itemId = item.getItemId();

        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        showSubmitFragment(SubmitPostFragment.FRAGMENT_TAG, null);
        return true;
    }

    /**
     * Returns null when the push switch is not visible, so callers can tell "not offered" apart
     * from "unchecked".
     */
    public Boolean getCheckboxValue() {
        Boolean result = null;
        if (binding.pushSwitch.getVisibility() == View.VISIBLE) {
            result = binding.pushSwitch.isChecked();
        }
        return result;
    }

    public ObservableField<CharSequence> getCategoriesSummary() {
        return categoriesSummary;
    }

    public ObservableBoolean getCategoriesEnabled() {
        return categoriesEnabled;
    }

    public ObservableBoolean getTagsEnabled() {
        return tagsEnabled;
    }

    public ObservableField<CharSequence> getTagsSummary() {
        return tagsSummary;
    }
}
