/*
 * Files each comment under its post id, creating that post's group the first time the id appears.
 * Groups keep first-seen order, and every method locks the store.
 */
package com.garlevio.android.voicestorm.shares;

import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's shares (post comments) loaded so far, grouped by post in the order they came.
 */
class PostCommentsStore {
    private final Map<String, DsApiPostComments> groupsByPost = new LinkedHashMap<>();
    private boolean loading = true;

    synchronized void clear() {
        groupsByPost.clear();
    }

    synchronized void addComment(DsApiPostComment comment) {
        DsApiPostComments group = groupsByPost.get(comment.postId);
        if (group == null) {
            // A new group starts with no comments and zero counts.
            group = new DsApiPostComments(new ArrayList<>(), 0, 0);
            groupsByPost.put(comment.postId, group);
        }
        group.comments.add(comment);
        // total is recounted from the list on each add, so it is the number of comments loaded
        // here.
        group.total = group.comments.size();
    }

    synchronized List<DsApiPostComments> getCommentGroups() {
        // Only the list is new; the group objects are shared, and later adds change them.
        return new ArrayList<>(groupsByPost.values());
    }

    synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }
}
