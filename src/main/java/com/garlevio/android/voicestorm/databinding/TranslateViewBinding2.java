/*
 * Binds a layout with several top-level views, so it takes an array of roots and uses the first as
 * the binding root. Its one variable is an Integer progress: setProgress, or setVariable with id
 * 1, stores it, sets flag 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings
 * then picks one color for the status text, the action button text and the progress bar tint. It
 * uses the primary_text_light resource when progress is null and the progress value itself
 * otherwise. The error label and close button come from the id table, and the other five views
 * fill slots 0 to 4.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class TranslateViewBinding2 extends TranslateViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids take slots 5 and 6; slots 0 to 4 hold the views whose tags the constructor
        // clears, for seven slots in all.
        sViewsWithIds.put(R.id.error_label, 5);
        sViewsWithIds.put(R.id.error_close_button, 6);
    }

    public TranslateViewBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }
    private TranslateViewBinding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] roots, Object[] bindings) {
        // Slots go to the superclass in its own field order, not slot order: 6, 4, 5, 1, 3, 2, 0,
        // so the action button is slot 0.
        super(bindingComponent, roots[0], 0, (android.widget.ImageButton) bindings[6], (android.widget.LinearLayout) bindings[4], (android.widget.TextView) bindings[5], (android.widget.LinearLayout) bindings[1], (android.widget.TextView) bindings[3], (android.widget.ProgressBar) bindings[2], (android.widget.Button) bindings[0]
            );
        this.container.setTag(null);
        this.loadingContainer.setTag(null);
        this.statusView.setTag(null);
        this.progressBar.setTag(null);
        this.actionButton.setTag(null);
        // setRootTag receives the whole array, so the binding is recorded on every top-level view,
        // not just roots[0].
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 marks a full pass. It shares mask 0x3 with the progress flag, so either one
                // triggers the color updates.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and leaves the stored progress unchanged.
        if (1 == variableId) {
            setProgress((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgress(@Nullable java.lang.Integer Progress) {
        this.mProgress = Progress;
        synchronized (this) {
            // Only the change bit is set here; the value is read in executeBindings, so several
            // calls before a pass collapse into one update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under the lock lets a setProgress that arrives mid-pass set
            // fresh bits and schedule another pass.
            mDirtyFlags = 0;
        }
        java.lang.Integer progress = mProgress;
        boolean progressJavaLangObjectNull = false;

        int value_primary_text_light = 0;

        int value_primary_text_light1 = 0;

        int value_primary_text_light2 = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null progress selects the resource color. A non-null value is unboxed and used
                // directly as the color int, so progress 0 gives color 0 on all three views.
                progressJavaLangObjectNull = (progress) == (null);
                if ((dirtyFlags & 0x3L) != 0) {
                    if (progressJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                    }
                    if (progressJavaLangObjectNull) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                    // read (progress) == (null) ? getColorFromResource(statusView, R.color.primary_text_light) : progress
                    value_primary_text_light = (progressJavaLangObjectNull) ? (getColorFromResource(statusView, R.color.primary_text_light)) : (ViewDataBinding.safeUnbox(progress));

                    // read (progress) == (null) ? getColorFromResource(actionButton, R.color.primary_text_light) : progress
                    value_primary_text_light1 = (progressJavaLangObjectNull) ? (getColorFromResource(actionButton, R.color.primary_text_light)) : (ViewDataBinding.safeUnbox(progress));

                    // read (progress) == (null) ? getColorFromResource(progressBar, R.color.primary_text_light) : progress
                    value_primary_text_light2 = (progressJavaLangObjectNull) ? (getColorFromResource(progressBar, R.color.primary_text_light)) : (ViewDataBinding.safeUnbox(progress));

        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both text colors and the tint come from the same choice, so the three views always
            // change together.
            this.statusView.setTextColor(value_primary_text_light);
            this.actionButton.setTextColor(value_primary_text_light1);
            // The tint list is applied only on API 21 and above, where setIndeterminateTintList
            // exists; on older builds the bar keeps its current color.
            if(getBuildSdkInt() >= 21) { this.progressBar.setIndeterminateTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(value_primary_text_light2)); }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
