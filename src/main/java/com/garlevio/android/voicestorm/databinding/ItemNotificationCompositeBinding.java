/*
 * Binds the composite notification item layout. mapBindings locates eighteen views; seventeen go
 * to the parent post binding in its parameter order and the root is kept here. The only binding
 * expression gives the container a button background built by ViewUtils, applied whenever bit 0x1
 * is set. There are no variables, so that bit comes only from the initial state and from
 * invalidateAll.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.toyota.one.R;

public class ItemNotificationCompositeBinding extends ItemPostBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for slots 2 to 17; slot 0 (root) and slot 1 (container) have no entry because they are
     * located by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.notification_type, 2);
        sViewsWithIds.put(R.id.notification_top_section, 3);
        sViewsWithIds.put(R.id.notification_creator_image, 4);
        sViewsWithIds.put(R.id.notification_priority_icon, 5);
        sViewsWithIds.put(R.id.notification_creator_name, 6);
        sViewsWithIds.put(R.id.notification_unread_indicator, 7);
        sViewsWithIds.put(R.id.notification_created_date, 8);
        sViewsWithIds.put(R.id.notification_creator_text, 9);
        sViewsWithIds.put(R.id.notification_divider, 10);
        sViewsWithIds.put(R.id.notification_context_title, 11);
        sViewsWithIds.put(R.id.notification_context_text, 12);
        sViewsWithIds.put(R.id.attached_document, 13);
        sViewsWithIds.put(R.id.notification_action_text, 14);
        sViewsWithIds.put(R.id.notification_snippet_view, 15);
        sViewsWithIds.put(R.id.notification_snippet_image, 16);
        sViewsWithIds.put(R.id.notification_snippet_text, 17);
    }
    // views

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // Fields
    private long mDirtyFlags = -1L;

    public ItemNotificationCompositeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots: the root, the container and the sixteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing together under the lock keeps a concurrent invalidateAll from
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // A new background drawable is created on each full pass. A freshly built binding
            // starts at -1, which includes 0x1, so its first pass sets it.
            ViewBindingAdapter.setBackground(this.container, ViewUtils.createButtonBackground());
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
            mDirtyFlags = 0X1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int expectedRemovableVariableId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Any id reports success and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    // Private Constructor
    private ItemNotificationCompositeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                             View root, Object[] bindings) {
        // Slot order differs from argument order: the parent takes slot 13 first and slot 1 (the
        // container) second, ending with slot 7.
        super(bindingComponent, root, 0
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[13]
                , (android.widget.LinearLayout) bindings[1]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[14]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[12]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[11]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
                , (android.widget.ImageView) bindings[4]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[9]
                , (android.view.View) bindings[10]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[16]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[17]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[3]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
                , (android.widget.ImageView) bindings[7]
        );
        // Both tagged views lose their lookup tags before the root gets this binding's tag.
        // invalidateAll runs after the fields are assigned, since the pass it schedules reads
        // container.
        this.container.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
