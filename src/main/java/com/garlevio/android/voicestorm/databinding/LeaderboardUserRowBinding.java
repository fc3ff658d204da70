/*
 * Data binding for one leaderboard row. Each setter stores its value, sets a dirty bit and
 * requests a rebind; executeBindings later pushes only the parts whose bits are set onto the row
 * layout, the avatar image and three text views. Bits 0x1 to 0x20 follow the setters (rank,
 * pointsPercent, user, points, scorePercent, leaderboard), and 0x40 is invalidateAll, which every
 * mask includes. A non-null rank becomes the row background color and a non-null points value the
 * color of all three texts; otherwise resource colors are used.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.leaderboard.LeaderboardViewModel;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

public class LeaderboardUserRowBinding extends LeaderboardUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rowLayout;
    @NonNull
    private final ImageView userImage;
    @NonNull
    private final DsTextView rankText;
    @NonNull
    private final DsTextView nameText;
    @NonNull
    private final DsTextView pointsText;
    /**
     * Starts with every bit set; the constructor then calls invalidateAll, which sets it to 0x40
     * so the first pass binds every view.
     */
    private long mDirtyFlags = -1L;

    public LeaderboardUserRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots in the order the constructor reads them: row layout, user image, then the
        // rank, name and points texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LeaderboardUserRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rowLayout = (LinearLayout) bindings[0];
        // Each bound view's tag is cleared after it has been located in the inflated layout.
        this.rowLayout.setTag(null);
        this.userImage = (ImageView) bindings[1];
        this.userImage.setTag(null);
        this.rankText = (DsTextView) bindings[2];
        this.rankText.setTag(null);
        this.nameText = (DsTextView) bindings[3];
        this.nameText.setTag(null);
        this.pointsText = (DsTextView) bindings[4];
        this.pointsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 alone is enough because every mask in
                // executeBindings contains it.
                mDirtyFlags = 0x40L;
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
        // Dispatches a binding variable id to its setter and returns false for unknown ids. A null
        // value for id 31 or 76 throws NullPointerException when the Float is unboxed, and a value
        // of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (6 == variableId) {
            setRank((Integer) variable);
        }
        else if (31 == variableId) {
            setPointsPercent((Float) variable);
        }
        else if (40 == variableId) {
            setUser((DsApiLeaderboardUser) variable);
        }
        else if (67 == variableId) {
            setPoints((Integer) variable);
        }
        else if (76 == variableId) {
            setScorePercent((Float) variable);
        }
        else if (75 == variableId) {
            setLeaderboard((LeaderboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRank(@Nullable Integer Rank) {
        this.rank = Rank;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Bits from several setters called before the rebind runs build up in mDirtyFlags and are
        // handled together in one executeBindings pass.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setPointsPercent(float PointsPercent) {
        this.pointsPercent = PointsPercent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable DsApiLeaderboardUser User) {
        this.user = User;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setPoints(@Nullable Integer Points) {
        this.points = Points;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Override
    public void setScorePercent(float ScorePercent) {
        this.scorePercent = ScorePercent;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }
    /**
     * The leaderboard only feeds the avatar lookup, so its bit 0x20 appears only in the 0x64 mask.
     */
    public void setLeaderboard(@Nullable LeaderboardViewModel Leaderboard) {
        this.leaderboardItem = Leaderboard;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, and binding then uses local copies. A
            // setter called during binding therefore sets its bit for the next pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer rankValue = this.rank;
        float pointsPercent = this.pointsPercent;
        DsApiLeaderboardUser user = this.user;
        Integer pointsValue = this.points;
        float scorePercent = this.scorePercent;
        LeaderboardViewModel leaderboardItem = this.leaderboardItem;

        boolean defaultBackground = false;
        boolean defaultTextColors = false;
        boolean userMissing = false;
        String userRankScore = null;
        String profileUserUserDisplayName = null;
        String user1Points = null;
        Map<String, DsApiImageInfo> imageInfos = null;
        long userId = 0;
        int rankTextColor = 0;
        int nameTextColor = 0;
        int pointsTextColor = 0;
        int defaultBackgroundRankRowColor = 0;

        // 0x41 means the rank changed or everything was invalidated. The 0x2000/0x4000 bits are
        // recorded only in the local copy.
        if ((dirtyFlags & 0x41L) != 0) {
            defaultBackground = rankValue == null;
            if ((dirtyFlags & 0x41L) != 0) {
                if (defaultBackground) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
        }
        // 0x64 covers user, leaderboard or full invalidation, because getProfilePictures takes the
        // current user.
        if ((dirtyFlags & 0x64L) != 0) {
            DsApiUser profileUserItem = (user != null) ? user.user : null;
            imageInfos = (leaderboardItem != null) ? leaderboardItem.getProfilePictures(user) : null;
            // A missing user or nested user gives id 0; for the name it gives null.
            userId = (profileUserItem != null) ? profileUserItem.id : 0;

            if ((dirtyFlags & 0x44L) != 0) {
                profileUserUserDisplayName = (profileUserItem != null) ? profileUserItem.displayName : null;
                // With a null user, rank and points read as 0, so the points text becomes "0"
                // while userMissing is true.
                long userPoints = (user != null) ? user.points : 0;
                long userRank = (user != null) ? user.rank : 0;
                userMissing = user == null;
                user1Points = Long.toString(userPoints);
                userRankScore = rankText.getResources().getString(com.toyota.one.R.string.leaderboard_rank_format, userRank);
            }
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // A null points value selects the resource colors for all three texts.
            defaultTextColors = pointsValue == null;
            if ((dirtyFlags & 0x48L) != 0) {
                if (defaultTextColors) {
                        dirtyFlags |= 0x100L | 0x400L | 0x1000L;
                }
                else {
                        dirtyFlags |= 0x80L | 0x200L | 0x800L;
                }
            }
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // fall back to the default text color when no color is set
            rankTextColor = defaultTextColors ? getColorFromResource(rankText, com.toyota.one.R.color.primary_text_light) : pointsValue.intValue();
            nameTextColor = defaultTextColors ? getColorFromResource(nameText, com.toyota.one.R.color.primary_text_light) : pointsValue.intValue();
            pointsTextColor = defaultTextColors ? getColorFromResource(pointsText, com.toyota.one.R.color.primary_text_light) : pointsValue.intValue();
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // A null rank gives the resource app-bar color; otherwise rank.intValue() is the
            // background color.
            defaultBackgroundRankRowColor = defaultBackground ? getColorFromResource(rowLayout, com.toyota.one.R.color.primary_app_bar_bg_light) : rankValue.intValue();
        }

        if ((dirtyFlags & 0x44L) != 0) {
            // userMissing is passed for the whole row layout, not per text.
            ImageBindings.setInvisible(this.rowLayout, userMissing);
            TextViewBindingAdapter.setText(this.rankText, userRankScore);
            TextViewBindingAdapter.setText(this.nameText, profileUserUserDisplayName);
            TextViewBindingAdapter.setText(this.pointsText, user1Points);
        }
        // The guard exists because View.setBackground is only available from API 16.
        if ((dirtyFlags & 0x41L) != 0 && getBuildSdkInt() >= 16) {
            this.rowLayout.setBackground(Converters.convertColorToDrawable(defaultBackgroundRankRowColor));
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // scorePercent drives the row's width relative to its parent.
            ImageBindings.setWidthRelativeToParent(this.rowLayout, scorePercent, true);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // pointsPercent drives the avatar size.
            ImageBindings.setImageSize(this.userImage, pointsPercent);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The user id and the infos looked up for this user go to the image binding, along
            // with a default drawable name and a circle shape option.
            ImageBindings.setImageWithInfos(this.userImage, imageInfos, "drawable/ic_user", null, userId, false, "circle", 0);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.rankText.setTextColor(rankTextColor);
            this.nameText.setTextColor(nameTextColor);
            this.pointsText.setTextColor(pointsTextColor);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so field-change callbacks never request a rebind.
        return false;
    }
}
