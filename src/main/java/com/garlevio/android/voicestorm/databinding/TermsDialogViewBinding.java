/*
 * Connects the terms dialog layout to its generated base binding: a root LinearLayout, a title
 * text view, a CustomWebView for the terms and a button, all found by id. The layout declares no
 * variables, so a binding pass only clears the dirty state. The public constructor maps four
 * slots, and the private constructor casts them, registers the binding on the root and requests
 * the first pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;

public class TermsDialogViewBinding extends TermsDialogViewBinding2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags;

    private TermsDialogViewBinding(DataBindingComponent component, View view, Object[] objArr) {
        // The root LinearLayout in slot 0 is passed as rootLayout, and slots 1 to 3 are the title,
        // the web view and the button as mapped in viewIds.
        super(component, view, 0, (LinearLayout) objArr[0], (Button) objArr[3], (CustomWebView) objArr[2],
                (DsTextView) objArr[1]);
        this.dirtyFlags = -1;
        // Clears the root's tag before setRootTag records this binding on that view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        viewIds.put(com.toyota.one.R.id.terms_dialog_title, 1);
        viewIds.put(com.toyota.one.R.id.terms_dialog_text, 2);
        viewIds.put(com.toyota.one.R.id.terms_dialog_button, 3);
    }

    public TermsDialogViewBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Four slots: the root plus the three ids registered in viewIds.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, includedLayouts, viewIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single full-rebind bit, which executeBindings clears.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, although the layout has no variables to set.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
