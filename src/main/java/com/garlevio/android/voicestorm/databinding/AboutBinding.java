/*
 * Binds the about screen: mapBindings collects six views from the layout, four go to the base
 * class, and this class keeps the root LinearLayout and the FrameLayout in slot 1. The only data
 * it binds is the accent color, which becomes that FrameLayout's background. A dirty-bit mask
 * links the methods: setAccentColor sets 0x1, invalidateAll sets 0x2, and each requests a rebind.
 * executeBindings then copies and clears the mask under the lock and repaints only when one of
 * those two bits is set.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class AboutBinding extends AboutBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 and 1 of the bindings array go to the tagged root and frame, so the views found
        // by id are numbered from 2 to 5.
        sViewsWithIds.put(R.id.about_community_logo_image, 2);
        sViewsWithIds.put(R.id.about_community_name, 3);
        sViewsWithIds.put(R.id.about_page, 4);
        sViewsWithIds.put(R.id.about_app, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public AboutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 6 covers slots 0 to 5: two tagged views plus the four views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AboutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding can watch, so onFieldChange never
        // receives a call that matters.
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag that located this view during mapping is cleared, which leaves the view's tag
        // free for other uses.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full rebind. Plain assignment is enough here because
                // executeBindings treats 0x2 and 0x1 the same way under its 0x3 mask.
                mDirtyFlags = 0x2L;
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
        // Variable id 1 is the accent color. Any other id returns false so the caller knows it was
        // not handled, and a value that is not an Integer fails the cast.
        if (1 == variableId) {
            setAccentColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccentColor(@Nullable java.lang.Integer Color) {
        this.mAccentColor = Color;
        synchronized(this) {
            // Only the color bit is marked. notifyPropertyChanged(1) tells listeners about the
            // change, and requestRebind schedules executeBindings.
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
        synchronized(this) {
            // The mask is copied and reset inside the same lock, so a setter that runs during the
            // binding pass leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer color = mAccentColor;
        boolean colorNull = false;
        int colorValueDataBindingUtilGetColorFromResourceMboundView1ColorPrimary = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            colorNull = (color) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (colorNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // falls back to the primary color when no color is set
            colorValueDataBindingUtilGetColorFromResourceMboundView1ColorPrimary = colorNull ? ViewDataBinding.getColorFromResource(mboundView1, R.color.primary) : color.intValue();
        }
        // Example: a null color gives R.color.primary, resolved through the frame; 0xFF336699 is
        // used as is. Either value is wrapped in a color drawable and set as the frame's
        // background.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, androidx.databinding.adapters.Converters.convertColorToDrawable(colorValueDataBindingUtilGetColorFromResourceMboundView1ColorPrimary));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
