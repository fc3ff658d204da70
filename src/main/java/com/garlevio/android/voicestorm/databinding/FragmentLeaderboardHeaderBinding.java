/*
 * Fills a leaderboard header with the first three users of a list, each shown in an included
 * ranking row tinted by optional header and text colours. Each setter stores its value, sets a
 * dirty bit (users 1, header colour 2, text colour 4) and requests a rebind. executeBindings
 * copies and clears those bits under the lock, then pushes only the changed values into the three
 * child bindings. invalidateAll sets bit 8, which every mask tested below includes, so a full
 * rebind refreshes everything. The lifecycle owner and pending-binding checks are forwarded to the
 * children.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.toyota.one.R;

import java.util.List;

public class FragmentLeaderboardHeaderBinding extends LeaderboardBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot 0, the root container, includes three copies of one ranking layout at slots 1, 2
        // and 3. No views are found by id, so mapBindings fills only these 4 slots.
        includes = new ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(0, new String[]{"leaderboard_header_ranking", "leaderboard_header_ranking", "leaderboard_header_ranking"}, new int[]{1, 2, 3}, new int[]{R.layout.leaderboard_header_ranking, R.layout.leaderboard_header_ranking, R.layout.leaderboard_header_ranking});
        viewsWithIds = null;
    }

    @NonNull
    private final LinearLayout container;
    @Nullable
    private final LeaderboardUserBinding rankTwoHeader;
    @Nullable
    private final LeaderboardUserBinding rankOneLeader;
    @Nullable
    private final LeaderboardUserBinding rankThreeHeader;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 8 before
     * any pass runs.
     */
    private long dirtyFlags = -1L;
    // The header and text colours are variables of this layout only.
    @Nullable
    private Integer headerColor;
    @Nullable
    private Integer textColor;

    public FragmentLeaderboardHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        List<DsApiLeaderboardUser> leaderboardUsers = this.mLeaderboardUsers;
        Integer headerColor = this.headerColor;
        Integer textColor = this.textColor;
        boolean headerColorIsNull = true;
        DsApiLeaderboardUser leaderboardUserThree = null;
        int color = 0;
        boolean hasUsers;
        DsApiLeaderboardUser leaderboardUserTwo;
        DsApiLeaderboardUser leaderboardUserOne;
        // Mask 9 means the users changed or a full rebind is running. getFromList yields null for
        // an index past the end of the list, so a list of two users leaves the third row with a
        // null user. A null list leaves all three users null and passes false to setVisible for
        // the container.
        if ((dirtyFlags & 9L) != 0L) {
            hasUsers = (leaderboardUsers != null);
            if (leaderboardUsers != null) {
                leaderboardUserThree = ViewDataBinding.getFromList(leaderboardUsers, 2);
                leaderboardUserTwo = ViewDataBinding.getFromList(leaderboardUsers, 1);
                leaderboardUserOne = ViewDataBinding.getFromList(leaderboardUsers, 0);
            } else {
                leaderboardUserOne = null;
                leaderboardUserTwo = null;
            }
        } else {
            leaderboardUserOne = null;
            leaderboardUserTwo = null;
            hasUsers = false;
        }

        // Mask 10 means the header colour changed or a full rebind is running; outside that case
        // the flag is forced to false, so no colour is resolved.
        long flagLong = dirtyFlags & 10L;
        if (flagLong != 0L) {
            if (headerColor != null) {
                headerColorIsNull = false;
            }
            if (flagLong != 0L) {
                dirtyFlags |= (headerColorIsNull ? 32L : 16L);
            }
        } else {
            headerColorIsNull = false;
        }

        long dirtyFlagsColor = dirtyFlags & 12L;
        long dirtyFlagsHeaderColor = 10L & dirtyFlags;
        // The else branch is reached only when headerColor was seen to be non-null above, so the
        // unboxing cannot meet null. For example, the first pass has flags 8, and 8 & 10 is 8, so
        // a colour is resolved even if setHeaderColor was never called.
        if (dirtyFlagsHeaderColor != 0L) {
            // Without a header color the default app bar color is used
            if (headerColorIsNull) {
                color = ViewDataBinding.getColorFromResource(getRoot(), R.color.primary_app_bar_bg_light);
            } else {
                color = headerColor.intValue();
            }
        }

        // The container's visibility depends only on the list being non-null, so an empty list
        // keeps the container shown with three null users.
        if ((9L & dirtyFlags) != 0L) {
            this.rankTwoHeader.setUser(leaderboardUserTwo);
            ImageBindings.setVisible(this.container, hasUsers);
            this.rankOneLeader.setUser(leaderboardUserOne);
            this.rankThreeHeader.setUser(leaderboardUserThree);
        }

        // Only invalidateAll sets bit 8, so these fixed values are written once per full rebind.
        // The leader row gets the leader picture size and the other two rows get the header
        // picture size.
        if ((dirtyFlags & 8L) != 0L) {
            this.rankTwoHeader.setScorePercent(0.33F);
            this.rankTwoHeader.setPointsPercent(this.getRoot().getResources().getDimension(R.dimen.leaderboard_header_picture_size));
            this.rankOneLeader.setScorePercent(0.33F);
            this.rankOneLeader.setPointsPercent(this.getRoot().getResources().getDimension(R.dimen.leaderboard_leader_picture_size));
            this.rankThreeHeader.setScorePercent(0.33F);
            this.rankThreeHeader.setPointsPercent(this.getRoot().getResources().getDimension(R.dimen.leaderboard_header_picture_size));
        }

        if (dirtyFlagsHeaderColor != 0L) {
            this.rankTwoHeader.setRank(color);
            this.rankOneLeader.setRank(color);
            this.rankThreeHeader.setRank(color);
        }

        if (dirtyFlagsColor != 0L) {
            this.rankTwoHeader.setPoints(textColor);
            this.rankOneLeader.setPoints(textColor);
            this.rankThreeHeader.setPoints(textColor);
        }

        // This runs on every pass so that each child flushes its own pending changes, including
        // those just pushed above, in the same pass.
        ViewDataBinding.executeBindingsOn(this.rankTwoHeader);
        ViewDataBinding.executeBindingsOn(this.rankOneLeader);
        ViewDataBinding.executeBindingsOn(this.rankThreeHeader);
    }

    public void setHeaderColor(@Nullable Integer headerColor) {
        this.headerColor = headerColor;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * mLeaderboardUsers is the superclass field that executeBindings reads. 56 is the id that
     * setVariable routes here, just as 6 and 67 route to the two colour setters.
     */
    public void setLeaderboardUsers(@Nullable List<DsApiLeaderboardUser> leaderboardUsers) {
        this.mLeaderboardUsers = leaderboardUsers;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in any of the three rows also counts, so a rebind can be needed even when
        // this binding's own flags are clear.
        return (rankTwoHeader.hasPendingBindings() || rankOneLeader.hasPendingBindings() || rankThreeHeader.hasPendingBindings());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        rankTwoHeader.invalidateAll();
        rankOneLeader.invalidateAll();
        rankThreeHeader.invalidateAll();
        requestRebind();
    }

    public void setTextColor(@Nullable Integer textColor) {
        this.textColor = textColor;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        rankTwoHeader.setLifecycleOwner(lifecycleOwner);
        rankOneLeader.setLifecycleOwner(lifecycleOwner);
        rankThreeHeader.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Returns false for any id other than 56, 6 or 67. A value of the wrong type fails with a
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean b = true;
        if (56 == variableId) {
            setLeaderboardUsers((List<DsApiLeaderboardUser>) variable);
        } else if (6 == variableId) {
            setHeaderColor((Integer) variable);
        } else if (67 == variableId) {
            setTextColor((Integer) variable);
        } else {
            b = false;
        }
        return b;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private FragmentLeaderboardHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // setContainedBinding makes each child route its rebind requests through this parent. All
        // three child fields must be assigned before invalidateAll, because it calls into each of
        // them.
        this.rankTwoHeader = (LeaderboardUserBinding) bindings[1];
        setContainedBinding(this.rankTwoHeader);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.rankOneLeader = (LeaderboardUserBinding) bindings[2];
        setContainedBinding(this.rankOneLeader);
        this.rankThreeHeader = (LeaderboardUserBinding) bindings[3];
        setContainedBinding(this.rankThreeHeader);
        setRootTag(root);
        invalidateAll();
    }
}
