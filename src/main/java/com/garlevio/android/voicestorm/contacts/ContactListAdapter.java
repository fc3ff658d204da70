/*
 * Shows a list of contacts as checkable rows in a RecyclerView and reports selection changes to a
 * listener. The adapter keeps the contact list it is given and writes each contact's checked flag
 * directly, both when a row is tapped (ContactViewHolder.onClick) and for bulk changes through
 * setAllChecked or deselectContact, then calls the listener. Every row uses view type 0, and
 * ContactDividerDecoration relies on that to cast holders and to leave out the divider under the
 * row bound as last. The divider decision depends on bind having run, because bind is where the
 * last-row flag is set.
 */
package com.garlevio.android.voicestorm.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.util.ImageLoader;
import com.toyota.one.R;

import java.util.List;

/**
 * The list passed to the constructor is kept by reference, so checked flags written here show up
 * in the caller's list too.
 */
class ContactListAdapter extends RecyclerView.Adapter {

    private List<Contact> contacts;
    /**
     * May be null; both notify helpers check for that before calling it.
     */
    private ContactSelectionListener listener;

    public ContactListAdapter(List<Contact> contacts, ContactSelectionListener listener) {
        this.contacts = contacts;
        this.listener = listener;
    }

    private void notifyAllCheckedChanged(List<Contact> contacts, boolean isChecked) {
        if (listener != null) {
            listener.onAllCheckedChanged(contacts, isChecked);
        }
    }

    private void notifyContactCheckedChanged(Contact contacts, boolean isChecked) {
        if (listener != null) {
            listener.onContactCheckedChanged(contacts, isChecked);
        }
    }

    /**
     * Sets the flag on every contact first, then sends one onAllCheckedChanged with the whole list
     * rather than one callback per contact.
     */
    private void applyAllChecked(boolean isChecked) {
        for (Contact contact : contacts) {
            contact.checked = isChecked;
        }
        notifyAllCheckedChanged(contacts, isChecked);
    }

    @Override
    public int getItemCount() {

        // Returns 0 for a null or empty list, so a null list simply shows no rows.
        int itemCount = 0;

        if (contacts != null && !contacts.isEmpty()) {
            itemCount += contacts.size();
        }
        return itemCount;
    }


