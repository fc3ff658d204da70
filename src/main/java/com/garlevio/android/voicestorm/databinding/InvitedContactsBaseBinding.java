/*
 * Abstract binding for an invited-contacts layout that keeps a typed reference to its contacts
 * list. The static inflate methods inflate the layout and return the concrete binding registered
 * for it, cast to this type.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public abstract class InvitedContactsBaseBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mContactsList;

    /**
     * Only the contacts list is stored; the base class receives the component, the root and the
     * count of observed local fields.
     */
    protected InvitedContactsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.garlevio.dscore.ui.components.DsTextView invitedDesc, androidx.recyclerview.widget.RecyclerView contactsList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mContactsList = contactsList;
    }

    @NonNull
    public static InvitedContactsBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static InvitedContactsBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the result of inflateInternal cast to this type. If attachToRoot is true and a
        // root is given, the inflated view is added to that root.
        return (InvitedContactsBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invited_contacts, root, attachToRoot, component);
    }

}
