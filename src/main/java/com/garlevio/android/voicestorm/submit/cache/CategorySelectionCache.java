/*
 * Holds the category choices allowed for a post: applyPermissions sets the selection mode and
 * rebuilds a pre-order list from the permission tree, while user-chosen ids travel through a
 * LiveData set. collectCategories also records every user-selectable id in selectedIds, which
 * isSelected reads. That set is separate from the LiveData selection checked by
 * isSelectionSatisfied. execute discards the singleton so the next getInstance starts with mode
 * Disabled and empty lists.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.PendingActionBase;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiCategoryPermissions;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategorySelectionCache extends PendingActionBase {
    private static CategorySelectionCache instance = null;

    private MutableLiveData<Set<Long>> selectionLive;
    private DsApiEnums.AllowOrRequireEnum selectionMode;
    private List<DsApiCategorySelectOverview> selectableCategories;
    private Set<Long> selectedIds;

    /**
     * Pre-order walk that appends each node before its descendants and adds each user-selectable
     * id to selectedIds; a null node is skipped and the given list is returned.
     */
    private List<DsApiCategorySelectOverview> collectCategories(DsApiCategorySelectOverview category, List<DsApiCategorySelectOverview> categories) {
        if (null == category) {
            return categories;
        }

        categories.add(category);
        if (category.isUserSelectable) {
            this.selectedIds.add(category.id);
        }

        if (null == category.childCategories) {
            return categories;
        }

        for (int index = 0; index < category.childCategories.size(); ++index) {
            collectCategories(category.childCategories.get(index), categories);
        }

        return categories;
    }

    private CategorySelectionCache() {
        selectionLive = new MutableLiveData<>();
        selectionMode = DsApiEnums.AllowOrRequireEnum.Disabled;
        selectableCategories = new ArrayList<>();
        selectedIds = new HashSet<>();
    }

    public static CategorySelectionCache getInstance() {
        if (null == instance) {
            instance = new CategorySelectionCache();
        }
        return instance;
    }

    /**
     * Wraps the top-level categories under a synthetic root so one walk covers them all, then
     * removes index 0, which is that root because each node is added before its children. A null
     * list leaves the current list unchanged.
     */
    private void buildTree(List<DsApiCategorySelectOverview> categories) {
        if (null != categories) {
            DsApiCategorySelectOverview root = new DsApiCategorySelectOverview();
            root.childCategories = Utilities.toArrayList(categories);
            List<DsApiCategorySelectOverview> list = new ArrayList<>();
            collectCategories(root, list);
            this.selectableCategories = list;
            this.selectableCategories.remove(0);
        }
    }

    @Override
    public void execute() {
        instance = null;
    }

    /**
     * False while selection is disabled or no categories are loaded; otherwise true when any
     * listed category, at any depth, is user-selectable.
     */
    public boolean hasUserSelectable() {
        if (null == this.selectableCategories || this.selectableCategories.isEmpty() || selectionMode == DsApiEnums.AllowOrRequireEnum.Disabled) {
            return false;
        }

        boolean allowed = false;
        for (DsApiCategorySelectOverview category : this.selectableCategories) {
            if (allowed || category.isUserSelectable) {
                allowed = true;
            }
        }
        return allowed;
    }

    public boolean isSelected(long categoryId) {
        return this.selectedIds.contains(categoryId);
    }

    /**
     * Only Required demands a non-empty live selection: Required with {} gives false, while any
     * other mode gives true.
     */
    public boolean isSelectionSatisfied() {
        return selectionMode != DsApiEnums.AllowOrRequireEnum.Required ||
                (null != selectionLive.getValue() && !selectionLive.getValue().isEmpty());
    }

    public List<DsApiCategorySelectOverview> getCategories() {
        return this.selectableCategories;
    }

    /**
     * First three categories in pre-order, or all of them when fewer than three.
     */
    public List<DsApiCategorySelectOverview> getPreviewCategories() {
        List<DsApiCategorySelectOverview> categories = new ArrayList<>();
        if (this.selectableCategories.size() < 3) {
            categories.addAll(this.selectableCategories);
        } else {
            categories.add(this.selectableCategories.get(0));
            categories.add(this.selectableCategories.get(1));
            categories.add(this.selectableCategories.get(2));
        }
        return categories;
    }

    /**
     * Ensures observers get an empty set rather than null; setValue must run on the main thread.
     */
    public LiveData<Set<Long>> getSelectionLive() {
        if (null == selectionLive.getValue()) {
            selectionLive.setValue(new HashSet<>());
        }

        return selectionLive;
    }

    /**
     * Clears first, so a null permissions object leaves an empty list with the previous mode.
     */
    public void applyPermissions(DsApiCategoryPermissions permissions) {
        this.selectableCategories.clear();
        if (null != permissions) {
            this.selectionMode = permissions.getSelectionMode();
            buildTree(permissions.categories);
        }
    }

    public void clearSelection() {
        this.selectionLive.setValue(new HashSet<>());
    }

    /**
     * Copies the caller's set and posts it, so it may be called from any thread and later edits to
     * the argument do not reach observers.
     */
    public void postSelection(Set<Long> selection) {
        this.selectionLive.postValue(new HashSet<>(selection));
    }
}
