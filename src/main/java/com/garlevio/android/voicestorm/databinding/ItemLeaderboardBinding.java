/*
 * Binds a leaderboard entry and the leaderboard view model to a row with a user icon and a rank
 * text. setUser sets bit 0x1, setItem sets bit 0x2 and invalidateAll sets 0x4. executeBindings
 * reads and clears these bits, then refreshes the affected views. Row visibility and rank text
 * depend only on the entry, while the icon depends on both, because its picture map comes from the
 * view model looked up by entry.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.leaderboard.LeaderboardViewModel;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

public class ItemLeaderboardBinding extends LeaderboardItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {;
        // These two views are found by resource id instead of by binding tag, and they land in
        // slots 3 and 4 of the bindings array.
        sViewsWithIds.put(com.toyota.one.R.id.leaderboard_username, 3);
        sViewsWithIds.put(com.toyota.one.R.id.leaderboard_points, 4);
    }

    public ItemLeaderboardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root row at 0, the icon at 1, and three text views at 2 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemLeaderboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[1]
            , (DsTextView) bindings[4]
            , (DsTextView) bindings[2]
            , (DsTextView) bindings[3]
            );
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.points.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 belongs to both masks 0x5 and 0x7, so a full invalidate refreshes the
                // visibility, the rank and the icon.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 40 goes to setUser and id 75 to setItem; any other id returns false.
        if (40 == variableId) {
            setUser((DsApiLeaderboardUser) variable);
        }
        else if (75 == variableId) {
            setItem((LeaderboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable DsApiLeaderboardUser User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 is in both masks, so a new entry refreshes every bound view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable LeaderboardViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x2 is only in mask 0x7, so a new view model reloads the icon alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DsApiLeaderboardUser user = this.mUser;
        LeaderboardViewModel item = this.mItem;
        boolean userJavaLangObjectNull = false;
        String userRankJavaLangStringUserRank = null;
        DsApiUser userUser = null;
        long userId = 0L;
        Map<String, DsApiImageInfo> userIdMap = null;

        // Example: after setItem alone the flags are 0x2. 0x2 & 0x7 is nonzero but 0x2 & 0x5 is
        // zero, so only the picture map and the user id are recomputed and only the icon is
        // rebound.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                userJavaLangObjectNull = user != null;
                // A null entry formats rank 0, so the text is still built even though setVisible
                // receives false for the row.
                long userRank = user != null ? user.rank : 0L;
                // The rank is passed to the leaderboard_rank_format string resource and the result
                // is prefixed with "#".
                userRankJavaLangStringUserRank = "#" + points.getResources().getString(com.toyota.one.R.string.leaderboard_rank_format, userRank);
            }
            if (user != null) {
                userUser = user.user;
            }
            if (item != null) {
                // With no view model the map stays null, even when an entry is present.
                userIdMap = item.getProfilePictures(user);
            }
            if (userUser != null) {
                // userId stays 0 when the entry or its nested user is null.
                userId = userUser.id;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ImageBindings.setVisible(this.rootLayout, userJavaLangObjectNull);
            TextViewBindingAdapter.setText(this.points, userRankJavaLangStringUserRank);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Passes the picture map, the user id, the ic_user drawable name and the "circle"
            // option; how they combine is decided by ImageBindings.
            ImageBindings.setImageWithInfos(this.icon, userIdMap, "drawable/ic_user", null, userId, false, "circle", 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
