/*
 * Holds the three views of the creator view layout (a name text, an avatar image and a date text)
 * and declares bindable slots for a user overview and a created date, which a subclass fills
 * through the abstract setters. Instances come from inflate, which inflates the creator view
 * layout and returns the binding created for it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

import java.util.Date;

public abstract class CreatorViewBinding extends ViewDataBinding {

    @NonNull
    public final DsTextView nameText;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final DsTextView dateText;

    protected CreatorViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , DsTextView nameText
            , ImageView avatarView
            , DsTextView dateText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.avatarView = avatarView;
        this.dateText = dateText;
    }

    public abstract void setUserOverview(@Nullable DsApiUserOverview userOverview);

    public abstract void setCreatedDate(@Nullable Date createdDate);

    @Bindable
    protected DsApiUserOverview userOverview;
    @Bindable
    protected Date createdDate;

    @NonNull
    public static CreatorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the library's default binding component; the four-argument overload does the
        // actual inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CreatorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast assumes the creator view layout is bound to a subclass of this type;
        // inflateInternal chooses which one.
        return (CreatorViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.creator_view, root, attachToRoot, bindingComponent);
    }
}
