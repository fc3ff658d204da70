/*
 * Binds the broadcast list screen to a ManagerBroadcastFragment and a nullable count. The
 * constructor maps seven slots, passes six of them to the parent, creates one click callback and
 * calls invalidateAll. The first executeBindings pass then attaches that callback to the link
 * button, passes true to setVisible for the progress bar and applies the count. Later setCount
 * calls rerun only the count step. setFragment changes no view; the fragment is read when the
 * button is clicked.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.listeners.ClickListener;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class LowerBroadcastBinding extends ManagerBroadcastBinding implements ClickListener.ClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Lists only slots 3 to 6. The constructor reads slots 0 to 2 from the array.
    sViewsWithIds.put(R.id.placeholder_view, 3);
    sViewsWithIds.put(R.id.lower_broadcast_loading, 4);
    sViewsWithIds.put(R.id.empty_card, 5);
    sViewsWithIds.put(R.id.empty_title, 6);
  }

  @NonNull
  private final FrameLayout mboundView0;
  /**
   * This is the same object as the ProgressBar passed to the parent, since both are read from slot
   * 4; executeBindings updates it through this reference.
   */
  @NonNull
  private final ProgressBar mboundView4;

  /**
   * Created with sourceId 1, which onItemClick ignores because this is the only callback.
   */
  @Nullable
  private final View.OnClickListener mCallback19;

  /**
   * Starts with every bit set, so a pass is pending until the constructor's invalidateAll narrows
   * the flags to 0x4.
   */
  private long mDirtyFlags = -1L;

  public LowerBroadcastBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots, covering indices 0 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private LowerBroadcastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinkButton) bindings[2]
        , (LinearLayout) bindings[5]
        , (DsTextView) bindings[6]
        , (ProgressBar) bindings[4]
        , (RecyclerView) bindings[1]
        , (View) bindings[3]
        );
    this.button.setTag(null);
    this.mboundView4 = (ProgressBar) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback19 = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 falls inside both update masks (0x6 and 0x4), so a full pass sets the text color
        // and also attaches the listener.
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
    // 29 selects the fragment and 1 selects the count. Any other id returns false.
    if (29 == variableId) {
      setFragment((ManagerBroadcastFragment) variable);
    }
    else if (1 == variableId) {
      setCount((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(@Nullable ManagerBroadcastFragment Fragment) {
    this.fragment = Fragment;
    synchronized(this) {
      // Bit 0x1 is in no update mask, so this schedules a pass that changes no view.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  public void setCount(@Nullable Integer Count) {
    this.count = Count;
    synchronized(this) {
      // Bit 0x2 matches mask 0x6 only. For example, setCount(3) gives flags 0x2, so the color step
      // runs with 3 and the listener step (0x4) is skipped.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Integer count = this.count;
    int countJavaLangObjectNullCount = 0;

    if ((dirtyFlags & 0x6L) != 0) {
        // read count, 0 when null
        countJavaLangObjectNullCount = ViewDataBinding.safeUnbox(count);
    }

    // The unboxed count is passed straight to setTextColor as the color int, so a null count gives
    // color value 0.
    if ((dirtyFlags & 0x6L) != 0) {
      this.button.setTextColor(countJavaLangObjectNullCount);
    }
    if ((dirtyFlags & 0x4L) != 0) {
      this.button.setOnClickListener(mCallback19);
      // Runs only on a full invalidation, and no other step in this binding changes this bar.
      ImageBindings.setVisible(this.mboundView4, true);
    }
  }
  // Listener Stub Implementations

  @Override
  public final void onItemClick(int sourceId , View callbackArg_0) {
    // localize variables for thread safety
    ManagerBroadcastFragment fragment = this.fragment;
    boolean fragmentJavaLangObjectNull = false;

    fragmentJavaLangObjectNull = (fragment) != (null);
    // A null fragment turns the click into a no-op. The field was read into a local once, so it
    // cannot change between this check and the call.
    if (fragmentJavaLangObjectNull) {
      fragment.onLinkButtonClicked();
    }
  }
}
/* flag mapping
    flag 0 (0x1L): fragment
    flag 1 (0x2L): count
    flag 2 (0x4L): null
flag mapping end*/
