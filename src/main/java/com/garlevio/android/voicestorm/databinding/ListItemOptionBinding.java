/*
 * Data binding for an option list item whose layout has two root-level views, an image and a text,
 * and one variable, a DsApiOption. setOption, or setVariable with id 47, stores the option, sets
 * bit 0 and schedules a rebind. executeBindings then shows the image only when the option has an
 * images map, and sets the text and its visibility from the option's text.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

public class ListItemOptionBinding extends OptionBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // bit 0: option changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;
    @NonNull
    private final ImageView image;
    @NonNull
    private final DsTextView text;

    public ListItemOptionBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // roots holds the layout's top-level views; with no id-only views, mapBindings fills two
        // slots, the image at 0 and the text at 1.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private ListItemOptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] serves as the base's root view, while setRootTag below tags every root with
        // this binding.
        super(bindingComponent, roots[0], 0);

        this.image = (ImageView) bindings[0];
        this.image.setTag(null);
        this.text = (DsTextView) bindings[1];
        this.text.setTag(null);

        setRootTag(roots);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 47 routes to setOption, which notifies the same id; any other id returns false, so
        // the caller knows it was not applied.
        if (47 == variableId) {
            setOption((DsApiOption) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOption(@Nullable DsApiOption option) {
        this.option = option;
        synchronized(this) {
            // OR keeps bit 1 set if a full rebind from invalidateAll is still pending.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the option property are notified before the rebind is scheduled.
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DsApiOption option = this.option;
        Map<String, DsApiImageInfo> optionImages = null;
        String optionText = null;
        boolean imagesDotSize = false;

        // Mask 0x3 covers both bits, so a new option and a full invalidate take the same path; for
        // example, flags 0x2 after construction with no option yet give null images and null text.
        if ((dirtyFlags & 0x3L) != 0) {

                    if (option != null) {
                        // read option.images
                        optionImages = option.images;
                        // read option.text
                        optionText = option.text;
                    }


                if (optionImages != null) {
                    // True for any non-null images map, including an empty one.
                    imagesDotSize = true;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.image, imagesDotSize);
            com.garlevio.android.voicestorm.ImageBindings.setImageWithInfos(this.image, optionImages, null, null, 0L, false, null, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, optionText);
            // With a null option, optionText stays null and the text view's visibility is set from
            // that null value.
            com.garlevio.android.voicestorm.ImageBindings.setVisibleForText(this.text, optionText);
        }
    }
}
