/*
 * Tracks which audience targets are selected, using the inherited audiences object as the source
 * of targets and selection. It flattens each target definition's tree and lets the user drill into
 * targets kept in topLevelTargets through a stack of ids. It mirrors the selection into per-id
 * observables for data binding. Every selection change goes through setSelectedState, which writes
 * to audiences and then recomputes that id's selected flag, name label and child-selected flag.
 * loadPermissions must run before the drill-in helpers, because it is what fills topLevelTargets.
 * Empty-selection state is read from the TargetSelection singleton, which takeSnapshot copies from
 * and saveSnapshot writes back into.
 */
package com.garlevio.android.voicestorm.submit.target;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.cache.TargetSelection;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

public class SubmitTarget extends SubmitSelectViewModel {
    /**
     * Per definition id, the targets of every root in that definition as flattened by
     * collectDepthTargets: each root followed by its direct children.
     */
    private Map<Long, List<DsApiTargetInfoOverview>> targetsByDefinition;
    /**
     * Memo for getFlattenedTargets; once an entry is stored it is never recomputed, even if
     * topLevelTargets changes later.
     */
    private Map<Long, List<DsApiTargetInfoOverview>> flattenedCache;
    /**
     * Targets met at depth 1 (children of a definition's roots) whose child list is non-null,
     * keyed by target id. Only these ids get non-null labels and can report a selected descendant.
     */
    private Map<Long, DsApiTargetInfoOverview> topLevelTargets;
    /**
     * Ids the user has drilled into, innermost on top; when it is empty the root list is shown,
     * and currentSelectionId reports 0.
     */
    private Stack<Long> selectionStack;
    /**
     * List handed to the view: getSortedTargets rebuilds and sorts it at the root level, and
     * syncSelectedList diffs it in place.
     */
    private List<DsApiTargetInfoOverview> syncedList;
    /**
     * Copy of the TargetSelection ids taken by takeSnapshot; starts out empty.
     */
    private Set<Long> snapshotIds;
    private ObservableBoolean emptySelection;
    /**
     * The observables in these maps are created lazily per target id and then kept, so a view
     * bound to one instance keeps seeing later updates.
     */
    private Map<Long, ObservableBoolean> selectedStates;
    private Map<Long, ObservableField<String>> labelFields;
    private Map<Long, ObservableBoolean> childSelectedStates;
    /**
     * True only when no definition uses Required selection mode; loadPermissions sets it, and it
     * gates the empty-state refresh in setTargetSelected.
     */
    private boolean allOptional;

    public SubmitTarget() {
        targetsByDefinition = new HashMap<>();
        flattenedCache = new HashMap<>();
        topLevelTargets = new HashMap();
        selectionStack = new Stack<>();
        syncedList = new ArrayList<>();
        snapshotIds = new HashSet<>();
        selectedStates = new HashMap<>();
        labelFields = new HashMap<>();
        emptySelection = new ObservableBoolean();
        childSelectedStates = new HashMap<>();
    }

    public List<DsApiTargetDefPermissions> loadPermissions() {
        // Built once; later calls return the permissions without rebuilding, so
        // targetsByDefinition and allOptional keep their first values.
        if (targetsByDefinition == null || targetsByDefinition.isEmpty()) {
            // Starts true and turns false as soon as any definition requires a selection, so
            // allOptional is true only when no definition is Required.
            boolean optional = true;
            // With no permissions the map stays empty, so this branch runs again on every call.
            for (DsApiTargetDefPermissions permissions : audiences.getPermissions()) {
                List<DsApiTargetInfoOverview> originalList = new ArrayList<>();
                for (DsApiTargetInfoOverview overview : permissions.targets) {
                    ArrayList<DsApiTargetInfoOverview> innerTargets = new ArrayList<>();
                    // Depth 0 makes each listed target a root, so its children land at depth 1;
                    // those with children of their own are recorded in topLevelTargets.
                    collectDepthTargets(overview, innerTargets, 0);
                    originalList.addAll(innerTargets);
                }
                if (permissions.getSelectionMode() == DsApiEnums.AllowOrRequireEnum.Required) {
                    optional = false;
                }
                targetsByDefinition.put(permissions.targetDefinitionId, originalList);
            }
            allOptional = optional;
            return audiences.getPermissions();
        } else {
            return audiences.getPermissions();
        }
    }

