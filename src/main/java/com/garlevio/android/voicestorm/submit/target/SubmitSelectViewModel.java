/*
 * Base for the submit selection view models, holding the manage category cache, open category
 * selection, audience selection and large-category checker. The constructor obtains each of these
 * through getInstance, and subclasses read them directly.
 */
package com.garlevio.android.voicestorm.submit.target;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.cache.CategorySelection;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.android.voicestorm.submit.cache.LargeCategoryChecker;
import com.garlevio.android.voicestorm.submit.cache.PostTagsCache;
import com.garlevio.android.voicestorm.submit.cache.TargetSelection;

import java.util.Set;

/**
 * Base class for the submit selection view models
 */
public abstract class SubmitSelectViewModel extends ViewModel {

    protected CategorySelectionCache manageCategories;
    protected CategorySelection openCategories;
    protected TargetSelection audiences;
    public LargeCategoryChecker draftCache;


    //construction
    protected SubmitSelectViewModel() {
        super();
        manageCategories = CategorySelectionCache.getInstance();
        openCategories = CategorySelection.getInstance();
        audiences = TargetSelection.getInstance();
        draftCache = LargeCategoryChecker.getInstance();
    }

    public boolean hasCategories() {
        // True when either category source offers a selectable category.
        return manageCategories.hasUserSelectable() || openCategories.hasSelectableCategories();
    }

    public boolean hasTags() {
        return PostTagsCache.getInstance().hasTags();
    }

    public boolean hasAudiences() {
        // Permissions are null-checked before isEmpty, so a null or empty list both give false.
        return audiences.getPermissions() != null && !audiences.getPermissions().isEmpty();
    }


    /**
     * @return live set of currently selected audience ids
     */
    public LiveData<Set<Long>> observeAudienceIds() {
        return audiences.getSelectedIdsLiveData();
    }

}
