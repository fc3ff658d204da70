/*
 * Holds three things, each in an ObservableCache that lifecycle-bound listeners can subscribe to:
 * the post tags fetched from the server, the tag names the user chose, and the last failed fetch
 * response. fetchTags starts a background job only when the tag cache is stale. That job calls the
 * API and hands the response to onTagsResult, which fills either the tag cache or the error cache
 * and clears the other. getTags derives a memoized, optionally filtered collection from the stored
 * tags, while the selection methods track names rather than tag objects. reset releases all caches
 * and drops the singleton.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunOnceTask;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Post tags retrieved from VS
 */
public class PostTagsCache extends OpStatusHolder {
  private static PostTagsCache instance;
  /**
   * Server tag list; its staleness decides whether fetchTags sends a request.
   */
  private ObservableCache<DsApiPostTags> tagsCache = new ObservableCache<>("PostTags", DateUtils.HOUR_IN_MILLIS);
  private ObservableCache<Set<String>> selectionCache = new ObservableCache<>("PostTags-Selection", new TreeSet<>());
  private ObservableCache<DsApiResponse<DsApiPostTags>> errorsCache = new ObservableCache<>("PostTags-Errors");
  private TagFilter tagFilter;
  /**
   * Memo of getTags, already filtered; set to null when new tags arrive so it is rebuilt.
   */
  private Collection<DsApiPostTag> cachedTags;

  /**
   * Gets a reference to this singleton instance
   *
   * @return The PostTagsCache singleton
   */
  public static PostTagsCache getInstance() {
    if (instance == null) {
      instance = new PostTagsCache();
    }
    return instance;
  }

  private void onTagsResult(DsApiResponse<DsApiPostTags> res) {
    // A successful response is stored even when its tag list is null or empty; only the log line
    // differs, and getTags then returns null.
    if (ApiUtils.isSuccessful(res)) {
      if (res.result.getTags() == null) {
        Log.w("ObservablePostTags", "onResult: received null tags list");
      } else if (res.result.getTags().isEmpty()) {
        Log.w("ObservablePostTags", "onResult: received empty tags list");
      } else {
        Log.i("ObservablePostTags", "onResult: received tags list with " + res.result.getTags().size() + " tags");
      }
      tagsCache.setValue(res.result);
      errorsCache.invalidate();
      // Drops the memo so the next getTags reflects the new tags and the current filter.
      cachedTags = null;
    } else {
      tagsCache.invalidate();
      errorsCache.setValue(res);
    }
  }

  /**
   * Resets this singleton instance and unregisters all observers
   */
  public static void reset() {
    if (instance != null) {
      // Afterwards the old instance's caches are null, so code holding it must call getInstance
      // again, which builds fresh caches.
      instance.releaseCaches();
      instance = null;
    }
  }

  private void releaseCaches() {
    if (tagsCache != null) {
      tagsCache.unregisterAll();
      tagsCache.invalidate();
      tagsCache = null;
    }
    if (errorsCache != null) {
      errorsCache.unregisterAll();
      errorsCache.invalidate();
      errorsCache = null;
    }
    if (selectionCache != null) {
      selectionCache.unregisterAll();
      selectionCache.invalidate();
      selectionCache = null;
    }
  }

  public void observeErrors(Lifecycle lifecycle, ObservableCache.ValueListener<DsApiResponse<DsApiPostTags>> listener) {
    errorsCache.subscribe(lifecycle, listener);
  }

  public void observeTags(Lifecycle lifecycle, ObservableCache.ValueListener<DsApiPostTags> listener) {
    tagsCache.subscribe(lifecycle, listener);
  }

  public void observeSelection(Lifecycle lifecycle, ObservableCache.ValueListener<Set<String>> listener) {
    selectionCache.subscribe(lifecycle, listener);
  }

  public Collection<DsApiPostTag> getTags() {
    if (cachedTags == null) {
      DsApiPostTags tags = tagsCache.get();
      // Null means not loaded or nothing to show; hasTags relies on this.
      if ((tags == null) || (tags.getTags() == null) || tags.getTags().isEmpty()) {
        return null;
      }
      cachedTags = tags.getTags().values();
      if (tagFilter != null) {
        // The filter in effect now is baked into the memo, and a later setFilter takes effect only
        // once onTagsResult clears it. Example: tags a, b and c with filter [b] yield [a, c].
        cachedTags = tagFilter.excludeFrom(cachedTags);
      }
    }
    return cachedTags;
  }

