/*
 * Binds the channels screen by wiring a select-all checkbox and an action button to a
 * ChannelsFragment variable through two numbered click callbacks. The constructor maps the
 * inflated tree into an eight-slot array, hands the slots to the parent binding, creates the
 * callbacks and calls invalidateAll. The executeBindings pass that follows attaches both
 * listeners. Setting the fragment only records it and marks a dirty bit, because each click reads
 * the current fragment at that moment and does nothing while it is null. mDirtyFlags is read and
 * written only while synchronized on the binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.listeners.ClickListener;
import com.garlevio.android.voicestorm.channel.ChannelsFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class FragmentChannelsBinding extends ChannelsBinding implements ClickListener.ClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Lists only slots 3 to 7. The constructor reads slots 0 to 2 from the array and resets their
   * tags to null.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.channels_disclaimer, 3);
    sViewsWithIds.put(R.id.channels_select_all, 4);
    sViewsWithIds.put(R.id.channels_scroll, 5);
    sViewsWithIds.put(R.id.channels_list, 6);
    sViewsWithIds.put(R.id.channels_more, 7);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  @Nullable
  private final View.OnClickListener mCallback25;

  @Nullable
  private final View.OnClickListener mCallback26;

  /**
   * Starts with every bit set, so hasPendingBindings is true even before the constructor's
   * invalidateAll narrows the flags to 0x2.
   */
  private long mDirtyFlags = -1L;

  public FragmentChannelsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight is the size of the slot array, covering indices 0 to 7 read by the private
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FragmentChannelsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (DsTextView) bindings[3]
        , (LinearLayout) bindings[6]
        , (FrameLayout) bindings[7]
        , (ScrollView) bindings[5]
        , (FrameLayout) bindings[4]
        , (CheckBox) bindings[1]
        , (Button) bindings[2]
        );
    this.selectCheckBox.setTag(null);
    this.actionButton.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tags the root with this binding so the runtime can find the binding again from the view.
    setRootTag(root);
    // listeners
    mCallback25 = new ClickListener(this, 1);
    mCallback26 = new ClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, leaving only 0x2, which executeBindings treats as the request
        // to attach both click listeners.
        mDirtyFlags = 0x2L;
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
    // 29 is the id this binding uses for the channels fragment. Any other id returns false so the
    // caller knows nothing was set.
    if (29 == variableId) {
      setChannelsFragment((ChannelsFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setChannelsFragment(@Nullable ChannelsFragment ChannelsFragment) {
    this.channelsFragment = ChannelsFragment;
    synchronized(this) {
      // executeBindings never tests bit 0x1, so this only schedules a pass that changes no view;
      // the new fragment takes effect on the next click.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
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
      // Copies and clears the flags under the same lock the setters use, so a change made during
      // the pass marks a new round instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // This is true only after invalidateAll, such as right after construction. A pass triggered by
    // setChannelsFragment alone has flags 0x1, skips this block and keeps the listeners already
    // attached.
    if ((dirtyFlags & 0x2L) != 0) {
      this.selectCheckBox.setOnClickListener(mCallback25);
      this.actionButton.setOnClickListener(mCallback26);
    }
  }
  // Listener Stub Implementations

  @Override
  public final void onItemClick(int sourceId , View callbackArg_0) {
    switch(sourceId) {
      // sourceId 1 is the checkbox callback. The fragment field is copied into a local before use.
      case 1: {
        // localize variables for thread safety
        ChannelsFragment channelsFragment = this.channelsFragment;
        boolean channelsFragmentJavaLangObjectNull = false;

        // The check uses the local copy, so a concurrent setChannelsFragment(null) cannot clear
        // the reference between this check and the call.
        channelsFragmentJavaLangObjectNull = (channelsFragment) != (null);
        if (channelsFragmentJavaLangObjectNull) {
          channelsFragment.toggleSelectAll();
        }
        break;
      }
      // sourceId 2 is the button callback. As with case 1, a null fragment turns the click into a
      // no-op.
      case 2: {
        // localize variables for thread safety
        ChannelsFragment channelsFragment = this.channelsFragment;
        boolean channelsFragmentJavaLangObjectNull = false;

        channelsFragmentJavaLangObjectNull = (channelsFragment) != (null);
        if (channelsFragmentJavaLangObjectNull) {
          channelsFragment.launchAddChannel();
        }
        break;
      }
    }
  }
}
/* flag mapping
    flag 0 (0x1L): channelsFragment
    flag 1 (0x2L): null
flag mapping end*/
