/*
 * Binds a notification row. All of its views are passed to the superclass, and its only binding
 * work is setting the root layout's background. There are no variables: setVariable stores nothing
 * and onFieldChange never reports a change. The single dirty bit 0x1 is set only by invalidateAll,
 * so executeBindings applies the background once after construction and again after each later
 * invalidateAll.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.toyota.one.R;

public class NotificationItemBinding extends AwardItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root layout and slots
        // 1 to 11 are these views.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.top_padding, 1);
        viewsWithIds.put(R.id.notification_unread_indicator, 2);
        viewsWithIds.put(R.id.notification_icon, 3);
        viewsWithIds.put(R.id.notification_award_icon, 4);
        viewsWithIds.put(R.id.notification_image, 5);
        viewsWithIds.put(R.id.notification_title, 6);
        viewsWithIds.put(R.id.notification_pinned, 7);
        viewsWithIds.put(R.id.notification_text, 8);
        viewsWithIds.put(R.id.notification_created_date, 9);
        viewsWithIds.put(R.id.notification_action_text, 10);
        viewsWithIds.put(R.id.bottom_padding, 11);
    }

    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x1.
     */
    private long dirtyFlags = -1;

    public NotificationItemBinding(@Nullable DataBindingComponent bindingComponent,
    @NonNull View root) {
        // Twelve slots: the root plus the eleven ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
        bindingComponent, root, 12, includes, viewsWithIds));
    }

    private NotificationItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the slots in its own parameter order, not in slot order. For
        // example, bindings[11] comes first and bindings[1] comes last.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
            , (com.garlevio.android.voicestorm.customviews.AwardIconView) bindings[4]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[9]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[1]
            );
        // Only the root layout's inflation tag is cleared here.
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as accepted even though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The background is the drawable returned by ViewUtils.createButtonBackground, and it
            // is applied whenever bit 0x1 is set.
            ViewBindingAdapter.setBackground(this.layout, ViewUtils.createButtonBackground());
        }
    }
}
