/*
 * Binds the add-channel picker layout, whose root is a LinearLayout holding one list view.
 * mapBindings fills a two-slot array, with the root in slot 0 and the list in slot 1, and the
 * private constructor unpacks it. mDirtyFlags tracks pending work as bits: 0x1 for the query, 0x2
 * for the fragment and 0x4 for a full rebind. Each setter sets its bit and requests a rebind, and
 * executeBindings clears all bits without writing to any view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.channel.AddChannelPickerFragment;
import com.toyota.one.R;

public class AddChannelPickerBindingImpl extends AddChannelPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Puts the list view in slot 1 of the array that mapBindings fills. Slot 0 is always the
        // root.
        sViewsWithIds.put(R.id.add_channel_picker_list, 1);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public AddChannelPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the array size, one slot for the root and one for the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AddChannelPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first rebind pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit above the two variable bits. It is assigned rather than OR-ed, so
                // any pending variable bits are replaced by the full-rebind bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings sets the flags back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 10 or 29, so the caller knows the variable does not
        // belong to this layout. For example, setVariable(29, f) casts f and calls setFragment. An
        // object of the wrong type throws ClassCastException.
        boolean variableSet = true;
        // 10: filter text, 29: fragment
        if (10 == variableId) {
            setQuery((String) variable);
        }
        else if (29 == variableId) {
            setFragment((AddChannelPickerFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Both values are stored for the layout's expressions; the views themselves do not read them.
     */
    @Override
    public void setQuery(@Nullable java.lang.String Query) {
        this.mQuery = Query;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies registered property listeners under id 10, the same id that setVariable accepts
        // for the query.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.channel.AddChannelPickerFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses id 29, the fragment's id in setVariable.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole bind step, which ends hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
