/*
 * Declares the avatar, name and title views of a user-directory list item, and two bindable
 * variables: the directory user shown in the row and a directory view model. A concrete subclass
 * implements both setters and the binding pass. inflate creates the item layout under an optional
 * parent and casts it to this type.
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

import com.garlevio.dsapi.v1.type.DsApiDirectoryUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

abstract public class UserDirectoryItemBinding extends ViewDataBinding {
@NonNull
public final ImageView avatarView;
@NonNull
public final DsTextView nameView;
@NonNull
public final DsTextView titleView;
    /**
     * Each adapter position sets the user for the row it displays.
     */
    @Bindable
    protected DsApiDirectoryUser mDirectoryUser;
    /**
     * The directory view model is separate from the per-row user, so the same model can be set on
     * every row.
     */
    @Bindable
    protected com.garlevio.android.voicestorm.directory.UserDirectoryViewModel mDirectory;
    protected UserDirectoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatarView, DsTextView nameView, DsTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.titleView = titleView;
    }
    abstract public void setDirectory(@Nullable com.garlevio.android.voicestorm.directory.UserDirectoryViewModel directory);
    abstract public void setDirectoryUser(@Nullable DsApiDirectoryUser directoryUser);
    @NonNull
    public static UserDirectoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }
    @Deprecated
    @NonNull
    public static UserDirectoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
         // The cast succeeds only if the layout's binding class extends this type.
         return (UserDirectoryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_user_directory, root, attachToRoot, bindingComponent);
     }
    }
