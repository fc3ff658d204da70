/*
 * Abstract base for a leaderboard binding that holds a user list and two paging integers as
 * bindable fields, leaving setters and view updates to subclasses.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;

import java.util.List;

public abstract class LeaderboardBinding2 extends ViewDataBinding {
  @Bindable
  protected List<DsApiLeaderboardUser> mLeaderboardUsers;

  @Bindable
  protected Integer mPageSize;

  @Bindable
  protected Integer mPageNumber;

  protected LeaderboardBinding2(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
