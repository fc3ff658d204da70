/*
 * Keeps the category tree fetched from the API in a shared singleton, along with the last failed
 * response and the set of chosen category ids, each in its own ObservableCache that screens
 * subscribe to with a lifecycle. fetchCategories queues a background job only when the stored tree
 * is missing or too old, and onCategoriesResult stores either the tree or the error, notifying
 * observers on the main thread. getCategoryList derives a sorted, flattened list of selectable
 * entries and keeps it until the next successful fetch. reset tears everything down so the next
 * getInstance starts empty.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunOnceTask;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoriesCache extends OpStatusHolder {
    private static CategoriesCache instance = null;
    private ObservableCache<DsApiCategories> categoriesCache;
    private ObservableCache<DsApiResponse<DsApiCategories>> errorCache;
    private ObservableCache<Set<Long>> selectionCache;

    /**
     * Memoized result of getCategoryList; null means it is rebuilt from categoriesCache on next
     * access.
     */
    private List<DsApiCategory> flatCategories = null;

    /**
     * Depth-first search of the raw tree that returns true as soon as any category at any depth is
     * visible and user-selectable; a null list counts as nothing selectable.
     */
    private static boolean containsSelectable(List<DsApiCategory> catList) {
        if (null == catList) {
            return false;
        }

        for (DsApiCategory category : catList) {
            if (isSelectable(category)) {
                return true;
            }

            if (containsSelectable(category.childCategories)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flattens in pre-order, keeping a category if it is selectable or has any kept descendant,
     * and placing it just before those descendants. Example: hidden A with selectable child B,
     * plus a hidden leaf C, gives [A, B]. C is dropped because nothing under it is selectable. A
     * null input gives an empty list, never null.
     */
    @NonNull
    private static List<DsApiCategory> flattenSelectable(List<DsApiCategory> srcCategories) {
        List<DsApiCategory> flatCategories = new ArrayList<>();

        if (null == srcCategories) {
            return flatCategories;
        }

        for (int i = 0; i < srcCategories.size(); ++i) {
            DsApiCategory category = srcCategories.get(i);
            List<DsApiCategory> childCategories = flattenSelectable(category.childCategories);
            if (isSelectable(category) || !childCategories.isEmpty()) {
                flatCategories.add(category);
            }
            flatCategories.addAll(childCategories);
        }

        walkDepth(flatCategories, 0);

        return flatCategories;
    }

    public static CategoriesCache getInstance() {
        if (null == instance) {
            instance = new CategoriesCache();
        }
        return instance;
    }

    private static boolean isSelectable(DsApiCategory category) {
        return (!category.isHidden && category.isUserSelectable);
    }

    /**
     * On success the result is stored even when its list is null or empty (those only log), any
     * earlier error is cleared and the flattened list is dropped. On failure the tree is removed,
     * making isStale true so the next fetchCategories retries. invalidate sends no notification,
     * so only the setValue side reaches observers.
     */
    private void onCategoriesResult(DsApiResponse<DsApiCategories> response) {
        if (ApiUtils.isSuccessful(response)) {
            if (null == response.result.categories) {
                Log.w("ObservableCategories", "onResult: received null categories list");
            } else if (response.result.categories.isEmpty()) {
                Log.w("ObservableCategories", "onResult: received empty categories list");
            } else {
                Log.i("ObservableCategories", "onResult: received categories list with " + response.result.categories.size() + " categories");
            }
            categoriesCache.setValue(response.result);
            errorCache.invalidate();
            flatCategories = null;
        } else {
            categoriesCache.invalidate();
            errorCache.setValue(response);
        }
    }

    public static void reset() {
        if (null == instance) {
            return;
        }

        instance.release();
        instance = null;
    }

    public CategoriesCache() {
        // Categories go stale 3600000 ms (one hour) after they are stored; the error cache never
        // expires but starts empty, and the selection starts as an empty set so setSelected has
        // something to edit.
        categoriesCache = new ObservableCache<>("Categories", 3600000);
        errorCache = new ObservableCache<>("Categories-Errors");
        selectionCache = new ObservableCache<>("Categories-Selection", new HashSet<>());
    }

    private void release() {
        if (null != categoriesCache) {
            categoriesCache.unregisterAll();
            categoriesCache.invalidate();
            categoriesCache = null;
        }

        if (null != errorCache) {
            errorCache.unregisterAll();
            errorCache.invalidate();
            errorCache = null;
        }

        if (null != selectionCache) {
            selectionCache.unregisterAll();
            selectionCache.invalidate();
            selectionCache = null;
        }
    }

    /**
     * Returns a copy ordered by ascending displayOrder, with ties keeping input order since
     * Collections.sort is stable: displayOrder 3, 1, 2 becomes 1, 2, 3. Each category's
     * childCategories field is replaced by its own sorted copy, so the stored category objects
     * change in place.
     */
    private static List<DsApiCategory> sortCategories(List<DsApiCategory> categories) {
        if (null == categories) {
            return null;
        }

        List<DsApiCategory> sorted = new ArrayList<>(categories);
        Collections.sort(sorted, (lCat, rCat) -> Integer.compare(lCat.displayOrder, rCat.displayOrder));
        Utilities.consumeAll(sorted, c -> c.childCategories = (ArrayList)sortCategories(c.childCategories));
        return sorted;
    }

    private static void walkDepth(Collection<DsApiCategory> categories, int depth) {
        if (null == categories) {
            return;
        }

        for (DsApiCategory category : categories) {
            walkDepth(category.childCategories, depth + 1);
        }
    }

    public void observeErrors(Lifecycle lifecycle, ObservableCache.ValueListener<DsApiResponse<DsApiCategories>> callback) {
        this.errorCache.subscribe(lifecycle, callback);
    }

    public void observeCategories(Lifecycle lifecycle, ObservableCache.ValueListener<DsApiCategories> callback) {
        this.categoriesCache.subscribe(lifecycle, callback);
    }

    public void observeSelection(Lifecycle lifecycle, ObservableCache.ValueListener<Set<Long>> callback) {
        this.selectionCache.subscribe(lifecycle, callback);
    }

    /**
     * Returns without work while a tree younger than one hour is stored. The job looks up the
     * singleton when it runs instead of capturing this, so after a reset the result lands in the
     * current instance.
     */
    public void fetchCategories() {
        if (!categoriesCache.isStale()) {
            return;
        }

        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new RunOnceTask(() -> {
            CategoriesCache cache = CategoriesCache.getInstance();
            DsApiResponse<DsApiCategories> response = DsApiFacade.getCategoryList();
            ApiUtils.logResponse("ObservableCategories", "getCategories", response);
            cache.onCategoriesResult(response);
        }));
    }

    public List<Long> getSelectedIds() {
        Set<Long> ids = selectionCache.get();
        if (null == ids) {
            return new ArrayList<>();
        }

        return new ArrayList<>(ids);
    }

    /**
     * Built on the first call after each successful fetch, then the same list object is returned;
     * null while no tree is stored.
     */
    public List<DsApiCategory> getCategoryList() {
        if (null == flatCategories) {
            DsApiCategories categories = categoriesCache.get();
            if (null != categories) {
                flatCategories = flattenSelectable(sortCategories(categories.categories));
            }
        }
        return flatCategories;
    }

    public boolean hasSelectable() {
        DsApiCategories categories = categoriesCache.get();
        if (null == categories) {
            return false;
        }

        return containsSelectable(categories.categories);
    }

    public boolean isSelected(DsApiCategory category) {
        Set<Long> ids = selectionCache.get();
        return null != ids && ids.contains(category.id);
    }

    public void clearSelection() {
        selectionCache.logObservers("resetSelection");
        selectionCache.setValue(new HashSet<>());
    }

    /**
     * Edits the stored set in place, then stores it again, which refreshes its timestamp and
     * notifies observers even when the add or remove changed nothing. Does nothing when the
     * selection cache is empty.
     */
    public void setSelected(long categoryId, boolean enabled) {
        Set<Long> selection = selectionCache.get();
        if (null == selection) {
            return;
        }

        if (enabled) {
            selection.add(categoryId);
        } else {
            selection.remove(categoryId);
        }
        selectionCache.setValue(selection);
    }

}