  public void fetchTags() {
    // Default minimum post tag age is 1 hour
    if (tagsCache.isStale()) {
      VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new RunOnceTask(() -> {
        // Looks up the singleton inside the job instead of capturing this, so a result that
        // arrives after reset goes to the current instance.
        PostTagsCache postTagsCache = PostTagsCache.getInstance();
        // Attempt refresh!
        DsApiResponse<DsApiPostTags> res = DsApiFacade.getPostTags();
        ApiUtils.logResponse("ObservablePostTags", "getPostTags", res);
        // Post back to cache
        postTagsCache.onTagsResult(res);
      }));
    }
  }

  @NonNull
  public List<DsApiPostTag> getSelectedTags() {
    List<DsApiPostTag> selectedTags = new ArrayList<>();
    Set<String> selectedNames = selectionCache.get();
    if ((selectedNames != null) && !selectedNames.isEmpty()) {
      DsApiPostTags apiPostTags = tagsCache.get();
      if ((apiPostTags != null) && (apiPostTags.getTags() != null)) {
        // Walks the server's names rather than the selection. Selected names the server no longer
        // offers are skipped, and the order follows the server map. Tags hidden by the filter can
        // still be returned here.
        Set<String> currentNames = apiPostTags.getTags().keySet();
        for (String tagName : currentNames) {
          if (selectedNames.contains(tagName)) {
            selectedTags.add(apiPostTags.getTags().get(tagName));
          }
        }
      }
    }
    return selectedTags;
  }

  @NonNull
  public Set<String> getSelectedTagNames() {
    if (selectionCache.get() == null) {
      // Seeds an empty set on first use so the caller always gets a non-null set.
      selectionCache.setValue(new HashSet<>());
    }
    return selectionCache.get();
  }

  /**
   * True if the tags are loaded and there is at least one tag available for selection
   *
   * @return True if the tags are loaded and there is at least one tag available for selection
   */
  public boolean hasTags() {
    Collection<DsApiPostTag> tags = getTags();
    return (tags != null) && !tags.isEmpty();
  }

  public boolean isTagSelected(DsApiPostTag tag) {
    // Unlike setTagSelected, this makes no null check on the stored selection.
    return selectionCache.get().contains(tag.getName());
  }

  public void resetSelection() {
    // Reset selection
    selectionCache.logObservers("resetSelection");
    selectionCache.setValue(new TreeSet<>());
  }

  public void setSelection(Set<String> selected) {
    selectionCache.setValue(selected);
  }

  public void setFilter(List<DsApiPostTag> toFilter) {
    if ((toFilter == null) || toFilter.isEmpty()) {
      this.tagFilter = null;
    } else {
      this.tagFilter = new TagFilter(toFilter);
    }
  }

  public void setTagSelected(DsApiPostTag tag, boolean selected) {
    // Edits the stored set in place, then sets it again so subscribers are notified; with no
    // selection yet the call does nothing. Example: selection {x} with tag y and selected true
    // becomes {x, y}.
    Set<String> selection = selectionCache.get();
    if (selection != null) {
      if (selected) {
        selection.add(tag.getName());
      } else {
        selection.remove(tag.getName());
      }
      selectionCache.setValue(selection);
    }
  }

  public static class TagFilter {
    private List<DsApiPostTag> tags;

    public TagFilter(List<DsApiPostTag> toFilter) {
      tags = toFilter;
    }

    /**
     * Matches by tag name only, with a linear scan of the filter list.
     */
    public boolean matches(DsApiPostTag toMatch) {
      for (DsApiPostTag test : tags) {
        if (test.getName().equals(toMatch.getName())) {
          return true;
        }
      }
      return false;
    }

    public List<DsApiPostTag> excludeFrom(Collection<DsApiPostTag> from) {
      // Works on a copy so the input collection is left untouched. Removal goes through the
      // iterator, because removing from the list directly while looping would throw
      // ConcurrentModificationException.
      List<DsApiPostTag> result = new ArrayList<>(from);
      for (Iterator<DsApiPostTag> iter = result.iterator(); iter.hasNext(); ) {
        if (matches(iter.next())) {
          iter.remove();
        }
      }
      return result;
    }
  }

}
