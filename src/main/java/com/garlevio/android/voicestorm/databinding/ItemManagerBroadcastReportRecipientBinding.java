/*
 * Binds a broadcast report recipient row, a LinearLayout holding an avatar image, a name text and
 * a selection icon, to two variables: selected and recipient. Each setter stores its value, sets
 * its dirty bit (0x1 for selected, 0x2 for recipient), notifies its property id and requests a
 * rebind. executeBindings then takes and clears the bits under the lock and updates only the views
 * whose inputs are dirty. invalidateAll sets 0x4, which is in both masks, so every view refreshes.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Map;

public class ItemManagerBroadcastReportRecipientBinding extends BroadcastRecipientBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // All four views carry binding tags, so no id table is needed and slots 0 to 3 are filled
        // from the tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView avatarView;
    @NonNull
    private final DsTextView nameText;
    @NonNull
    private final ImageView iconView;

    public ItemManagerBroadcastReportRecipientBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, avatar, name and icon, in the order of the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemManagerBroadcastReportRecipientBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarView = (ImageView) bindings[1];
        this.avatarView.setTag(null);
        this.nameText = (DsTextView) bindings[2];
        this.nameText.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit and falls inside both the 0x6 and 0x5 masks used by
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Matches the same ids that the setters pass to notifyPropertyChanged; any other id leaves
        // variableSet false, so the caller learns that the value was not taken.
        if (14 == variableId) {
            // An unboxing cast, so a null value for this id throws NullPointerException.
            setSelected((boolean) variable);
        }
        else if (57 == variableId) {
            setRecipient((DsApiBroadcastRecipient) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        // Several setter calls in a row set more bits but lead to one later pass, which reads all
        // the bits set so far.
        super.requestRebind();
    }
    public void setRecipient(@Nullable DsApiBroadcastRecipient recipient) {
        this.mRecipient = recipient;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a setter that runs during this
            // pass sets fresh bits for the next pass rather than having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String nameStr = null;
        boolean avatarVisible = false;
        boolean hasProfilePicture = false;
        // Both variables are read after the lock is released. The locals default to null, false
        // and 0, so a null recipient or user gives a null name, userId 0 and no pictures.
        boolean selected = mSelected;
        long userId = 0;
        DsApiBroadcastRecipient recipient = mRecipient;
        Map<String, DsApiImageInfo> profilePictureImages = null;
        DsApiUserOverview userUser = null;

        // Mask 0x6 means the recipient changed or a full refresh was asked for.
        if ((dirtyFlags & 0x6L) != 0) {



                // read recipient.user
                userUser = (recipient != null) ? recipient.user : null;


                if (userUser != null) {
                    // read recipient.user.displayName
                    nameStr = userUser.displayName;
                    // read recipient.user.userId
                    userId = userUser.userId;
                    // read recipient.user.profilePictureImages
                    profilePictureImages = userUser.profilePictureImages;
                }


                // read recipient.user.profilePictureImages != null
                hasProfilePicture = (profilePictureImages) != (null);
            // The bits 0x10 and 0x8 exist only in the local copy and record which way the avatar
            // decision goes.
            if((dirtyFlags & 0x6L) != 0) {
                if(hasProfilePicture) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // without profile pictures the avatar is shown only for a known user id
        boolean usePlaceholders = ((dirtyFlags & 0x8L) != 0) && ((userId) != (0));
        // For example, a user with no pictures and userId 42 gives bits 0x2|0x8, usePlaceholders
        // is true and the avatar is shown. With userId 0 it is hidden. Any user with a picture map
        // shows the avatar whatever the id.
        if ((dirtyFlags & 0x6L) != 0) {
            avatarVisible = hasProfilePicture ? true : usePlaceholders;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            ImageBindings.setVisible(this.avatarView, avatarVisible);
            // Runs together with the visibility call whenever the recipient is dirty, so a null
            // user passes null images, userId 0 and a null name.
            ImageBindings.setImageWithInfos(this.avatarView, profilePictureImages, "drawable/ic_user", null, userId, false, "circle", 0);
            TextViewBindingAdapter.setText(this.nameText, nameStr);
            ImageBindings.setVisibleForText(this.nameText, nameStr);
        }
        // Mask 0x5 means selected changed or a full refresh; the icon's visibility follows
        // selected alone.
        if ((dirtyFlags & 0x5L) != 0) {
            ImageBindings.setVisible(this.iconView, selected);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selected
        flag 1 (0x2L): recipient
        flag 2 (0x4L): null
        flag 3 (0x8L): recipient.user.profilePictureImages == null
        flag 4 (0x10L): recipient.user.profilePictureImages != null
    flag mapping end*/
}
