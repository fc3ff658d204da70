/*
 * Defines the base binding for the invite editor layout. Its constructor receives eleven views in
 * a fixed order but exposes only the list as a field.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class InviteEditorBaseBinding extends androidx.databinding.ViewDataBinding {

    // views

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * The list is the third view argument, so subclasses must keep this order for it to land in
     * recyclerView.
     */
    protected InviteEditorBaseBinding(Object _bindingComponent
            , View _root
            , int _localFieldCount
            , com.garlevio.dscore.ui.components.DsTextView inviteEditorAddHeader
            , android.widget.LinearLayout inviteEditorRootFrame
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , android.widget.ImageView inviteEditorSpeakerIcon
            , android.widget.LinearLayout inviteEditorSpeakerLayout
            , android.widget.LinearLayout inviteEditorActions
            , com.garlevio.android.voicestorm.customviews.RichUserEditorView richUserEditorView
            , com.garlevio.dscore.ui.components.DsTextView typeAheadContactError
            , android.widget.CheckedTextView inviteEditorSpeakerCheckbox
            , com.garlevio.dscore.ui.components.DsTextView inviteEditorSpeakerLabel
            , com.garlevio.dscore.ui.components.DsTextView inviteEditorSpeakerText
    ) {
        // _localFieldCount tells the runtime how many observable fields the subclass will watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
