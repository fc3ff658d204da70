/*
 * Builds the typed handle for the profile edit screen. Inflate builds fragment_profile_edit
 * through the data binding runtime and returns the binding tied to it, whose constructor stores
 * four views. Two bindable variables, the fragment and a title string, are held here for the
 * subclass's expressions and are set through the abstract setters.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment;
import com.toyota.one.R;

public abstract class ProfileEditBinding extends androidx.databinding.ViewDataBinding {

    // views

    @NonNull
    public final ImageView profileEditAvatarImage;

    @NonNull
    public final ImageView profileEditCoverImage;

    @NonNull
    public final FrameLayout profileEditProgressLayout;
    // variables

    @Bindable
    protected ProfileEditFragment mFragment;


    /**
     * Bound like mFragment; setTitle accepts null.
     */
    @Bindable
    protected String mTitle;


    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    // Static Methods

    @NonNull
    public static ProfileEditBinding inflate(@NonNull android.view.LayoutInflater inflater
            , @Nullable android.view.ViewGroup root
            , boolean attachToRoot
    ) {
        // Uses the default component registered with DataBindingUtil, which may be null.
        androidx.databinding.DataBindingComponent component = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ProfileEditBinding inflate(@NonNull android.view.LayoutInflater inflater
            , @Nullable android.view.ViewGroup root
            , boolean attachToRoot
            , @Nullable Object bindingComponent
    ) {
        // The cast holds only while fragment_profile_edit maps to a ProfileEditBinding subclass.
        return (ProfileEditBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater
                , R.layout.fragment_profile_edit
                , root
                , attachToRoot
                , bindingComponent);
    }

    /**
     * Views arrive in the order avatar, cover, progress layout, list, and are stored under
     * matching names.
     */
    protected ProfileEditBinding(Object _bindingComponent
            , View _root
            , int _localFieldCount
            , ImageView profileEditAvatarImage
            , ImageView profileEditCoverImage
            , FrameLayout profileEditProgressLayout
            , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileEditAvatarImage = profileEditAvatarImage;
        this.profileEditCoverImage = profileEditCoverImage;
        this.profileEditProgressLayout = profileEditProgressLayout;
        this.recyclerView = recyclerView;
    }


    /**
     * Implemented by the concrete binding; null is allowed.
     */
    public abstract void setFragment(@Nullable com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment fragment);


    public abstract void setTitle(@Nullable String title);

}
