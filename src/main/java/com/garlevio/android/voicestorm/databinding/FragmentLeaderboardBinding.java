/*
 * Binds a leaderboard layout by putting a RankAdapter into its RecyclerView and giving the
 * container a background from ViewUtils.createButtonBackground. setRankData, or setVariable with
 * id 39, stores the adapter, marks bit 0x1 and requests a rebind, while invalidateAll marks bit
 * 0x2 instead. executeBindings reads the stored adapter after clearing the flags, sets the
 * background only on a full rebind, and sets the adapter whenever either bit is set.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class FragmentLeaderboardBinding extends LeaderboardBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIndexMap = new SparseIntArray();

  static {
    viewIndexMap.put(R.id.leaderboard_my_rank_name, 3);
    viewIndexMap.put(R.id.leaderboard_my_rank_last_update, 4);
  }

  // control flags: 0x1 rankData, 0x2 full rebind
  private long dirtyFlags = -1;

  public FragmentLeaderboardBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the SwipeRefreshLayout root at 0, the tagged container and RecyclerView at 1 and
    // 2, and the two id-mapped text views at 3 and 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexMap));
  }

  private FragmentLeaderboardBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (DsTextView) bindings[4]
        , (DsTextView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        );
    this.container.setTag(null);
    this.recyclerView.setTag(null);
    this.swipeRefresh.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning rather than OR-ing drops a pending 0x1, but the 0x3 mask in executeBindings also
      // covers 0x2, so the adapter is still set.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other id returns false, telling the caller this binding has no such variable.
    if (39 == variableId) {
      setRankData((com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment.RankAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setRankData(@Nullable com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment.RankAdapter rankData) {
    this.rankData = rankData;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(39);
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
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment.RankAdapter rankData = this.rankData;

    if ((dirtyFlags & 0x2L) != 0) {
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.container, com.garlevio.android.voicestorm.util.ViewUtils.createButtonBackground());
    }
    // Example: after only setRankData the flags are 0x1, so 0x1 & 0x2 is 0 and the background is
    // skipped, while 0x1 & 0x3 is nonzero and the adapter is set. After construction the flags are
    // 0x2 and both steps run, with a null adapter if none has been set yet.
    if ((dirtyFlags & 0x3L) != 0) {
        this.recyclerView.setAdapter(rankData);
    }
  }
}
