package com.garlevio.android.voicestorm.submit.target;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.cache.PostTagsCache;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.HashSet;
import java.util.Set;

/**
 * helper for selection of tags for a submission
 */
public class TagSelectViewModel extends ViewModel {

    private Set<String> selectedTags;


    /**
     * stores the current tag selection names to keep track of changes in the set
     */
    public void snapshotTags() {
        // Taken as names so that commitTags can restore the selection as it stood here, undoing
        // later toggles.
        selectedTags = new HashSet<>(PostTagsCache.getInstance().getSelectedTagNames());
    }

    /**
     * @return whether the given tag is selected
     */
    public boolean isTagSelected(DsApiPostTag tag) {
        // Matching depends on DsApiPostTag equality, not on the name.
        return PostTagsCache.getInstance().getSelectedTags().contains(tag);
    }


    /**
     * select or deselect the given tag
     */
    public void setTagSelected(DsApiPostTag tag, boolean selected) {
        PostTagsCache.getInstance().setTagSelected(tag, selected);
    }


    /**
     * restores the tag selection from the stored snapshot
     */
    public void commitTags() {
        // Passes null if snapshotTags was never called.
        PostTagsCache.getInstance().setSelection(selectedTags);
    }
}
