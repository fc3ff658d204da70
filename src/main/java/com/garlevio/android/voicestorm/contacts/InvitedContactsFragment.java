/*
 * Lists the contacts passed in through fragment arguments and marks each as invited or not
 * invited. onCreate reads the parcelable list stored under SELECTED_CONTACTS_KEY, and onCreateView
 * attaches a vertical RecyclerView to an InvitedContactsAdapter over that list. Each row gets the
 * contact through data binding, loads its avatar, and sets a status line from the contact's
 * checked flag.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.databinding.ContactItemBinding;
import com.garlevio.android.voicestorm.databinding.InvitedContactsBaseBinding;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

public class InvitedContactsFragment extends HelperFragment {

    public final static String FRAGMENT_TAG = InvitedContactsFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * The caller must put an ArrayList of Contact under this key in the fragment arguments;
     * onCreate reads it from there.
     */
    public final static String SELECTED_CONTACTS_KEY = FRAGMENT_TAG + "SELECTED_CONATCTS";

    /**
     * Replaced in onCreate by the list from the arguments, so the adapter shows the caller's
     * contacts.
     */
    private List<Contact> contacts = new ArrayList<>();
    private InvitedContactsBaseBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments that carry this key; the adapter calls size on the result without a
        // null check.
        contacts = getArguments().getParcelableArrayList(SELECTED_CONTACTS_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = InvitedContactsBaseBinding.inflate(inflater, container, false);
        binding.mContactsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        InvitedContactsAdapter invitedContactsAdapter = new InvitedContactsAdapter(contacts);
        binding.mContactsList.setAdapter(invitedContactsAdapter);
        return binding.getRoot();
    }

    class InvitedContactsAdapter extends RecyclerView.Adapter {

        List<Contact> contacts;

        public InvitedContactsAdapter(List<Contact> contacts) {
            this.contacts = contacts;
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            InvitedContactViewHolder invitedContactViewHolder = (InvitedContactViewHolder) holder;
            Contact contact = contacts.get(position);
            // Null entries in the list are not bound.
            if (contact != null) {
                invitedContactViewHolder.bind(contact);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated from the data-binding class, and the holder keeps the binding to
            // reach avatarImage and thirdText.
            return new InvitedContactsAdapter.InvitedContactViewHolder(ContactItemBinding.inflate(LayoutInflater.from(getContext()), parent, false));
        }

        class InvitedContactViewHolder extends RecyclerView.ViewHolder {
            ContactItemBinding binding;

            public InvitedContactViewHolder(ContactItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            void bind(Contact contact) {
                binding.setContact(contact);

                ImageLoader.loadAvatarUrl(binding.avatarImage, contact.label, contact.contactId);
                // A checked contact counts as invited and gets a gray label; an unchecked one gets
                // a red "not invited" label. Both branches set the text and the color, so a
                // recycled row never keeps the previous contact's status.
                if (contact.checked) {
                    binding.thirdText.setText(R.string.label_contact_invited);
                    binding.thirdText.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_gray));
                } else {
                    binding.thirdText.setText(R.string.label_contact_not_invited);
                    binding.thirdText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_700));
                }
            }
        }
    }
}
