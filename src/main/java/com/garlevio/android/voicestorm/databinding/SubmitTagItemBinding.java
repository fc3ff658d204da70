/*
 * Binds one selectable tag row: the tag's name goes into a text view, and checking the box reports
 * the tag's new state to the view model. The post tag and view model setters each set a dirty bit
 * and request a rebind. executeBindings refreshes the name when the tag changes and attaches the
 * checked-change listener only after a full invalidate. Check events arrive through onItemChecked,
 * which reads the tag and the view model at that moment, so the view model bit never has to drive
 * a rebind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.listeners.CheckedChangeListener;
import com.garlevio.android.voicestorm.submit.target.TagSelectViewModel;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.toyota.one.R;

public class SubmitTagItemBinding extends ItemSubmitTagsListBinding implements CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The divider is the only view with an id but no bound expression. It takes slot 3 of the
        // four-slot array, after the root (0), the tag name (1) and the check box (2).
        viewIdMap.put(R.id.item_submit_tag_divider, 3);
    }

    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public SubmitTagItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private SubmitTagItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (android.view.View) bindings[3]
        );
        this.checkBox.setTag(null);
        this.tagName.setTag(null);

        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);

        setRootTag(root);
        // onItemChecked handles every source id the same way, so the 1 here does not change
        // behaviour.
        checkedChangeListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DsApiPostTag postTag = this.mPostTag;
        String postTagName = null;

        // Mask 0x5 means the post tag bit or the full-invalidate bit. A null tag leaves the name
        // null, and that null is what goes into the text view.
        if ((dirtyFlags & 0x5L) != 0) {
            if (postTag != null) {
                postTagName = postTag.getName();
            }
        }

        // Only invalidateAll sets 0x4, so the listener is attached once. Passing null as the
        // second argument attaches no attribute-change listener.
        if ((dirtyFlags & 0x4L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.checkBox, checkedChangeListener, null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.tagName, postTagName);
        }
    }

    @Override
    public final void onItemChecked(int sourceId, CompoundButton view, boolean isChecked) {
        // Both values are read when the box changes, not when the row is bound. With no view model
        // the change is dropped, and a null tag is passed on unchanged.
        DsApiPostTag postTag = this.mPostTag;
        TagSelectViewModel submitHandler = this.mViewModel;
        boolean submitHandlerJavaLangObjectNull = false;

        submitHandlerJavaLangObjectNull = (submitHandler) != (null);
        if (submitHandlerJavaLangObjectNull) {
            submitHandler.setTagSelected(postTag, isChecked);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the listener bit, but 0x5 includes it, so the name is refreshed as well.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than these two return false and store nothing.
        if (51 == variableId) {
            setPostTag((DsApiPostTag) variable);
        } else if (75 == variableId) {
            setViewModel((TagSelectViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPostTag(@Nullable DsApiPostTag PostTag) {
        this.mPostTag = PostTag;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable TagSelectViewModel SubmitHandler) {
        this.mViewModel = SubmitHandler;
        synchronized (this) {
            // No block in executeBindings tests 0x2; this bit only keeps hasPendingBindings true
            // until the next pass clears it.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // flag mapping
    //   flag 0 (0x1L): postTag
    //   flag 1 (0x2L): submitHandler
    //   flag 2 (0x4L): null
}
