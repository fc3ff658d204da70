/*
 * Binds the profile edit screen to three variables: a ProfileEditFragment, a title and an avatar
 * image URL. Each setter stores its value, sets its own dirty bit and requests a rebind: fragment
 * 0x1, image URL 0x2, title 0x8, while invalidateAll uses 0x4. executeBindings tests masks over
 * those bits to choose which views to update. The fragment becomes the cover image's click target
 * through a cached ImageClickListener, and the URL goes to the avatar image through
 * ImageBindings.setImage.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class ProfileEditBinding2 extends com.garlevio.android.voicestorm.databinding.ProfileEditBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray sparseIds = new android.util.SparseIntArray();

    static {
        // Slots 3 and 4 are found by id. The root at 0 and slots 1 and 2 are found by binding tag,
        // which gives the five slots passed to mapBindings.
        sparseIds.put(R.id.profile_edit_camera, 3);
        sparseIds.put(R.id.profile_field_recycler_view, 4);
    }

    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView scrollView;
    /**
     * -1 sets every bit; the constructor's invalidateAll replaces it with 0x4.
     */
    private long dirtyFlags = -1;
    // The picture URL is a variable of this layout only; the base holds the fragment and title.
    @Nullable
    private java.lang.String imageUrl;
    // cached listener, reused across rebinds
    private ImageClickListener clickListener;

    public ProfileEditBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, sparseIds));
    }

    private ProfileEditBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands slots 3, 2, 1 and 4 to the base constructor in the order it declares them.
        // profileEditAvatarImage and profileEditCoverImage, used below, are inherited from the
        // base.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.FrameLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        // Clears the binding tags that mapBindings read to find these two images.
        this.profileEditAvatarImage.setTag(null);
        this.profileEditCoverImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 rather than OR-ing. 0x4 alone passes both the 0x5 and 0x6 masks, so a
            // full bind still updates the listener and the avatar.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 29, 68 and 52 match the ids each setter passes to notifyPropertyChanged. Any other
        // id returns false.
        if (29 == variableId) {
            setFragment((com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment) variable);
        } else if (68 == variableId) {
            setTitle((java.lang.String) variable);
        } else if (52 == variableId) {
            setImageUrl((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment Fragment) {
        // mFragment, and mTitle below, are fields of the base ProfileEditBinding.
        this.mFragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable java.lang.String title) {
        this.mTitle = title;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    /**
     * Not an override: this setter exists only here, so code holding the base type can set the URL
     * only through setVariable with id 52.
     */
    public void setImageUrl(@Nullable java.lang.String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment fragment = this.mFragment;
        java.lang.String imageUrl = this.imageUrl;

        // Stays null when fragment is null, which removes the cover image's click listener further
        // down.
        com.garlevio.android.voicestorm.databinding.ProfileEditBinding2.ImageClickListener fragmentOnImageClickAndroidViewViewOnClickListener = null;

        // 0x5 is the fragment bit 0x1 or the invalidate bit 0x4. Setting only the URL (0x2) leaves
        // the listener as it is.
        if ((dirtyFlags & 0x5L) != 0) {

            // The listener object is created on the first pass and re-pointed at the new fragment
            // on later ones, so repeated rebinds do not allocate new listeners.
            if (fragment != null) {
                // read fragment::onImageClick
                fragmentOnImageClickAndroidViewViewOnClickListener = (((clickListener == null) ? (clickListener = new com.garlevio.android.voicestorm.databinding.ProfileEditBinding2.ImageClickListener()) : clickListener).bindFragment(fragment));
            }
        }
        // 0x6 is the URL bit 0x2 or the invalidate bit 0x4. For example, after setImageUrl the
        // flags are 0x2: 0x2 & 0x6 is nonzero, so the avatar reloads, while 0x2 & 0x5 is zero, so
        // the listener is untouched. A null URL is passed to setImage unchanged.
        if ((dirtyFlags & 0x6L) != 0) {

            // Passes the URL together with fixed arguments that are the same on every bind.
            com.garlevio.android.voicestorm.ImageBindings.setImage(this.profileEditAvatarImage, imageUrl, "drawable/ic_user", null, 0, false, "circle", 0);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A non-null listener routes cover clicks to the fragment; null removes any earlier
            // handler.
            this.profileEditCoverImage.setOnClickListener(fragmentOnImageClickAndroidViewViewOnClickListener);
        }

    }

    /**
     * Forwards each click to the bound fragment's onImageClick, passing the clicked view.
     */
    public static class ImageClickListener implements android.view.View.OnClickListener {

        private com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment fragment;

        public ImageClickListener bindFragment(com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment fragment) {
            this.fragment = fragment;
            // Returning null for a null fragment lets executeBindings install no listener instead
            // of one that has no target.
            return this.fragment == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Relies on bindFragment having stored a non-null fragment; executeBindings installs
            // this listener only after such a call.
            this.fragment.onImageClick(view);
        }
    }
}
