/*
 * Abstract binding base for a dialog layout that keeps a typed reference to its share button once
 * the root view has been inflated and mapped.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CustomDialogBaseBinding extends ViewDataBinding {

    /**
     * Set once in the constructor and final, so it refers to the same button for the whole life of
     * the binding.
     */
    @NonNull
    public final com.garlevio.android.voicestorm.customviews.DsButton mShareButton;

    protected CustomDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView dialogIcon, com.garlevio.dscore.ui.components.DsTextView dialogTitle, com.garlevio.android.voicestorm.customviews.DsButton shareButton, com.garlevio.android.voicestorm.customviews.DsButton cancelButton, com.garlevio.dscore.ui.components.DsTextView dialogMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mShareButton = shareButton;
    }

}
