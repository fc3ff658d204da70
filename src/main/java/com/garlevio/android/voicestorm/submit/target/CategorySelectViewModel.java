/*
 * Keeps a working copy of a category selection split into manage and open categories, where
 * selecting an id of one kind empties the other kind's set. initSelection copies the current
 * selections out of the shared caches into two id sets. getSelectionState hands out one
 * ObservableBoolean per id for binding, setSelected edits the sets, and resetSelections writes
 * them back. getCategoryHeaders fills a header-name map once from the caches, filterCategories
 * narrows it by a case-insensitive name match, and resetSelections empties it so the next call
 * refills it.
 */
package com.garlevio.android.voicestorm.submit.target;

import android.content.Context;

import androidx.databinding.ObservableBoolean;

import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategorySelectViewModel extends SubmitSelectViewModel {


    // holder for a group of categories under a header name
    public static class CategoryGroup {

        private String name;

        private List<DsApiCategorySelectOverview> categories;

        public CategoryGroup(String name, List<DsApiCategorySelectOverview> categories) {
            this.name = name;
            this.categories = categories;
        }

        public List<DsApiCategorySelectOverview> getCategories() {
            return categories;
        }

        public String getName() {
            return name;
        }
    }


    /**
     * tracker of selection
     */
    private Set<Long> selectedOpenIds;
    /**
     * Both tracked sets are null until initSelection runs and become null again after
     * clearSelectionState.
     */
    private Set<Long> selectedManageIds;


    /**
     * selection state per category id
     */
    private Map<Long, ObservableBoolean> selectionStates;


    /**
     * categories by header name
     */
    private Map<String, List<DsApiCategorySelectOverview>> categoriesByHeader;


    //deselects every id in the given set and empties it
    private void deselectAll(Set<Long> ids) {
        // Each id's bound holder, if one exists, is switched off so views showing it update; ids
        // never passed to getSelectionState have no holder and are skipped.
        for (Long id : ids) {
            if (selectionStates.get(id) != null) {
                selectionStates.get(id).set(false);
            }
        }
        ids.clear();
    }


    /**
     * quick utility method to search for substring match to string in agnostic case search
     */
    private boolean containsIgnoreCase(String haystack, String filter) {
        int filterSize = filter.length();
        if (filterSize == 0) {
            return true;
        }

        // Both cases of the filter's first character are kept so most positions are rejected by a
        // cheap char compare before the full region check.
        char firstChar0 = Character.toLowerCase(filter.charAt(0));
        char firstChar1 = Character.toUpperCase(filter.charAt(0));

        // Start positions run down from the last one that still fits the whole filter; a haystack
        // shorter than the filter gives a negative start, so the result is false. E.g. "Sales"
        // with "LE": i=3 ('e') is rejected, then i=2 ('l') passes and regionMatches compares "le"
        // with "LE" ignoring case, giving true.
        for (int i = haystack.length() - filterSize; i >= 0; i--) {
            char check = haystack.charAt(i);

            if ((check != firstChar0) && (check != firstChar1)) {
                continue;
            }

            if (haystack.regionMatches(true, i, filter, 0, filterSize)) {
                return true;
            }
        }
        return false;
    }

    //compile category group list
    private List<CategoryGroup> buildHeaders(Context context) {
        List<CategoryGroup> groups = new ArrayList<>();

        // A group is added only when its header string is a key of the map, manage first and open
        // second, but its list is taken from the cache, not the map.
        if (categoriesByHeader.containsKey(context.getResources().getString(R.string.submit_categories_header_manage))) {
            groups.add(new CategoryGroup(context.getResources().getString(R.string.submit_categories_header_manage),
                    manageCategories.getCategories()));
        }

        if (categoriesByHeader.containsKey(context.getResources().getString(R.string.submit_categories_header_open))) {
            groups.add(new CategoryGroup(context.getResources().getString(R.string.submit_categories_header_open),
                    openCategories.getCategories()));
        }

        return groups;
    }


    /**
     * writes the tracked selections back and clears the headers map
     */
    public void resetSelections() {
        // Needs initSelection to have run, since the tracked sets are passed on directly.
        manageCategories.postSelection(selectedManageIds);
        openCategories.setSelectedIds(selectedOpenIds);
        if (null != categoriesByHeader) {
            categoriesByHeader.clear();
        }
    }

    /**
     * filter categories and rebuild map of headers and children
     *
     * @param query   filter to search for in category name
     * @param headers all headers names
     */
    public List<CategoryGroup> filterCategories(String query, String[] headers) {
        List<CategoryGroup> groups = new ArrayList<>();

        // With no query, each header gets its stored list; a header missing from the map gives a
        // group with a null list.
        if ((query == null) || (query.length() == 0)) {
            for (int g = 0; g < headers.length; g++) {
                groups.add(new CategoryGroup(headers[g], categoriesByHeader.get(headers[g])));
            }

            return groups;
        }

        for (int g = 0; g < headers.length; g++) {
            List<DsApiCategorySelectOverview> categories = new ArrayList<>();

            // Every header must be a key of the map here, because iterating the null list of a
            // missing header throws.
            for (DsApiCategorySelectOverview category : categoriesByHeader.get(headers[g])) {
                if (category != null) {
                    if (category.name != null) { // protect from null names
                        if (containsIgnoreCase(category.name, query)) {
                            categories.add(category);
                        }
                    }
                }
            }

            // Headers with no matching name are left out, so the result can have fewer groups than
            // headers.
            if (categories.size() != 0) { // test for empty
                groups.add(new CategoryGroup(headers[g], categories));
            }
        }

        return groups;
    }


    /**
     * clear the tracked selection state
     */
    public void clearSelectionState() {
        // Nulling the sets lets the next initSelection copy fresh values; selectionStates must
        // already exist, since it is cleared without a check.
        selectedManageIds = null;
        selectedOpenIds = null;

        selectionStates.clear();
    }


    /**
     * copies the active selections into the tracked sets
     */
    public void initSelection() {
        if (selectedManageIds == null) {
            selectedManageIds = new HashSet<>(manageCategories.getSelectionLive().getValue());
        }

        if (selectedOpenIds == null) {
            selectedOpenIds = new HashSet<>(openCategories.getSelectedIds().getValue());
        }

        if (selectionStates == null) {
            selectionStates = new HashMap<>();
        }
    }


    /**
     * @return list of headers + children for category view
     */
    public List<CategoryGroup> getCategoryHeaders(Context context) {
        if (categoriesByHeader == null) {
            categoriesByHeader = new HashMap<>();
        }

        // A filled map is reused as is; only resetSelections empties it so the caches are read
        // again.
        if (!categoriesByHeader.isEmpty()) {
            return buildHeaders(context);
        }

        // fill the headers map
        if (manageCategories.hasUserSelectable()) { // headers / top-levels categories
            categoriesByHeader.put(context.getResources().getString(R.string.submit_categories_header_manage), manageCategories.getCategories());
        }

        if (openCategories.hasSelectableCategories()) {
            categoriesByHeader.put(context.getResources().getString(R.string.submit_categories_header_open), openCategories.getCategories());
        }

        return buildHeaders(context);
    }


    /**
     * @return category groups for each selectable header
     */
    public List<CategoryGroup> getAllHeaders(Context context) {
        // Unlike getCategoryHeaders, this ignores the map and uses each source's preview or top
        // list.
        List<CategoryGroup> groups = new ArrayList<>();

        if (manageCategories.hasUserSelectable()) { // headers / top-levels categories
            groups.add(new CategoryGroup(context.getResources().getString(R.string.submit_categories_header_manage),
                    manageCategories.getPreviewCategories()));
        }

        if (openCategories.hasSelectableCategories()) {
            groups.add(new CategoryGroup(context.getResources().getString(R.string.submit_categories_header_open),
                    openCategories.getTopCategories()));
        }

        return groups;
    }


    /**
     * @return selection state holders for the given id
     */
    public ObservableBoolean getSelectionState(long id) {
        // The holder is created once per id and kept, but its value is recomputed from both
        // tracked sets on every call, so those sets must be non-null.
        if (selectionStates.get(id) == null) {
            selectionStates.put(id, new ObservableBoolean());
        }
        selectionStates.get(id).set(selectedOpenIds.contains(id) || selectedManageIds.contains(id));
        ObservableBoolean selectionState = selectionStates.get(id);

        return selectionState;
    }

    /**
     * updates the selection of the given category id
     */
    public void setSelected(long id, boolean selected) {

        // Whether manageCategories reports the id as selected decides its kind. An id that falls
        // in neither branch changes no set, but its holder is still updated.
        if (manageCategories.isSelected(id)) {
            if (selected) {
                selectedManageIds.add(id);
                deselectAll(selectedOpenIds);
            } else {
                selectedManageIds.remove(id);
            }
        } else if (openCategories.isSelectable(id)) {
            if (selected) {
                selectedOpenIds.add(id);
                deselectAll(selectedManageIds);
            } else {
                selectedOpenIds.remove(id);
            }
        }

        // Needs a holder already created by getSelectionState for this id.
        selectionStates.get(id).set(selected);
    }
}
