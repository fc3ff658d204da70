/*
 * Holds one invite candidate: an address, an optional display name, a label set from the photo
 * path, and flags for selection and filter matching. Identity is the address compared ignoring
 * case, so list lookups treat differently-cased copies as one contact. Parceling writes the
 * address, name and label, and the Parcel constructor reads them back in the same order.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.Random;

public class Contact implements Parcelable {

  public SpannableString name;
  public SpannableString address;
  public long contactId;
  public String label;
  public boolean checked;
  public boolean matchesQuery;
  /**
   * Shared counter starting between 1 and 10; each of the first two constructors takes the next
   * value.
   */
  private static long nextId = new Random().nextInt(10) + 1; // ids start at a random value

  public Contact(ContactsImporter.ImportedContact contact, String photoPath) {
    this.address = toSpannable(contact.email);
    this.name = toSpannable(contact.displayName);
    this.contactId = nextId++;
    this.label = photoPath;
  }

  public Contact(String emailAddress) {
    this.address = toSpannable(emailAddress);
    this.name = null;
    this.contactId = nextId++;
    this.label = null;
  }

  protected Contact(Parcel in) {
    address = (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    name = (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    label = in.readString();
  }

  public static final Creator<Contact> CREATOR = new Creator<Contact>() {
    @Override
    public Contact createFromParcel(Parcel in) {
      return new Contact(in);
    }

    @Override
    public Contact[] newArray(int size) {
      return new Contact[size];
    }
  };

  private static SpannableString toSpannable(CharSequence text) {
    return text == null ? null : new SpannableString(text);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    return this == obj || obj != null && ((Contact) obj).address.toString().equalsIgnoreCase(address.toString());
  }

  @Override
  public int hashCode() {
    String text = address.toString();
    int hash = 0;
    for (int i = 0; i < text.length(); i++) {
      // Folding each character through upper then lower case gives equal hashes to addresses that
      // equalsIgnoreCase treats as equal.
      hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
    }
    return hash;
  }

  @Override
  public String toString() {
    return "Contact{" +
            name + ", " + address + ", " + (checked ? "Checked" : "Not checked") +
            '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the read order in the Parcel constructor.
    TextUtils.writeToParcel(address, dest, flags);
    TextUtils.writeToParcel(name, dest, flags);
    dest.writeString(label);
  }
}
