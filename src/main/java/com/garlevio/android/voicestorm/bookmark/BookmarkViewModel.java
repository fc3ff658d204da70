/*
 * Holds the bookmark list and runs the fetch and delete requests for BookmarkFragment. Both
 * requests are queued as background NetworkTasks, and each reports success and failure alike
 * through the one BookmarkCallback, leaving the callback to check the response. The list lives in
 * a static ExpiringValue so it is shared across view model instances; positions and ids are
 * translated through it, with -1 meaning not found.
 */
package com.garlevio.android.voicestorm.bookmark;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.messaging.ExpiringValue;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks;

import java.util.Arrays;
import java.util.List;

public class BookmarkViewModel extends ViewModel {
    private static ExpiringValue<List<DsApiUserBookmark>> cachedBookmarks;
    /**
     * Called from both tasks without a null check, so setCallback must have run before a request
     * finishes.
     */
    private BookmarkCallback callback;

    interface BookmarkCallback {
        void onFetched(DsApiResponse<DsApiUserBookmarks> response);
        void onDeleted(int position, DsApiResponse<DsApiSuccess> response);
    }

    /**
     * Returns false for the -1 id and when no entry matches; on a match it also clears the post's
     * bookmarked flag in VoiceStormCache.
     */
    public boolean deleteBookmark(long bookmarkId) {
        if (bookmarkId != -1) {
            List<DsApiUserBookmark> bookmarks = getBookmarks();
            for (DsApiUserBookmark bookmark : bookmarks) {
                if (bookmark.bookmarkId == bookmarkId) {
                    VoiceStormCache.setPostBookmarked(bookmark.post.postId, false);
                    bookmarks.remove(bookmark);
                    // Returning straight after the removal keeps the for-each loop from stepping
                    // on a list it has just changed, which would throw
                    // ConcurrentModificationException.
                    return true;
                }
            }
        }
        return false;
    }

    public void removeBookmark(int position, long userId, long bookmarkId) {
        VoiceStormApp.getInstance().getMessagingService()
                .addJobInBackground(new NetworkTask<DsApiSuccess>() {
                    @Override
                    public DsApiResponse<DsApiSuccess> fetchResponse() {
                        return DsApiFacade.deleteUserBookmark(userId, bookmarkId);
                    }

                    @Override
                    protected void onFailure() {
                        // On failure the swipe position is passed on unchanged; the fragment
                        // ignores it, since it acts only on success.
                        callback.onDeleted(position, getResponse());
                    }

                    @Override
                    protected void onSuccess() {
                        // Rows deleted while this answer was on its way move the row up, so its
                        // position is looked up again by the bookmark's id.
                        callback.onDeleted(getPosition(bookmarkId), getResponse());
                    }
                });
    }

    public void fetchBookmarks() {
        VoiceStormApp.getInstance().getMessagingService()
                .addJobInBackground(new NetworkTask<DsApiUserBookmarks>() {
                    @Override
                    public DsApiResponse<DsApiUserBookmarks> fetchResponse() {
                        // Only post bookmarks are requested, for the user signed in when the job
                        // runs.
                        return DsApiFacade.getUserBookmarks(DsApiCurrentUser.getInstance().getUserId(), Arrays.asList(DsApiEnums.BookmarkTypeEnum.Post));
                    }

                    @Override
                    protected void onFailure() {
                        callback.onFetched(getResponse());
                    }

                    @Override
                    protected void onSuccess() {
                        callback.onFetched(getResponse());
                    }
                });
    }

    public long getBookmarkId(int position) {
        if (position > -1) {
            List<DsApiUserBookmark> bookmarks = getBookmarks();
            if (bookmarks != null) {
                // A position past the end makes List.get throw; -1 comes back for a negative
                // position or when there is no cache.
                return bookmarks.get(position).bookmarkId;
            }
        }
        return -1;
    }

    /**
     * The position of the bookmark with this id in the cached list, or -1 when it is not there.
     */
    public int getPosition(long bookmarkId) {
        List<DsApiUserBookmark> bookmarks = getBookmarks();
        if (bookmarks != null) {
            for (int i = 0; i < bookmarks.size(); i++) {
                // The first entry with a matching id wins; for example ids [7, 9, 12] and
                // bookmarkId 9 give 1.
                if (bookmarks.get(i).bookmarkId == bookmarkId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public List<DsApiUserBookmark> getBookmarks() {
        if (cachedBookmarks != null) {
            return cachedBookmarks.get();
        }

        return null;
    }

    public boolean isEmpty2() {
        // A missing cache counts as empty.
        return getBookmarks() == null || getBookmarks().isEmpty();
    }

    public void setBookmarks(List<DsApiUserBookmark> bookmarks) {
        if (bookmarks == null) {
            return;
        }

        // Each non-null list replaces the cache with a new ExpiringValue; a null list keeps the
        // old one.
        cachedBookmarks = new ExpiringValue<>();
        cachedBookmarks.set(bookmarks);
    }

    public void setCallback(BookmarkCallback callback) {
        this.callback = callback;
    }
}
