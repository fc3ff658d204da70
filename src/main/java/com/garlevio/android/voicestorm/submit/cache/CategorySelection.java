/*
 * Keeps a process-wide category selection for a post being submitted. setPermissions takes the
 * server's category permissions and records the selection mode. It also flattens the category tree
 * depth-first into one list, collecting the ids of user-selectable categories on the way. Screens
 * read that list, check ids against the selectable set, and publish chosen ids through a LiveData
 * set. isSelectionValid then enforces the Required mode, and execute drops the singleton so the
 * next getInstance starts empty.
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

public class CategorySelection extends PendingActionBase {
  private static CategorySelection instance;
  private MutableLiveData<Set<Long>> selectedIds = new MutableLiveData<>();
  private DsApiEnums.AllowOrRequireEnum selectionMode = DsApiEnums.AllowOrRequireEnum.Disabled;
  private List<DsApiCategorySelectOverview> categories = new ArrayList<>();
  /**
   * Ids of every flattened category marked user-selectable; filled by flatten and read by
   * isSelectable.
   */
  private Set<Long> selectableIds = new HashSet<>();

  private CategorySelection() {
  }

  /**
   * Pre-order walk: a node is appended before its children. For A with children B and C, where B
   * has child D, the list becomes A, B, D, C. A null item or a null child list ends that branch.
   */
  private List<DsApiCategorySelectOverview> flatten(DsApiCategorySelectOverview item,
                                                    List<DsApiCategorySelectOverview> out) {
    if (item == null) {
      return out;
    }
    out.add(item);
    if (item.isUserSelectable) {
      selectableIds.add(item.id);
    }
    if ((item.childCategories == null)) {
      return out;
    }
    for (int i = 0; i < item.childCategories.size(); i++) {
      flatten(item.childCategories.get(i), out);
    }
    return out;
  }

  public static CategorySelection getInstance() {
    if (instance == null) {
      instance = new CategorySelection();
    }
    return instance;
  }

  private void buildTree(List<DsApiCategorySelectOverview> topLevel) {
    // We flatten the tree into the categories list
    if (topLevel != null) {
      // Create fake root
      DsApiCategorySelectOverview root = new DsApiCategorySelectOverview();
      // Wrapping the top-level entries under one node lets a single flatten call walk them all;
      // that node is added first, at index 0.
      root.childCategories = Utilities.toArrayList(topLevel);
      List<DsApiCategorySelectOverview> flat = new ArrayList<>();
      flatten(root, flat);
      // categories refers to the same list as flat, so removing the wrapper at index 0 next
      // removes it here too.
      categories = flat;
      // Remove fake root
      flat.remove(0);
    }
  }

  @Override
  public void execute() {
    instance = null;
  }

  public boolean hasSelectableCategories() {
    // One user-selectable entry in the flattened list is enough. Disabled mode or an empty list
    // gives false even when selectable entries exist.
    if ((categories == null) || categories.isEmpty() || (selectionMode == DsApiEnums.AllowOrRequireEnum.Disabled)) {
      return false;
    }
    boolean hasSelectable = false;
    for (DsApiCategorySelectOverview cat : categories) {
      if (hasSelectable || cat.isUserSelectable) {
        hasSelectable = true;
      }
    }
    return hasSelectable;
  }

  public boolean isSelectable(long catId) {
    return selectableIds.contains(catId);
  }

  public boolean isSelectionValid() {
    if (selectionMode != DsApiEnums.AllowOrRequireEnum.Required) {
      return true;
    }
    return ((selectedIds.getValue() != null) && !selectedIds.getValue().isEmpty());
  }

  public List<DsApiCategorySelectOverview> getCategories() {
    return categories;
  }

  public List<DsApiCategorySelectOverview> getTopCategories() {
    List<DsApiCategorySelectOverview> top = new ArrayList<>();
    // Takes the first three entries of the depth-first list. If the first top-level category has
    // children, they can fill these slots ahead of later top-level categories.
    if (categories.size() < 3) {
      top.addAll(categories);
    } else {
      top.add(categories.get(0));
      top.add(categories.get(1));
      top.add(categories.get(2));
    }
    return top;
  }

  public LiveData<Set<Long>> getSelectedIds() {
    // Lazily seeds an empty set so callers and observers never read null.
    if (selectedIds.getValue() == null) {
      selectedIds.setValue(new HashSet<>());
    }
    return selectedIds;
  }

  public void setPermissions(DsApiCategoryPermissions permissions) {
    // When permissions is null the list stays empty and the previous selection mode is kept.
    categories.clear();
    if (permissions != null) {
      this.selectionMode = permissions.getSelectionMode();
      buildTree(permissions.categories);
    }
  }

  public void clearSelection() {
    selectedIds.setValue(new HashSet<>());
  }

  public void setSelectedIds(Set<Long> ids) {
    // Copies the given set and posts it, so it reaches observers on the main thread later and may
    // be called from a background thread. clearSelection uses setValue instead and so has to run
    // on the main thread.
    selectedIds.postValue(new HashSet<>(ids));
  }
}
