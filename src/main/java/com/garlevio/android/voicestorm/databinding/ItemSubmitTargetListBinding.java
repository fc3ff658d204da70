/*
 * Binds one row of the submit-target list: a checkbox or icon, a title, a details line, and a
 * container whose start padding shows nesting depth. Three variables feed it: the target id, the
 * target info overview, and the SubmitTarget that answers questions about each target. The
 * setters, and the three observables registered from SubmitTarget, each set a dirty bit.
 * executeBindings snapshots and clears those bits, recomputes only the values whose masks overlap
 * them, and applies those values to the views. Observables are fetched again and registered again
 * on each rebind, so the row listens to the observables of the current target.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.target.SubmitTarget;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemSubmitTargetListBinding extends SubmitTargetListItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the title container needs an id lookup. Slots 1 to 4 come from binding tags in the
    // layout.
    sViewsWithIds.put(R.id.item_submit_title_container, 5);
  }

  @NonNull
  private final LinearLayout container;

  public ItemSubmitTargetListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ItemSubmitTargetListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 3 provides slots for the checked, label and child-selected observables
    // that executeBindings registers.
    super(bindingComponent, root, 3
        , (DsApiCheckBox) bindings[2]
        , (AppCompatTextView) bindings[1]
        , (DsTextView) bindings[4]
        , (LinearLayout) bindings[5]
        , (ImageView) bindings[3]
        );
    this.checkBox.setTag(null);
    this.titleView.setTag(null);
    this.detailsView.setTag(null);
    this.icon.setTag(null);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 is the invalidate-all bit. Every mask in executeBindings includes it, so a full
        // invalidation recomputes and applies every view.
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
    boolean variableSet = true;
      // Each id here matches the one its setter passes to notifyPropertyChanged, and any unknown
      // id returns false.
      if (48 == variableId) {
          setTargetId((Long) variable);
      }
      else if (66 == variableId) {
          setTargetInfo((DsApiTargetInfoOverview) variable);
      }
      else if (75 == variableId) {
          setSubmitItem((SubmitTarget) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

    @Override
    public void setTargetId(long TargetId) {
        this.targetId = TargetId;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Override
    public void setTargetInfo(@Nullable DsApiTargetInfoOverview TargetInfo) {
        this.targetInfo = TargetInfo;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    @Override
    public void setSubmitItem(@Nullable SubmitTarget SubmitItem) {
        this.submitItem = SubmitItem;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onFirstFlagChanged((ObservableBoolean) object, fieldId);
        case 1 :
            return onTextFieldChanged((ObservableField<String>) object, fieldId);
        case 2 :
            return onSecondFlagChanged((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Only field id 0 sets bit 0x1, and any other id returns false and requests no rebind. The two
   * handlers below follow the same rule with bits 0x2 and 0x4.
   */
  private boolean onFirstFlagChanged(ObservableBoolean observableBoolean, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onTextFieldChanged(ObservableField<String> observableString, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onSecondFlagChanged(ObservableBoolean observableBoolean, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and clearing under the lock means a setter that runs during this pass sets fresh
    // bits that schedule another rebind, so its change is not lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    long targetIdValue = targetId;
    String targetInfoName = null;
    boolean itemChecked = false;
    String detailsText = null;
    boolean detailsShown = false;
    int detailInfoVisibility = 0;
    int iconVisibility = 0;
    DsApiTargetInfoOverview targetInfoValue = targetInfo;
    int containerPaddingStart = 0;
    int checkBoxVisibility = 0;
    SubmitTarget submitItemValue = submitItem;
    long targetInfoIdValue = 0;
    long sigmaValue = 0l;
    ObservableBoolean checkedObservable = null;
    ObservableField<String> detailsTextObservable = null;
    ObservableBoolean detailsShownObservable = null;

    // 0x7f covers bits 0 to 6, so any real change enters this block. The branch bits above it are
    // only set later, on the local copy.
    if ((dirtyFlags & 0x7fL) != 0) {
        targetInfoName = ((dirtyFlags & 0x50L) != 0) ? ((targetInfoValue) != null) ? targetInfoValue.name : null : null;

        if ((dirtyFlags & 0x76L) != 0) {
            // A missing target info yields id 0, which is still passed to the SubmitTarget queries
            // below.
            targetInfoIdValue = ((targetInfoValue) != null) ? targetInfoValue.id : 0L;
            sigmaValue = dirtyFlags & 0x70L;
            detailInfoVisibility = View.GONE;
            if (sigmaValue != 0) {
                boolean checkBoxHidden = false;
                if((submitItemValue) != null) {
                    // This is true when SubmitTarget reports the target as nested, which hides the
                    // checkbox and shows the icon. With no SubmitTarget it stays false, so the
                    // checkbox shows.
                    checkBoxHidden = submitItemValue.isNestedTarget(targetInfoIdValue);
                }

                if((dirtyFlags & 0x70L) != 0) {
                    if(checkBoxHidden) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                    }
                }

                iconVisibility = (checkBoxHidden) ? (View.VISIBLE) : (View.GONE);
                checkBoxVisibility = (checkBoxHidden) ? (View.GONE) : (View.VISIBLE);
            }
            if((dirtyFlags & 0x72L) != 0) {
                if((submitItemValue) != null) {
                    detailsTextObservable = submitItemValue.getLabel(targetInfoIdValue);
                }
                // Registering in slot 1 moves the listener to the current label observable. A null
                // observable drops the old registration, and the details text then becomes null.
                updateRegistration(1, detailsTextObservable);

                detailsText = detailsTextObservable != null ? detailsTextObservable.get() : null;
            }
            if((dirtyFlags & 0x74L) != 0) {
                if((submitItemValue) != null) {
                    detailsShownObservable = submitItemValue.getChildSelectedState(targetInfoIdValue);
                }
                updateRegistration(2, detailsShownObservable);

                // A null observable counts as not selected, which leaves the details line gone.
                detailsShown = detailsShownObservable != null ? detailsShownObservable.get() : false;
                if((dirtyFlags & 0x74L) != 0) {
                    if(detailsShown) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                if (detailsShown) {
                    detailInfoVisibility = View.VISIBLE;
                }
            }
            else {
                detailInfoVisibility = View.VISIBLE;
            }
        }
        // Example: a label change sets only 0x2. That misses 0x71, 0x70, 0x50 and 0x78, so only
        // the details text is reset.
        if((dirtyFlags & 0x71L) != 0) {
            if((submitItemValue) != null) {
                // The selected state is looked up by the whole target info, not by its id.
                checkedObservable = submitItemValue.getSelectedState(targetInfoValue);
            }
            updateRegistration(0, checkedObservable);

            itemChecked = checkedObservable != null ? checkedObservable.get() : false;
        }
        if((dirtyFlags & 0x78L) != 0) {
            if((submitItemValue) != null) {
                // Padding uses the context, target id and target info. It refreshes on 0x8, 0x10,
                // 0x20 or 0x40, and without a SubmitTarget it stays 0.
                containerPaddingStart = submitItemValue.getIndentPx(getRoot().getContext(), targetIdValue, targetInfoValue);
            }
        }
    }
    if ((dirtyFlags & 0x71L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.checkBox, itemChecked);
    }
    if ((dirtyFlags & 0x70L) != 0) {
        this.checkBox.setVisibility(checkBoxVisibility);
        this.icon.setVisibility(iconVisibility);
    }
    if ((dirtyFlags & 0x50L) != 0) {
        TextViewBindingAdapter.setText(this.titleView, targetInfoName);
    }
    if ((dirtyFlags & 0x74L) != 0) {
        this.detailsView.setVisibility(detailInfoVisibility);
    }
    if ((dirtyFlags & 0x72L) != 0) {
        TextViewBindingAdapter.setText(this.detailsView, detailsText);
    }
    if ((dirtyFlags & 0x78L) != 0) {
        ViewBindingAdapter.setPaddingStart(this.container, containerPaddingStart);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): checked observable of submitItem
      flag 1 (0x2L): details text observable of submitItem
      flag 2 (0x4L): details shown observable of submitItem
      flag 3 (0x8L): targetId
      flag 4 (0x10L): targetInfo
      flag 5 (0x20L): submitItem
      flag 6 (0x40L): invalidate all
      flags 7 to 12 (0x80L to 0x1000L): branch markers of the visibility expressions
    flag mapping end*/
}
