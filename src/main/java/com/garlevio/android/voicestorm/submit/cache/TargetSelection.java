/*
 * Tracks which posting targets the user has checked, across target definitions that each hold a
 * tree of targets. selectedIds is a mutable set shared with observers through LiveData.
 * setSelected and the recursive helpers change it in place, and notifySelection republishes it.
 * collectSelectableTargets turns the raw set into a compact list that reports a fully selected
 * subtree by its top node only, and stores the ids in resolvedIds for getSelectedIdList.
 * setPermissions preselects every target under definitions whose mode is Required, and
 * areRequiredSelected checks that each such definition still has a selection.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.PendingActionBase;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class TargetSelection extends PendingActionBase {
  private static TargetSelection instance;
  private MutableLiveData<Set<Long>> selectedIds = new MutableLiveData<>();
  private List<DsApiTargetDefPermissions> permissionsList;
  /**
   * Collapsed id list from collectSelectableTargets; selection changes through the setters and
   * clearSelection empty it so it is rebuilt.
   */
  private List<Long> resolvedIds;

  public TargetSelection() {
    selectedIds.setValue(new HashSet<>());
    permissionsList = new ArrayList<>();
    resolvedIds = new ArrayList<>();
  }

  private void addWithChildren(DsApiTargetInfoOverview target) {
    if (target == null) {
      return;
    }
    // Changes the set in place without notifying observers; setPermissions calls notifySelection
    // afterwards.
    selectedIds.getValue().add(target.id);
    if (target.childTargets == null) {
      return;
    }
    for (DsApiTargetInfoOverview child : target.childTargets) {
      addWithChildren(child);
    }
  }

  /**
   * True if the target or any descendant has an id in toCheck; the search stops at the first hit.
   */
  private boolean containsAny(Collection<Long> toCheck, DsApiTargetInfoOverview target) {
    if (target == null) {
      return false;
    }
    if (toCheck.contains(target.id)) {
      return true;
    }
    if (target.childTargets == null) {
      return false;
    }
    for (DsApiTargetInfoOverview child : target.childTargets) {
      if (containsAny(toCheck, child)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The node itself matches first, so a leaf without a child list is found too; only then are its
   * children searched.
   */
  private DsApiTargetInfoOverview findTarget(DsApiTargetInfoOverview root, long id) {
    if (root == null) {
      return null;
    }
    if (id == root.id) {
      return root;
    }
    if (root.childTargets == null) {
      return null;
    }
    for (DsApiTargetInfoOverview child : root.childTargets) {
      DsApiTargetInfoOverview res = findTarget(child, id);
      if (res != null) {
        return res;
      }
    }
    return null;
  }

  public static TargetSelection getInstance() {
    if (instance == null) {
      instance = new TargetSelection();
    }
    return instance;
  }

  /**
   * A null target counts as fully selected. Every child and, in turn, its subtree must be selected.
   */
  private boolean allChildrenSelected(DsApiTargetInfoOverview parent) {
    if (parent == null) {
      return true;
    }
    // The node itself must be selected too, so a parent whose children are all checked but which
    // is itself unchecked is not collapsed.
    if (!selectedIds.getValue().contains(parent.id)) {
      return false;
    }
    if (parent.childTargets == null) {
      return true;
    }
    for (DsApiTargetInfoOverview child : parent.childTargets) {
      if (!selectedIds.getValue().contains(child.id)) {
        return false;
      } else if (!allChildrenSelected(child)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void execute() {
    // Dropping the singleton makes the next getInstance start with an empty selection and no
    // permissions.
    instance = null;
  }

  public List<DsApiTargetInfoOverview> collectSelectableTargets() {
    List<DsApiTargetInfoOverview> selectedTargets = new ArrayList<>();
    resolvedIds.clear();
    Queue<DsApiTargetInfoOverview> bfsQueue = new LinkedList<>();
    for (DsApiTargetDefPermissions perm : permissionsList) {
      bfsQueue.clear();
      bfsQueue.addAll(perm.targets);
      // Breadth-first: a fully selected node is reported alone and its subtree is not queued;
      // otherwise its children are examined. Example: P has children A and B. Selected {P, A, B}
      // gives [P], selected {A} gives [A], and selected {A, B} gives [A, B] because P itself is
      // unchecked.
      while (!bfsQueue.isEmpty()) {
        DsApiTargetInfoOverview target = bfsQueue.poll();
        if (allChildrenSelected(target)) {
          selectedTargets.add(target);
          resolvedIds.add(target.id);
        } else {
          if (target.childTargets != null) {
            bfsQueue.addAll(target.childTargets);
          }
        }
      }
    }
    return selectedTargets;
  }

  public boolean areRequiredSelected() {
    boolean requiredTargetSelected = true;
    for (DsApiTargetDefPermissions perm : permissionsList) {
      if (perm.getSelectionMode() == DsApiEnums.AllowOrRequireEnum.Required) {
        // A wrapper node gathers the definition's top-level targets so one containsAny call
        // searches the whole tree. Any Required definition with no selected target makes the
        // result false; with no Required definitions it stays true.
        DsApiTargetInfoOverview mock = new DsApiTargetInfoOverview();
        mock.childTargets = perm.targets;
        requiredTargetSelected &= containsAny(selectedIds.getValue(), mock);
      }
    }
    return requiredTargetSelected;
  }

  public List<DsApiTargetDefPermissions> getPermissions() {
    return permissionsList;
  }

  public DsApiTargetInfoOverview findTargetById(long id) {
    for (DsApiTargetDefPermissions perm : permissionsList) {
      // The wrapper with id -1 lets one search cover all top-level targets; asking for -1 matches
      // this wrapper itself.
      DsApiTargetInfoOverview root = new DsApiTargetInfoOverview();
      root.id = -1L;
      root.childTargets = perm.targets;
      DsApiTargetInfoOverview res = findTarget(root, id);
      if (res != null) {
        return res;
      }
    }
    return null;
  }

  public LiveData<Set<Long>> getSelectedIdsLiveData() {
    return selectedIds;
  }

  /**
   * The collapsed list is rebuilt only when empty. The setters that replace, clear or change the
   * selection reset it.
   */
  public List<Long> getSelectedIdList() {
    // This will collapse sets with all children
    if (resolvedIds.isEmpty()) {
      collectSelectableTargets();
    }
    return resolvedIds;
  }

  public boolean isSelected(Long id) {
    return selectedIds.getValue().contains(id);
  }

  public void setPermissions(List<DsApiTargetDefPermissions> targetDefPermissions) {
    // Keeps the caller's list and adds to the current selection without clearing it first.
    this.permissionsList = targetDefPermissions;
    for (DsApiTargetDefPermissions perm : targetDefPermissions) {
      if (perm.getSelectionMode() == DsApiEnums.AllowOrRequireEnum.Required) {
        // Every target of a Required definition, and each of its descendants, starts out checked.
        for (DsApiTargetInfoOverview target : perm.targets) {
          addWithChildren(target);
        }
      }
    }
    notifySelection();
  }

  public void clearSelection() {
    selectedIds.setValue(new HashSet<>());
    resolvedIds.clear();
  }

  public void setSelectedIds(Set<Long> ids) {
    // Stores the given set itself, so later in-place edits through setSelected also change the
    // caller's set.
    selectedIds.setValue(ids);
    resolvedIds.clear();
  }

  public void notifySelection() {
    Set<Long> value = selectedIds.getValue();
    // Posts the same set object so observers rerun after in-place edits; postValue delivers on the
    // main thread later.
    selectedIds.postValue(value);
  }

  public void setSelected(Long id, boolean isChecked) {
    // Only edits the set; observers learn of it when notifySelection is called.
    resolvedIds.clear();
    if (isChecked) {
      selectedIds.getValue().add(id);
    } else {
      selectedIds.getValue().remove(id);
    }
  }

}
