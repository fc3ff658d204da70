/*
 * Abstract binding for a leaderboard row. It holds a view model, a user, points, a rank and two
 * float percentages as bindable fields, and a subclass implements the setters that push them into
 * views. No setter for leaderboardItem is declared here.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.leaderboard.LeaderboardViewModel;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;

abstract public class LeaderboardUserBinding extends ViewDataBinding {
  @Bindable
  protected LeaderboardViewModel leaderboardItem;

  @Bindable
  protected DsApiLeaderboardUser user;

  @Bindable
  protected Integer points;

  @Bindable
  protected Integer rank;

  /**
   * The float percentages default to 0 until set. Points and rank are boxed Integers, so they may
   * be null.
   */
  @Bindable
  protected float scorePercent;

  @Bindable
  protected float pointsPercent;

  /**
   * No view references are passed in, so callers can reach row views only through getRoot.
   */
  protected LeaderboardUserBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setUser(@Nullable DsApiLeaderboardUser user);

  public abstract void setPoints(@Nullable Integer points);

  public abstract void setRank(@Nullable Integer rank);

  public abstract void setScorePercent(float scorePercent);

  public abstract void setPointsPercent(float pointsPercent);
}
