/*
 * Binds one invited-contact row: the contact's address goes into one text view and its name into
 * another, and the name view is hidden when there is no name. setContact stores the contact, sets
 * bit 1 and requests a rebind, while invalidateAll sets bit 2. executeBindings acts when either
 * bit is set, reading and clearing the flags under the lock. The image, info layout and invited
 * label are only located, never bound.
 */
package com.garlevio.android.voicestorm.databinding;

import android.text.SpannableString;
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
import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemInvitedContactBinding extends ContactItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 3 to 5 are found by id. Slots 1 and 2 are the two text views found by binding tag,
        // and slot 0 is the root.
        viewsWithIds.put(R.id.invited_contact_image, 3);
        viewsWithIds.put(R.id.contact_info_layout, 4);
        viewsWithIds.put(R.id.invited_label, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ItemInvitedContactBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        SpannableString contactName = null;
        SpannableString contactEmail = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Contact contact = this.mContact;

        boolean contactNameValid = false;
        // A null contact leaves both strings null, so both text views are emptied and the name
        // view is hidden.
        if ((dirtyFlags & 3L) != 0L) {
            if (contact != null) {
                contactName = contact.name;
                contactEmail = contact.address;
            }
            // Example: a contact with an address but a null name shows the address and hides the
            // name view; when both are set, both are shown.
            contactNameValid = (contactName != null);
        }
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.firstText, contactEmail);
            TextViewBindingAdapter.setText(this.secondText, contactName);
            ImageBindings.setVisible(this.secondText, contactNameValid);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (mDirtyFlags != 0L);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Only id 15 is accepted, and it is the same id that setContact passes to
     * notifyPropertyChanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (15 == variableId) {
            setContact((Contact) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContact(@Nullable Contact contact) {
        this.mContact = contact;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ItemInvitedContactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, so slot 2 comes first and
        // slot 1 third. These indices must follow any change to the id table above.
        super(bindingComponent, root, 0, (DsTextView) bindings[2]
                , (LinearLayout) bindings[4]
                , (DsTextView) bindings[1]
                , (ImageView) bindings[3]
                , (DsTextView) bindings[5]
        );
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