    /**
     * Returns null for an unknown id or before loadPermissions has run.
     */
    public List<DsApiTargetInfoOverview> getDefinitionTargets(long definitionId) {
        return targetsByDefinition.get(definitionId);
    }

    /**
     * Flattens the topLevelTargets entry stored under this id and memoizes the result. When there
     * is no entry, collectDepthTargets returns the new empty list, and that empty list is cached
     * too.
     */
    public List<DsApiTargetInfoOverview> getFlattenedTargets(long definitionId) {
        if (!flattenedCache.containsKey(definitionId)) {
            flattenedCache.put(definitionId, collectDepthTargets(topLevelTargets.get(definitionId), new ArrayList<>(), 0));
        }
        return flattenedCache.get(definitionId);
    }

    /**
     * Appends the number of descendants at every depth. For example, a target with children a1 and
     * a2, where a1 has one child, becomes "name (3)"; a leaf shows only its name.
     */
    public String formatTargetName(DsApiTargetInfoOverview target) {
        StringBuilder builder = new StringBuilder();
        builder.append(target.name);
        int count = countDescendants(target, 0);
        if (count > 0) {
            builder.append(" (" + count + ")");
        }
        return builder.toString();
    }

    /**
     * Case-insensitive prefix match over every target in every definition, at any depth. Each hit
     * is paired with the path leading to it, such as "Regions > West > " for a grandchild under
     * root West. A null or empty query yields an empty list.
     */
    public List<Pair<DsApiTargetInfoOverview, String>> searchTargets(String query) {
        List<Pair<DsApiTargetInfoOverview, String>> results = new ArrayList<>();
        if (query != null && query.length() != 0) {
            for (DsApiTargetDefPermissions permissions : audiences.getPermissions()) {
                // One builder per definition; collectMatches appends to it and trims it while
                // recursing, so sibling targets see the same prefix.
                StringBuilder breadcrumb = new StringBuilder();
                breadcrumb.append(permissions.targetDefinitionName);
                breadcrumb.append(" > ");
                for (DsApiTargetInfoOverview target : permissions.targets) {
                    collectMatches(query.toLowerCase(), target, results, breadcrumb);
                }
            }
            return results;
        } else {
            return results;
        }
    }

    /**
     * No indent for the target currently drilled into or for a root (parentId 0); every other row
     * is indented by 16dp converted to pixels.
     */
    public int getIndentPx(Context context, long testCurrentId, DsApiTargetInfoOverview testTarget) {
        return testTarget.id == testCurrentId || testTarget.parentId == 0 ? 0 : Utilities.dpToPx(context, 16.0F);
    }

    /**
     * True for a target that can be drilled into: it is in topLevelTargets and is not already the
     * current level.
     */
    public boolean isNestedTarget(long testId) {
        return topLevelTargets.containsKey(testId) && currentSelectionId() != testId;
    }

    /**
     * Ignores a repeat of the id already on top, so pushing the same id twice in a row adds only
     * one level.
     */
    public void pushSelection(long targetId) {
        if (!selectionStack.isEmpty() && selectionStack.peek() == targetId) return;
        selectionStack.push(targetId);
    }

    /**
     * Rereads TargetSelection before returning, so the value reflects the shared selection and not
     * only what setEmptySelection last set.
     */
    public ObservableBoolean getEmptySelection() {
        updateEmptyState();
        return emptySelection;
    }

