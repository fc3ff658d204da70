/*
 * Typed holder for the feed layout's list, container, progress bar and placeholder, with inflate
 * helpers and a constructor that maps an already inflated view. The binding has no variables:
 * executeBindings only clears the dirty flags and never touches a view, so the pass started by
 * invalidateAll just ends the pending state. Views are wired by slot alone: the mapped array has
 * four slots, and the private constructor casts each one to the type of the matching field.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.toyota.one.R;

public class FragmentFeedBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final FrameLayout feedContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout placeholderContainer;

  protected FragmentFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView feedList, FrameLayout feedContainer, ProgressBar progressBar,
      FrameLayout placeholderContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedList = feedList;
    this.feedContainer = feedContainer;
    this.progressBar = progressBar;
    this.placeholderContainer = placeholderContainer;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFeedBinding>inflateInternal(inflater, R.layout.fragment_feed, root, attachToRoot, component);
  }

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists slots 1 to 3. Slot 0 has no id entry, and the private constructor uses it as the
     * container.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.see_all_header, 1);
        sViewsWithIds.put(R.id.feed_list, 2);
        sViewsWithIds.put(R.id.lower_feed_loading, 3);
    }
    // Fields
    private long mDirtyFlags = -1L;

    public FragmentFeedBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four is the slot count, covering indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on a variable, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough because the only work left is the flag reset; hasPendingBindings
            // stays true until that runs.
            mDirtyFlags = 0X1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int expectedRemovableVariableId, Object object, int fieldId) {
        // Nothing is observed here, so a field change never requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any variableId and stores nothing, because this binding has no field to
        // set.
        boolean variableSet = true;
        return variableSet;
    }

    // Private Constructor
    private FragmentFeedBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                View root, Object[] bindings) {
        // The arguments follow the constructor's parameter order, not slot order: list is 2, root
        // is 0, loading bar is 3, header is 1.
        this(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.ProgressBar) bindings[3]
                , (android.widget.FrameLayout) bindings[1]
        );
        // Resets the tag of the slot-0 container to null; setRootTag then tags root with this
        // binding.
        this.feedContainer.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules the pass that clears it.
        invalidateAll();
    }

}
