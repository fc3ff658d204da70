/*
 * Abstract data binding for the community links item of the profile navigation drawer, which holds
 * a single DsTextView. Both inflate overloads inflate with no parent, so the caller must add the
 * returned root to a container. They go through ViewDataBinding.inflateInternal to create the
 * concrete subclass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class ProfileCommunityNavDrawerLinksBinding extends ViewDataBinding {
    @NonNull
    public final DsTextView linksText;

    /**
     * A subclass passes the text view it found in the inflated layout, which is stored in
     * linksText.
     */
    protected ProfileCommunityNavDrawerLinksBinding(Object _bindingComponent, View _root,
            int _localFieldCount, DsTextView linksText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linksText = linksText;
    }

    @NonNull
    public static ProfileCommunityNavDrawerLinksBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default DataBindingComponent so callers need only a LayoutInflater.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProfileCommunityNavDrawerLinksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null parent and false. The root comes back detached and has no parent layout
        // params until the caller adds it somewhere.
        return ViewDataBinding.<ProfileCommunityNavDrawerLinksBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_community_links, null, false, component);
    }
}