    /**
     * Resyncs the cached observable from audiences on every call and always returns the same
     * instance for a given id.
     */
    public ObservableBoolean getSelectedState(DsApiTargetInfoOverview target) {
        if (!selectedStates.containsKey(target.id)) selectedStates.put(target.id, new ObservableBoolean(false));
        selectedStates.get(target.id).set(audiences.isSelected(target.id));
        return selectedStates.get(target.id);
    }

    /**
     * Passing true clears audiences and resets every observable created so far: selected flags to
     * false, labels to null, child-selected flags to false. Passing false only updates the flag.
     */
    public void setEmptySelection(boolean empty) {
        emptySelection.set(empty);
        if (empty) {
            for (Long targetId : selectedStates.keySet()) {
                selectedStates.get(targetId).set(false);
            }
            audiences.clearSelection();
            for (Long id : labelFields.keySet()) {
                labelFields.get(id).set(null);
            }
            for (Long childId : childSelectedStates.keySet()) {
                childSelectedStates.get(childId).set(false);
            }
        }
    }

    /**
     * Order matters here. The target and its whole subtree are set first, so updateParentSelection
     * sees every sibling's final state when deciding whether an ancestor is fully selected. The
     * empty-state flag is refreshed here only when every definition is optional.
     */
    public void setTargetSelected(DsApiTargetInfoOverview target, boolean selected) {
        setSelectedState(target.id, selected);
        setSubtreeSelected(target, selected);
        updateParentSelection(target, selected);
        if (allOptional) updateEmptyState();
        notifySelectionChanged();
    }

    /**
     * Writes back the ids captured by the last takeSnapshot, or an empty set if takeSnapshot was
     * never called.
     */
    public void saveSnapshot() {
        TargetSelection.getInstance().setSelectedIds(this.snapshotIds);
    }

    public boolean isAllOptional() {
        return allOptional;
    }

    /**
     * Keeps the existing order: drops entries no longer returned by collectSelectableTargets and
     * appends new ones at the end. Membership is decided by the targets' equals.
     */
    public List<DsApiTargetInfoOverview> syncSelectedList() {
        List<DsApiTargetInfoOverview> removals = new ArrayList<>();
        List<DsApiTargetInfoOverview> additions = new ArrayList<>();
        for (DsApiTargetInfoOverview target : audiences.collectSelectableTargets()) {
            if (!syncedList.contains(target)) additions.add(target);
        }
        for (DsApiTargetInfoOverview target : syncedList) {
            if (!audiences.collectSelectableTargets().contains(target)) removals.add(target);
        }
        syncedList.removeAll(removals);
        syncedList.addAll(additions);
        return syncedList;
    }

    /**
     * Copies the ids into a new set, so later changes to TargetSelection do not alter the
     * snapshot.
     */
    public void takeSnapshot() {
        snapshotIds = new HashSet<>(TargetSelection.getInstance().getSelectedIdsLiveData().getValue());
    }

    /**
     * Once popped, the id is no longer the current level, so hasSelectedDescendant may now report
     * true for it; that is why its flag is recomputed.
     */
    public void popSelection() {
        if (!selectionStack.isEmpty()) {
            long poppedId = selectionStack.pop();
            refreshChildSelected(poppedId);
        }
    }

    /**
     * Recomputes the label and the child-selected flag before returning the observable, creating
     * the observable on first use.
     */
    public ObservableField<String> getLabel(long targetId) {
        refreshLabel(targetId);
        return labelFields.get(targetId);
    }

    public ObservableBoolean getChildSelectedState(long childId) {
        refreshChildSelected(childId);
        return childSelectedStates.get(childId);
    }

    public long currentSelectionId() {
        return selectionStack.size() > 0 ? selectionStack.peek() : 0L;
    }

    public int selectionDepth() {
        return selectionStack.size();
    }

