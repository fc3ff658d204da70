/*
 * Binds a horizontal add-channel row to a ShareViewFragment handler, so that tapping the row or
 * its addChannelText calls onClickChannelList. Listener ids 1 and 2 both lead to that same call in
 * onItemClick. executeBindings attaches id 2 to addChannelText and id 1 to the root layout, but
 * only on the 0x2 pass that invalidateAll schedules. setHandler stores the fragment and sets bit
 * 0x1, which no view update reads, because onItemClick looks the fragment up on each click.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.toyota.one.R;

public class ItemAddChannelHorizontalBinding extends ShareChannelFooterBinding implements com.garlevio.android.voicestorm.listeners.ClickListener.ClickHandler {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // channel_image is the only view found by id, at slot 2; slot 0 is the root row and slot 1 the
    // DsTextView passed to the superclass.
    sViewsWithIds.put(R.id.channel_image, 2);
  }

  public ItemAddChannelHorizontalBinding(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 3 covers slots 0 to 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private @NonNull
  final LinearLayout rootLayout;

  @Nullable
  private final View.OnClickListener rootClickListener;
  @Nullable
  private final View.OnClickListener channelImageClickListener;

  private ItemAddChannelHorizontalBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // bindings[0] goes to the superclass and is also kept below as rootLayout, so both hold the
    // same LinearLayout.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        );
    this.addChannelText.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    rootClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 1);
    // The two listeners differ only in id, 1 and 2, and both ids reach onClickChannelList in
    // onItemClick, so swapping which view gets which changes nothing.
    channelImageClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 0x2, so the next pass reattaches both listeners.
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
    // Id 29 is the one setHandler passes to notifyPropertyChanged; any other id is ignored and
    // reported with false.
    if (29 == variableId) {
      setHandler((com.garlevio.android.voicestorm.sharepost.ShareViewFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHandler(@Nullable ShareViewFragment ShareViewFragment) {
    // Null is accepted; clicks after setHandler(null) do nothing.
    this.mShareViewFragment = ShareViewFragment;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  public final void onItemClick(int viewId, View callbackParam) {
    // localize variables for thread safety
    // ShareViewFragment
    com.garlevio.android.voicestorm.sharepost.ShareViewFragment shareViewFragment = mShareViewFragment;
    // ShareViewFragment != null
    boolean shareViewFragmentJavaLangObjectNull = false;



    // mShareViewFragment was read once into a local, so the null check and the call use the same
    // fragment if setHandler runs meanwhile; an id other than 1 or 2 matches no case and does
    // nothing.
    switch(viewId) {
      case 1: {
        // shareViewFragment != null
        shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
        if (shareViewFragmentJavaLangObjectNull) {



          shareViewFragment.onClickChannelList();
        }
        break;
      }
      case 2: {
        // shareViewFragment != null
        shareViewFragmentJavaLangObjectNull = (shareViewFragment) != (null);
        if (shareViewFragmentJavaLangObjectNull) {



          shareViewFragment.onClickChannelList();
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock lets a setHandler during this pass set a new bit and schedule
      // another pass.
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
      // channelImageClickListener is attached to addChannelText; the channel image gets no
      // listener from this binding.
      this.addChannelText.setOnClickListener(channelImageClickListener);
      this.rootLayout.setOnClickListener(rootClickListener);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): shareViewFragment
      flag 1 (0x2L): null
    flag mapping end*/
}
