/*
 * Binds the invite editor layout, whose only bound behaviour is turning on item dividers for the
 * recycler view. The constructor maps twelve views into an array, hands them to the base binding
 * and calls invalidateAll. The single dirty bit then makes the next executeBindings pass call
 * setAddDividers once. No setter touches that bit, so later passes do nothing unless invalidateAll
 * runs again.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ImageBindings;
import com.toyota.one.R;

public class InviteEditorBinding extends InviteEditorBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // These ids name views with no bound expressions. They occupy slots 2 to 11 of the array
        // that mapBindings fills, while slot 0 is the root layout and slot 1 the recycler view.
        viewIdMap.put(R.id.editor_layout, 2);
        viewIdMap.put(R.id.invite_editor_view, 3);
        viewIdMap.put(R.id.header_view, 4);
        viewIdMap.put(R.id.invite_title, 5);
        viewIdMap.put(R.id.label_select_all, 6);
        viewIdMap.put(R.id.add_email_layout, 7);
        viewIdMap.put(R.id.done_symbol, 8);
        viewIdMap.put(R.id.add_email_label, 9);
        viewIdMap.put(R.id.no_match_found, 10);
        viewIdMap.put(R.id.no_contacts_label, 11);
    }

    private long dirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;

    public InviteEditorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: the ten mapped views plus the root layout and the recycler view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }

    private InviteEditorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[9]
                , (android.widget.LinearLayout) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[4]
                , (com.garlevio.android.voicestorm.customviews.RichUserEditorView) bindings[3]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
                , (android.widget.CheckedTextView) bindings[6]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[11]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
        );
        // Only the recycler view and the root carry binding tags, so clearing those two after
        // mapping is enough.
        this.recyclerView.setTag(null);

        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 0x1 comes only from invalidateAll, so dividers are enabled, with a constant true,
        // once after construction or after a full invalidate.
        if ((dirtyFlags & 0x1L) != 0) {
            ImageBindings.setAddDividers(this.recyclerView, true);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces every bit, including the initial all-ones value, with the single bit that
            // executeBindings checks.
            dirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // flag mapping
    //   flag 0 (0x1L): null
}
