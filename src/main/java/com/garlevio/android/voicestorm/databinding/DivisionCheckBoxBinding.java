/*
 * Binds a division row, made of a label and a check box, from four inputs: a DsApiDivision plus
 * three booleans that setVariable routes by ids 22, 25, 58 and 34. Each setter stores a field, ORs
 * one bit into dirtyFlags and requests a rebind. executeBindings then derives the label text, the
 * checked state, whether the box is enabled and whether it is hidden, and it writes only the views
 * whose input bits changed. Bit 0x1 tracks the division, 0x2 the enabled field, 0x4 the selected
 * field, 0x8 the expanded field and 0x10 a full refresh; bits 0x20 to 0x100 are set inside
 * executeBindings to record which boolean branch was taken.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.dsapi.v1.type.DsApiDivision;

public class DivisionCheckBoxBinding extends DivisionItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView label;
    @NonNull
    private final android.widget.CheckBox checkBox;

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }

    /**
     * Every bit is set until the constructor's invalidateAll resets the value to 0x10.
     */
    private long dirtyFlags = -1;

    public DivisionCheckBoxBinding(@Nullable DataBindingComponent bindingComponent,
    @NonNull View root) {
        // Three slots: 0 is the container, 1 the label and 2 the check box; no views are mapped by
        // id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
        bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private DivisionCheckBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.label = (com.garlevio.dscore.ui.components.DsTextView) bindings[1];
        this.label.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[2];
        this.checkBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit 0x10 is in every mask that executeBindings tests, so one
                // refresh rewrites every view.
                dirtyFlags = 0x10L;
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
        // The Boolean casts unbox, so a null value for ids 25, 58 or 34 throws
        // NullPointerException; an unknown id returns false.
        boolean variableSet = true;
            if (22 == variableId) {
                setDivision((DsApiDivision) variable);
            }
            else if (25 == variableId) {
                setSelected((Boolean) variable);
            }
            else if (58 == variableId) {
                setExpanded((Boolean) variable);
            }
            else if (34 == variableId) {
                setEnabled((Boolean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setDivision(@Nullable DsApiDivision division) {
        this.division = division;
        synchronized(this) {
            // Bit 0x1 is only in mask 0x11, so a new division rewrites just the container tag and
            // the label.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setSelected(boolean selected) {
        this.enabled = selected;
        synchronized(this) {
            // Bit 0x2 is in mask 0x1a, so this change recomputes the check box's enabled state.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setEnabled(boolean enabled) {
        this.expanded = enabled;
        synchronized(this) {
            // Bit 0x8 is in both 0x1a and 0x1c, so this change refreshes the enabled state and the
            // hidden state together.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setExpanded(boolean expanded) {
        this.selected = expanded;
        synchronized(this) {
            // Bit 0x4 is in 0x14 and 0x1c, so this change re-applies the checked state and the
            // hidden state.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(58);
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
            // The flags are taken and cleared under the lock, so setters that run during this pass
            // leave their bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String divisionName = null;
        DsApiDivision division = this.division;
        boolean divisionFilterEnabled = this.enabled;
        boolean selected = this.selected;
        boolean expanded = this.expanded;
        boolean selectedBooleanFalse = false;
        boolean expandedBooleanFalse = false;
        boolean checkBoxEnabled = false;
        boolean checkBoxInvisible = false;

        if (((dirtyFlags & 0x11L) != 0)) {


                // read division.name
                if (division != null) {
                    divisionName = division.name;
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                // These extra bits only record which branch was taken. 0x100, meaning selected is
                // false, is tested below to decide whether expanded must be negated.
                if (divisionFilterEnabled) {
                        dirtyFlags = dirtyFlags | 0x40L;
                } else {
                        dirtyFlags = dirtyFlags | 0x20L;
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                // read !selected
                selectedBooleanFalse = !selected;
                if (selectedBooleanFalse) {
                        dirtyFlags = dirtyFlags | 0x100L;
                } else {
                        dirtyFlags = dirtyFlags | 0x80L;
                }
        }
        if (((dirtyFlags & 0x140L) != 0) && ((dirtyFlags & 0x100L) != 0)) {
                // expanded is negated only when selected is false. When selected is true the
                // hidden value stays false, so expanded is not needed.
                expandedBooleanFalse = !expanded;
        }
        // the check box can only be enabled while the filter flag is set
        if (((dirtyFlags & 0x1aL) != 0) && divisionFilterEnabled) {
                // For example, enabled true and expanded true gives an enabled box, while enabled
                // false leaves it disabled whatever expanded holds.
                checkBoxEnabled = expanded;
        }
        // hidden only when neither flag is set
        if (((dirtyFlags & 0x1cL) != 0) && selectedBooleanFalse) {
                // For example, selected false and expanded false gives true (hidden), selected
                // false and expanded true gives false, and selected true skips this line and
                // leaves false.
                checkBoxInvisible = expandedBooleanFalse;
        }

        if ((dirtyFlags & 0x11L) != 0) {
            // The division object is kept as the container's tag, so code that holds the row view
            // can read it back with getTag; a null division clears the tag.
            this.container.setTag(division);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, divisionName);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // The checked state comes directly from the selected field.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, selected);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.checkBox.setEnabled(checkBoxEnabled);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ImageBindings.setInvisible(this.checkBox, checkBoxInvisible);
        }
    }
}
