/*
 * Binds a leaderboard layout and carries one bindable value, the rank adapter. The layout holds a
 * container with title text, empty-state text, a swipe-to-refresh wrapper and a recycler list.
 * Callers inflate it with one of the inflate methods, then hand over the adapter through
 * setRankData, whose body is supplied by a concrete subclass. getRankData reads back whatever was
 * last stored there.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment.RankAdapter;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class LeaderboardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @Bindable
  protected RankAdapter rankData;

  protected LeaderboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, DsTextView titleText, DsTextView emptyText,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleText = titleText;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  public abstract void setRankData(@Nullable RankAdapter rankData);

  @Nullable
  public RankAdapter getRankData() {
    return rankData;
  }

  @NonNull
  public static LeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, except that it fills in the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_leaderboard and returns the binding typed through the explicit
    // type argument.
    return ViewDataBinding.<LeaderboardBinding>inflateInternal(inflater, R.layout.fragment_leaderboard, root, attachToRoot, component);
  }
}
