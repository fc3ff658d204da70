/*
 * Binds one row of a leaderboard list: the leaderboard's title and id, the member's rank shown as
 * "#n", and a click handler that forwards row clicks to the list fragment. Setters for the
 * fragment, member and leaderboard (bits 1, 2 and 4) store the value in a superclass field and
 * request a rebind. executeBindings reads and clears the flags under the lock and updates only the
 * affected views. Bit 8 from invalidateAll refreshes everything and also sets the row background.
 * One click listener object is kept per binding and reused across rebinds.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;
import com.garlevio.dscore.ui.components.DsTextView;

public class ItemAllLeaderboardBinding extends LeaderboardItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // The image view is found by this id into slot 3 and handed to the superclass. Slots 0 to
        // 2 hold the row and the two text views, which are found by binding tag.
        viewsWithIds.put(sdk.pendo.io.R.id.image, 3);
    }

    @NonNull
    private final TableRow row;
    @NonNull
    private final DsTextView titleText;
    @NonNull
    private final DsTextView rankText;
    private ItemAllLeaderboardBinding.LeaderboardClickListener mapBindings;
    private long dirtyFlags = -1L;

    public ItemAllLeaderboardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LeaderBoardListFragment fragment = this.mFragment;
        DsApiUserLeaderboardMember member = this.mMember;
        DsApiLeaderboard leaderboard = this.mLeaderboard;
        ItemAllLeaderboardBinding.LeaderboardClickListener binding;
        // With no fragment, binding stays null and the row's click listener is cleared.
        if (((dirtyFlags & 9L) != 0L) && fragment != null) {
            ItemAllLeaderboardBinding.LeaderboardClickListener listener = mapBindings;
            if (listener == null) {
                listener = new ItemAllLeaderboardBinding.LeaderboardClickListener();
                mapBindings = listener;
            }
            binding = listener.bindFragment(fragment);
        } else {
            binding = null;
        }
        long memberFlags = dirtyFlags & 10L;
        boolean memberIsNull = false;
        // Records the member's nullness in spare flag bits, 0x10 when present and 0x20 when
        // absent. The rank string below is built only when 0x10 is set.
        if (memberFlags != 0L) {
            if (member == null) {
                memberIsNull = true;
            }
            if (memberFlags != 0L) {
                if (memberIsNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        long leaderboardFlags = dirtyFlags & 12L;
        String text;
        long l2;
        // A null leaderboard still writes: the title text becomes null and the row tag becomes 0.
        if (leaderboardFlags != 0L && leaderboard != null) {
            text = leaderboard.title;
            l2 = leaderboard.leaderboardId;
        } else {
            l2 = 0L;
            text = null;
        }
        // Example: a member whose rank is 7 gives "#7". A null member leaves rankValue null, which
        // clears the rank text.
        String rank = (0x10L & dirtyFlags) != 0L ? "#" + (member != null ? member.rank : 0L) : null;
        long rankFlags = 10L & dirtyFlags;
        String rankValue = rankFlags != 0L ? (memberIsNull ? null : rank) : null;

        if ((9L & dirtyFlags) != 0L) {
            this.row.setOnClickListener(binding);
        }

        if (leaderboardFlags != 0L) {
            this.row.setTag(Long.valueOf(l2));
            TextViewBindingAdapter.setText(this.titleText, text);
        }
        if ((dirtyFlags & 8L) != 0L) {
            // A new background drawable is created only on a full rebind, not on each data change.
            ViewBindingAdapter.setBackground(this.row, ViewUtils.createButtonBackground());
        }
        if (rankFlags != 0L) {
            TextViewBindingAdapter.setText(this.rankText, rankValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (dirtyFlags != 0L);
        }
    }

    /**
     * Only bit 8 is set, but masks 9, 10, 12 and 8 all include it, so every view is refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    /**
     * Returns false for ids other than 29, 42 and 38. Each accepted id is also the id its setter
     * passes to notifyPropertyChanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        if (29 == variableId) {
            setFragment((LeaderBoardListFragment) variable);
            variableSet = true;
        } else if (42 == variableId) {
            setMember((DsApiUserLeaderboardMember) variable);
            variableSet = true;
        } else if (38 == variableId) {
            setLeaderboard((DsApiLeaderboard) variable);
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable LeaderBoardListFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setLeaderboard(@Nullable DsApiLeaderboard leaderboard) {
        this.mLeaderboard = leaderboard;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public void setMember(@Nullable DsApiUserLeaderboardMember member) {
        this.mMember = member;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ItemAllLeaderboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]);
        this.row = (TableRow) bindings[0];
        this.row.setTag(null);
        this.titleText = (DsTextView) bindings[1];
        this.titleText.setTag(null);
        this.rankText = (DsTextView) bindings[2];
        this.rankText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Adapts View.OnClickListener to the fragment's onRowClick. bindFragment replaces the target
     * and returns null for a null fragment, so the caller sets no listener.
     */
    public static class LeaderboardClickListener implements View.OnClickListener {
        private LeaderBoardListFragment binding;

        public LeaderboardClickListener bindFragment(LeaderBoardListFragment binding) {
            this.binding = binding;
            return (binding == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // The clicked view goes to the fragment from the most recent bindFragment call.
            binding.onRowClick(arg0);
        }
    }
}