    /**
     * The model is updated before rows are rebound, so each rebound checkbox reads the new flag;
     * with 5 contacts, positions 0 through 4 are rebound. Unlike getItemCount, this needs a
     * non-null list.
     */
    public void setAllChecked(boolean isChecked) {
        applyAllChecked(isChecked);
        notifyItemRangeChanged(0, contacts.size());
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The second argument is true only for position size-1, which tells the divider decoration
        // to skip that row.
        if (contacts != null && !contacts.isEmpty()) {
            ((ContactViewHolder)holder).bind(contacts.get(position), position == contacts.size() - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        if(context == null){
            return null;
        }
        // getItemViewType returns 0 for every position, so only the first case is reached.
        switch (viewType) {

            case 0:
                View contactView = LayoutInflater.from(context).inflate(R.layout.item_contacts, parent, false);
                return new ContactViewHolder(contactView);

            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }


    private class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView avatar;
        private TextView nameView;
        private TextView emailView;
        private CompoundButton checkBox;
        private boolean lastItem;

        public ContactViewHolder(View view) {
            super(view);
            // The checkbox is made neither clickable nor focusable so a tap anywhere on the row
            // reaches onClick, which toggles the box and updates the contact and the listener
            // together.
            if (itemView != null) {
                avatar = (ImageView) itemView.findViewById(R.id.item_contact_profile_image);
                nameView = (TextView) itemView.findViewById(R.id.item_contact_name);
                emailView = (TextView) itemView.findViewById(R.id.item_contact_email);
                checkBox = (CompoundButton) itemView.findViewById(R.id.item_contact_invited);
                checkBox.setClickable(false);
                checkBox.setFocusable(false);
            }
        }

        public void bind(Contact contactsCell, boolean isLastItem) {
            // Stored so the divider decoration can read it through isLastItem after binding.
            lastItem = isLastItem;

            if(!TextUtils.isEmpty(contactsCell.name)) {
                nameView.setText(contactsCell.name);
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(contactsCell.address)) {
                emailView.setText(contactsCell.address);
            }

            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(contactsCell.checked);

            ImageLoader.loadAvatarUrl(avatar, contactsCell.label, contactsCell.contactId);
            // Re-setting the listener on every bind costs nothing, because onClick looks up the
            // row's position at click time rather than capturing it here.
            itemView.setOnClickListener(this);
        }

        public boolean isLastItem() {
            return lastItem;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is negative when the holder is not tied to an item, so the range
            // check drops clicks made while an update is pending.
            int position = getAdapterPosition();
            if (position < 0 || position >= contacts.size())
                return;
            // The toggled checkbox is the source of the new value, which is then copied into the
            // contact and passed to the listener.
            checkBox.toggle();
            contacts.get(position).checked = checkBox.isChecked();
            notifyContactCheckedChanged(contacts.get(position), checkBox.isChecked());
        }
    }

    /**
     * Reserves space below each contact row except the last and paints a solid bar of dividerColor
     * into that space.
     */
    static class ContactDividerDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        private int dividerColor;

        public ContactDividerDecoration(int dividerHeight, int dividerColor) {
            this.dividerHeight = dividerHeight;
            this.dividerColor = dividerColor;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The Rect is reused between calls, so it is cleared before any offset is set.
            outRect.setEmpty();
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
            // The cast is valid because type 0 is the only type this adapter creates; the last row
            // gets no bottom offset, so no gap follows the list.
            if (viewHolder.getItemViewType() == 0 && !((ContactViewHolder) viewHolder).isLastItem()) {
                outRect.bottom = dividerHeight;
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The divider runs across the parent's width, inside its left and right padding.
            int dividerLeft = parent.getPaddingLeft();
            int dividerRight = parent.getWidth() - parent.getPaddingRight();

            Paint dividerPaint = new Paint();
            dividerPaint.setStyle(Paint.Style.FILL);
            dividerPaint.setColor(dividerColor);

            int childCount = parent.getChildCount();

            for (int childViewIndex = 0; childViewIndex < childCount; childViewIndex++) {
                View childView = parent.getChildAt(childViewIndex);
                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(childView);
                // Draw a divider below every contact row except the last one
                if (viewHolder.getItemViewType() == 0 && !((ContactViewHolder) viewHolder).isLastItem()) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                    // The bar starts just below the child's bottom margin, in the space
                    // getItemOffsets reserved: a child whose bottom is at 120 with a 4px margin
                    // and a 2px divider gets a bar from 124 to 126.
                    int dividerTop = childView.getBottom() + params.bottomMargin;
                    c.drawRect(dividerLeft, dividerTop, dividerRight, dividerTop + dividerHeight, dividerPaint);
                }
            }
        }
    }

    /**
     * Clears the first contact whose id matches, rebinds its row and notifies the listener,
     * returning true; returns false for a null or empty list or when no id matches. Later contacts
     * with the same id are left unchanged.
     */
    public boolean deselectContact(long contactId) {
        if(contacts != null && contacts.size() > 0) {
            for(int i = 0; i < contacts.size(); i ++) {
                if(contacts.get(i).contactId == contactId) {
                    // The rebind runs on a later layout pass, so the row still shows the flag
                    // cleared on the next line.
                    notifyItemChanged(i);
                    contacts.get(i).checked = false;
                    notifyContactCheckedChanged(contacts.get(i), false);
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * onAllCheckedChanged receives the adapter's own list, with every flag already set to the new
     * value.
     */
    public interface ContactSelectionListener {
        void onAllCheckedChanged(List<Contact> contacts, boolean isSelected);
        void onContactCheckedChanged(Contact contact, boolean isSelected);
    }
}
