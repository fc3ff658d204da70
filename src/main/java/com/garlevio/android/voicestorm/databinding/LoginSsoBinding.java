/*
 * Data binding for a login layout that extends WebBrowserFragmentBinding: a back button, a
 * community name, logo and loading indicator, plus an included footer with its own binding. The
 * public constructor maps the view tree into a six-slot array whose indices are fixed by the
 * static tables, then casts each slot into the superclass's parameter order. Dirty state lives in
 * mDirtyFlags and is guarded by synchronized(this). invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each also act on the footer binding, so the two stay in
 * step.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;
import com.toyota.one.R;

public class LoginSsoBinding extends WebBrowserFragmentBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots in total; the layout in slot 0 includes include_login_footer, whose binding
        // goes into slot 1.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0,
                new String[] {"include_login_footer"},
                new int[] {1},
                new int[] {R.layout.include_login_footer});
        // Maps the remaining view ids to slots 2 to 5; the casts in the private constructor must
        // use these same indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_back, 2);
        sViewsWithIds.put(R.id.login_loading_sso_community_name, 3);
        sViewsWithIds.put(R.id.login_loading_sso_community_logo, 4);
        sViewsWithIds.put(R.id.login_loading_sso_community_loading, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;


    public LoginSsoBinding(
        @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills an array indexed by the slots above, with slot 0
        // holding the root ConstraintLayout.
        this(
            bindingComponent,
            root,
            mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LoginSsoBinding(
        DataBindingComponent bindingComponent,
        @NonNull View root,
        Object[] bindings) {
        // The 1 is the count of observed local fields: the footer binding, which onFieldChange
        // handles as field 0.
        super(
            bindingComponent,
            root,
            1,
            (IconButton) bindings[2],
            (LoginFooterBinding) bindings[1]
            ,
            (MultiDotLoadingView) bindings[5],
            (LogoView) bindings[4],
            (DsTextView) bindings[3]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag, and setRootTag then attaches this binding to root so it can be
        // found from the view.
        this.mboundView0.setTag(null);
        // Registers the footer binding as contained in this one, so the library routes the
        // footer's changes to onFieldChange.
        setContainedBinding(this.loginFooter);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any earlier flags with 0x2L, a bit outside the footer flag 0x1L, so
            // hasPendingBindings stays true until executeBindings clears it.
            mDirtyFlags = 0x2L;
        }
        // The footer is invalidated as well, so a full rebind also covers the included layout.
        loginFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending work when only the footer has something to bind, even if this
        // binding's own flags are clear.
        if (loginFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared; the value is ignored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the footer binding observes the same lifecycle.
        loginFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoginFooter((LoginFooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginFooter(LoginFooterBinding LoginFooter, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // ORs in the footer bit instead of assigning, so a pending full
                        // invalidation survives; for example, 0x2L becomes 0x3L.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before the footer runs, so a change that
            // arrives during that pass sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        // This binding has nothing of its own to bind; all the work is running the footer's
        // pending bindings.
        executeBindingsOn(loginFooter);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginFooter
    flag mapping end*/
}
