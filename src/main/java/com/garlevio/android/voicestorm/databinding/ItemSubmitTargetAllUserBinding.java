/*
 * Two-way binding between a submit target's empty-selection flag and a checkbox in a list item.
 * executeBindings reads the target's ObservableBoolean, registers it in local field slot 0 so that
 * a change to it marks bit 0x1 dirty, and sets the checkbox to its value. On a full refresh it
 * also installs a checked-change listener, built with this binding as handler, and onItemChecked
 * writes a checked value back to the target. The flag bits are 0x1 for an observable change, 0x2
 * for a replaced target and 0x4 for a full refresh.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.garlevio.android.voicestorm.listeners.CheckedChangeListener;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.target.SubmitTarget;
import com.toyota.one.R;

public class ItemSubmitTargetAllUserBinding extends SubmitTargetAllUserBinding implements CheckedChangeListener.CheckedChangeHandler {

    private static final IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // Slot 2 holds the name text; slot 1 is the checkbox, which has no id entry, and slot 0 is
        // the root.
        VIEW_ID_MAP.put(R.id.item_submit_name, 2);
    }

    private final @NonNull
    ConstraintLayout mRoot;

    private final @Nullable
    CompoundButton.OnCheckedChangeListener mCheckedListener;

    private long mDirtyFlags = -1L;

    public ItemSubmitTargetAllUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES,
                VIEW_ID_MAP));
    }

    private ItemSubmitTargetAllUserBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // A local field count of 1 reserves the single observable slot used by updateRegistration
        // in executeBindings.
        super(bindingComponent, root, 1, (DsApiCheckBox) bindings[1], (AppCompatTextView) bindings[2]);
        this.checkBox.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Created once and reused on every full refresh; it receives this binding as handler
        // together with the id 1.
        mCheckedListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh sets only 0x4, which the 0x7 masks and the listener check both
            // include.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 75, the target, is accepted; any other id returns false.
        if (75 == variableId) {
            setTarget((SubmitTarget) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot 0 is the only registered observable, the target's empty-selection flag.
        switch (localFieldId) {
            case 0: {
                return onCheckedObservableChanged((ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    private boolean onCheckedObservableChanged(ObservableBoolean CheckedObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // fieldId 0 is the all-properties id, meaning the boolean's value changed, and
                    // the bit makes the next pass reread it.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubmitTarget target = this.target;
        boolean checkedObservableGet = false;
        ObservableBoolean checkedObservable = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                if (target != null) {
                    // A null target leaves the observable null, so the box ends up unchecked.
                    checkedObservable = target.getEmptySelection();
                }
                // Registering on every pass moves the listener to the current target's observable
                // when the target changes, and passing null unregisters slot 0.
                updateRegistration(0, checkedObservable);

                if (checkedObservable != null) {
                    checkedObservableGet = checkedObservable.get();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checkedObservableGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is installed only on a full refresh. For example, setTarget sets only
            // 0x2, so the listener already in place is kept.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, mCheckedListener, (androidx.databinding.InverseBindingListener) null);
        }
    }

    @Override
    public void setTarget(@Nullable SubmitTarget Target) {
        this.target = Target;
        synchronized (this) {
            // Bit 0x2 marks the target as replaced, and the 0x7 masks in executeBindings include
            // it, so the checkbox is synced again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    public final void onItemChecked(int position, CompoundButton view, boolean checked) {
        boolean targetJavaLangObjectNull = false;
        SubmitTarget target = this.target;

        targetJavaLangObjectNull = (target) != (null);
        // The value is written back only when a target is set; with no target the toggle is not
        // stored anywhere.
        if (targetJavaLangObjectNull) {
            target.setEmptySelection(checked);
        }
    }
}