    /**
     * Inside a drilled-in level the existing list is returned untouched. Only at the root is it
     * rebuilt from audiences and sorted with String.compareTo, which is case-sensitive, so "Zeta"
     * sorts before "alpha".
     */
    public List<DsApiTargetInfoOverview> getSortedTargets() {
        if (!selectionStack.isEmpty()) return syncedList;
        syncedList = new ArrayList<>(audiences.collectSelectableTargets());
        Collections.sort(syncedList, (a, b) -> a.name.compareTo(b.name));
        return syncedList;
    }

    /**
     * Walks the subtree under a topLevelTargets entry level by level and collects the names of
     * selected targets in that order. If the first collected name matches the entry's own name,
     * the all-users string is returned. Otherwise the names are joined, e.g. selected b and c give
     * "b, c". Returns null for an id not in topLevelTargets, or when nothing is selected.
     */
    private String getSelectedNamesLabel(long targetId) {
        Queue<DsApiTargetInfoOverview> queue = new LinkedList<>();
        if (!topLevelTargets.containsKey(targetId)) return null;
        queue.offer(topLevelTargets.get(targetId));
        List<String> selectedNames = new ArrayList<>();
        while (!queue.isEmpty()) {
            int levelSize = queue.size();
            List<String> levelNames = new ArrayList<>();
            for (int i = 0; i < levelSize; i++) {
                DsApiTargetInfoOverview current = queue.poll();
                if (audiences.isSelected(current.id)) levelNames.add(current.name);
                if (current.childTargets != null) {
                    for (DsApiTargetInfoOverview child : current.childTargets) {
                        queue.offer(child);
                    }
                }
            }
            selectedNames.addAll(levelNames);
        }
        // The entry sits alone on level 0, so when it is selected its name comes first. The test
        // compares names, ignoring case, not ids.
        if (!selectedNames.isEmpty() && selectedNames.get(0).equalsIgnoreCase(topLevelTargets.get(targetId).name)) {
            return VoiceStormApp.getInstance().getString(R.string.submit_selection_all_user);
        } else if (selectedNames.isEmpty()) {
            return null;
        } else {
            StringBuilder selectedTargetNames = new StringBuilder();
            for (String name : selectedNames) {
                selectedTargetNames.append(name + ", ");
            }
            if (selectedTargetNames.length() > 2) {  // Remove trailing separator
                selectedTargetNames.delete(selectedTargetNames.length() - ", ".length(), selectedTargetNames.length());
            }
            return selectedTargetNames.toString();
        }
    }

