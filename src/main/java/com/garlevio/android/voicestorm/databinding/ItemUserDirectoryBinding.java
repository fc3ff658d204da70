/*
 * Binds one user-directory row from a directory user and the directory view model. The avatar
 * image comes from the model's profile pictures for that user, and the row is hidden when there is
 * no user. The setters set bits 1 (user) and 2 (model), and invalidateAll sets bit 4.
 * executeBindings snapshots the bits and applies each view update only when its mask intersects
 * them, with mask 7 covering the avatar, 5 the visibility and 4 the background.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.directory.UserDirectoryViewModel;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiDirectoryUser;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

public class ItemUserDirectoryBinding extends UserDirectoryItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    private final LinearLayout container;
    private long dirtyFlags;

    private ItemUserDirectoryBinding(DataBindingComponent component, View view, Object[] objArr) {
        // Slots 2 and 3 come from viewIds; the avatar in slot 1 and the root container in slot 0
        // are found through the layout's binding tags.
        super(component, view, 0, (ImageView) objArr[1], (DsTextView) objArr[2], (DsTextView) objArr[3]);
        this.dirtyFlags = -1;
        this.avatarView.setTag(null);
        this.container = (LinearLayout) objArr[0];
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        viewIds.put(com.toyota.one.R.id.directory_user_username, 2);
        viewIds.put(com.toyota.one.R.id.directory_user_property, 3);
    }

    public ItemUserDirectoryBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, includedLayouts, viewIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the full-rebind bit, set apart from the two variable bits 1 and 2.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 20 sets the user and id 75 sets the view model, matching the ids the two setters
        // notify; other ids return false.
        if (20 == variableId) {
            setDirectoryUser((DsApiDirectoryUser) variable);
        } else if (75 != variableId) {
            return false;
        } else {
            setDirectory((UserDirectoryViewModel) variable);
        }
        return true;
    }

    @Override
    public void setDirectoryUser(@Nullable DsApiDirectoryUser DirectoryUser) {
        this.mDirectoryUser = DirectoryUser;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setDirectory(@Nullable UserDirectoryViewModel Directory) {
        this.mDirectory = Directory;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long user;
        long dirtyFlags2;
        Map<String, DsApiImageInfo> profilePictureUrls;
        boolean z;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DsApiDirectoryUser user2 = this.mDirectoryUser;
        UserDirectoryViewModel Directory = this.mDirectory;
        boolean visible = false;
        if ((7 & dirtyFlags2) != 0) {
            if (user2 != null) {
                // Without a user, the id passed to the image loader is 0.
                user = user2.userId;
            } else {
                user = 0;
            }
            if (Directory != null) {
                // The model is asked for pictures even when the user is null; without a model, the
                // map is null.
                profilePictureUrls = Directory.getProfilePictures(user2);
            } else {
                profilePictureUrls = null;
            }
            // Visibility depends only on the user, so it is recomputed for bit 1 or 4 (mask 5) and
            // not when only the model changes.
            if ((5 & dirtyFlags2) != 0) {
                if (user2 != null) {
                    z = true;
                } else {
                    z = false;
                }
                visible = z;
            }
        } else {
            user = 0;
            profilePictureUrls = null;
        }
        if ((7 & dirtyFlags2) != 0) {
            String defaultImageDrawable = "drawable/ic_user";
            // Passes the picture map, a default drawable path, the user id and a "circle" shape to
            // ImageBindings, which picks and loads the avatar.
            ImageBindings.setImageWithInfos(this.avatarView, profilePictureUrls, defaultImageDrawable, null, user, false, "circle", 0);
        }
        if ((4 & dirtyFlags2) != 0) {
            // The button background is built only on a full invalidation.
            ViewBindingAdapter.setBackground(this.container, ViewUtils.createButtonBackground());
        }
        if ((5 & dirtyFlags2) != 0) {
            // A row with no user is hidden; for example, after setDirectoryUser(null) the flags
            // are 1, so visible is false and the container is hidden.
            ImageBindings.setVisible(this.container, visible);
        }
    }
}
