package com.garlevio.android.voicestorm.shares;

import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's scheduled shares, kept by id, and their groups: one group per post and share date,
 * in the order the shares came.
 */
class ScheduledSharesStore {
    private final Map<Long, DsApiScheduledShare> sharesById = new LinkedHashMap<>();
    private final List<DsApiScheduledShares> shareGroups = new ArrayList<>();
    /**
     * Set until the shares have been loaded, and again when the cache is dropped.
     */
    private boolean loading = true;

    private static String groupKey(DsApiScheduledShare share) {
        return share.postId + "|" + (share.nextShareDate != null ? share.nextShareDate.getTime() : 0L);
    }

    synchronized void clear() {
        sharesById.clear();
        shareGroups.clear();
    }

    synchronized void addShare(DsApiScheduledShare share) {
        sharesById.put(share.id, share);
    }

    synchronized void removeShare(long shareId) {
        sharesById.remove(shareId);
    }

    synchronized DsApiScheduledShare getShare(long shareId) {
        return sharesById.get(shareId);
    }

    /**
     * Groups the given shares.
     */
    synchronized void groupShares(List<DsApiScheduledShare> shares) {
        shareGroups.clear();
        Map<String, DsApiScheduledShares> groups = new LinkedHashMap<>();
        for (DsApiScheduledShare share : shares) {
            DsApiScheduledShares group = groups.get(groupKey(share));
            if (group == null) {
                group = new DsApiScheduledShares(new ArrayList<>());
                groups.put(groupKey(share), group);
            }
            group.shares.add(share);
        }
        shareGroups.addAll(groups.values());
    }

    /**
     * Groups the shares now in the store.
     */
    synchronized void regroupShares() {
        groupShares(new ArrayList<>(sharesById.values()));
    }

    synchronized List<DsApiScheduledShares> getShareGroups() {
        return new ArrayList<>(shareGroups);
    }

    synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * @return whether the shares are still to be loaded, first or again
     */
    synchronized boolean needsLoading() {
        return loading;
    }
}