    /**
     * Returns true when the target itself or one of its children is selected. The current level
     * always reports false. The recursive call returns false for any id that is not in
     * topLevelTargets.
     */
    private boolean hasSelectedDescendant(long parentId) {
        if (parentId == currentSelectionId()) return false;
        if (!topLevelTargets.containsKey(parentId) || topLevelTargets.get(parentId).childTargets == null) return false;
        if (audiences.isSelected(parentId)) return true;
        for (DsApiTargetInfoOverview target : topLevelTargets.get(parentId).childTargets) {
            if (audiences.isSelected(target.id) || hasSelectedDescendant(target.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Threads a running total through the recursion: each child adds one before its own subtree is
     * counted.
     */
    private int countDescendants(DsApiTargetInfoOverview target, int count) {
        if (target == null) return count;
        if (target.childTargets == null) return count;
        for (DsApiTargetInfoOverview child : target.childTargets) {
            count = countDescendants(child, count + 1);
        }
        return count;
    }

    private void collectMatches(String query, DsApiTargetInfoOverview target,
                                List<Pair<DsApiTargetInfoOverview, String>> results,
                                StringBuilder breadcrumb) {
        if (target == null) return;
        if (target.name.toLowerCase().startsWith(query)) {
            results.add(Pair.create(target, breadcrumb.toString()));
        }
        // Only targets with children extend the breadcrumb. The trim after the loop removes
        // exactly the name and separator added here, restoring the builder for the next sibling.
        if (target.childTargets == null) return;
        breadcrumb.append(target.name);
        breadcrumb.append(" > ");
        for (int i = 0; i < target.childTargets.size(); i++) {
            collectMatches(query, target.childTargets.get(i), results, breadcrumb);
        }
        // Remove " > " and target name chars from breadcrumb
        breadcrumb.setLength(breadcrumb.length() - 3 - target.name.length());
    }

    private void notifySelectionChanged() {
        audiences.notifySelection();
    }

    /**
     * True when the shared TargetSelection id set is empty, read directly from its live-data
     * value.
     */
    private void updateEmptyState() {
        emptySelection.set(TargetSelection.getInstance().getSelectedIdsLiveData().getValue().isEmpty());
    }

    /**
     * Sets the target and every descendant, at any depth, to the same state; each call also
     * refreshes that id's label and child-selected flag.
     */
    private void setSubtreeSelected(DsApiTargetInfoOverview target, boolean selected) {
        if (target == null) return;
        setSelectedState(target.id, selected);
        if (target.childTargets == null) return;
        for (DsApiTargetInfoOverview child : target.childTargets) {
            setSubtreeSelected(child, selected);
        }
    }

    private void refreshLabel(long targetId) {
        if (!labelFields.containsKey(targetId)) labelFields.put(targetId, new ObservableField<>());
        labelFields.get(targetId).set(getSelectedNamesLabel(targetId));
        refreshChildSelected(targetId);
    }

    /**
     * False whenever the shared selection is empty, even if audiences still marks a target.
     * getEmptySelection also refreshes emptySelection as a side effect.
     */
    private void refreshChildSelected(long targetId) {
        if (!childSelectedStates.containsKey(targetId)) childSelectedStates.put(targetId, new ObservableBoolean());
        childSelectedStates.get(targetId).set(hasSelectedDescendant(targetId) && !getEmptySelection().get());
    }

    /**
     * When selecting, the parent becomes selected only once every child is selected, and the climb
     * then continues from the parent; a single unselected sibling stops it. When deselecting, the
     * parent and each ancestor are deselected unconditionally. For example, with children c1 and
     * c2, selecting c1 alone leaves the parent as it was; selecting c2 as well selects the parent.
     * The walk ends where findTargetById returns null.
     */
    private void updateParentSelection(DsApiTargetInfoOverview target, boolean selected) {
        DsApiTargetInfoOverview parent = audiences.findTargetById(target.parentId);
        if (parent == null) return;
        if (selected) {
            for (DsApiTargetInfoOverview child : parent.childTargets) {
                if (!audiences.isSelected(child.id)) return;
            }
        }
        setSelectedState(parent.id, selected);
        updateParentSelection(parent, selected);
    }

    /**
     * Single write path for selection: updates audiences, then the observable, then the label and
     * child-selected flag for this id only.
     */
    private void setSelectedState(long targetId, boolean selected) {
        audiences.setSelected(targetId, selected);
        if (!selectedStates.containsKey(targetId)) selectedStates.put(targetId, new ObservableBoolean());
        selectedStates.get(targetId).set(selected);
        refreshLabel(targetId);
        refreshChildSelected(targetId);
    }

    /**
     * Adds the target, then either records it in topLevelTargets without descending (at depth 1,
     * with children) or recurses into its children. From depth 0 this yields the root and its
     * direct children: a root R with children A (which has children) and leaf B gives [R, A, B]
     * and records A.
     */
    private ArrayList<DsApiTargetInfoOverview> collectDepthTargets(DsApiTargetInfoOverview target,
                                                                   ArrayList<DsApiTargetInfoOverview> flattenedList,
                                                                   int depth) {
        if (target == null) return flattenedList;
        flattenedList.add(target);
        if (target.childTargets == null) return flattenedList;
        if (depth == 1) {
            topLevelTargets.put(target.id, target);
        }
        else {
            for (int i = 0; i < target.childTargets.size(); i++) {
                collectDepthTargets(target.childTargets.get(i), flattenedList, depth + 1);
            }
        }
        return flattenedList;
    }
}
