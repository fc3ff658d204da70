/*
 * Lets the user pick device contacts or typed email addresses, sends invitations and reports the
 * result. When the view is built it checks the contacts permission and asks the retained
 * ContactsTaskFragment to import device contacts. The result arrives in onGetMobileContacts, which
 * fills allContacts and the shared cache and shows the list. Typing in the invite editor filters
 * the list by word-start matches, or offers to add a typed valid email. Row checks, select-all and
 * editor mentions keep selectedContacts in step. The done item splits the selected addresses by
 * registration privacy, sends the allowed ones through the task fragment, and shows the counts in
 * a dialog that opens the invited list or finishes the activity.
 */
package com.garlevio.android.voicestorm.contacts;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.toyota.one.R;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Acts as its own listener for mention changes in the editor, row checks from the adapter and
 * editor text changes.
 */
public class ChooseContactsFragment extends HelperFragment implements MentionsEditText.MentionWatcher, ContactListAdapter.ContactSelectionListener, TextWatcher {

  public static final String FRAGMENT_TAG = ChooseContactsFragment.class.getName() + ".FRAGMENT_TAG";
  /**
   * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
   */
  private static final int PERMISSION_CONTACTS = 52;

  private RecyclerView contactsList;
  private LinearLayout headerView;
  private LinearLayout addEmailLayout;
  private CheckedTextView selectAllCheckbox;
  private RichUserEditorView inviteEditor;
  private TextView addEmailLabel;
  private TextView noMatchLabel;
  private ImageView doneSymbol;
  private TextView noContactsLabel;
  private DialogFragment loadingDialog;

  /**
   * Set when the grant arrives while the fragment is not resumed; onResume runs the fetch and
   * clears it.
   */
  private boolean permissionPending;
  /**
   * Read by onPrepareOptionsMenu to show or hide the done item; cleared while an invite runs and
   * set again by showInviteResult.
   */
  private boolean doneVisible = true;
  private ContactListAdapter adapter;
  /**
   * Imported device contacts in import order; filtering writes matchesQuery onto these same
   * objects.
   */
  private List<Contact> allContacts = new ArrayList<>();
  /**
   * Holds no duplicates under Contact.equals, which compares addresses ignoring case, because each
   * add checks contains first.
   */
  private List<Contact> selectedContacts = new ArrayList<>();
  /**
   * Kept as fields so that onInviteContacts can build the result dialog after the asynchronous
   * call returns.
   */
  private List<String> inviteEmails;
  private List<String> skippedEmails;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call onCreateOptionsMenu is not invoked, and the done item never appears.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_done, menu);
    getHelperActivity().refreshMenuTint();
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_choose_contacts, container, false);

    if (v == null)
      return null;

    contactsList = v.findViewById(R.id.contacts_list);
    // Without the list the fragment has no view, and the permission request below is skipped.
    if (contactsList == null)
      return null;

    headerView = v.findViewById(R.id.header_view);
    addEmailLayout = v.findViewById(R.id.add_email_layout);
    addEmailLabel = v.findViewById(R.id.add_email_label);
    noMatchLabel = v.findViewById(R.id.no_match_found);
    doneSymbol = v.findViewById(R.id.done_symbol);
    doneSymbol.setColorFilter(VoiceStormApp.getAccentColor());

    // The divider is one density-independent pixel, converted to pixels for this screen.
    int dividerSize = Utilities.dpToPx(getActivity(), 1.0F);
    int dividerColor = ContextCompat.getColor(getContext(), R.color.container_border);
    contactsList.addItemDecoration(new ContactListAdapter.ContactDividerDecoration(dividerSize, dividerColor));

    contactsList.setLayoutManager(new LinearLayoutManager(getActivity()));

    inviteEditor = v.findViewById(R.id.invite_editor_view);
    // The handler filters the list itself and returns an empty list, so the editor gets no
    // suggestions of its own.
    inviteEditor.setQueryTokenReceiver(queryToken -> handleQueryToken(queryToken));
    inviteEditor.addMentionsListener(this);
    inviteEditor.addTextWatcher(this);
    inviteEditor.setHint(R.string.invite_contacts_search_member_hint);
    selectAllCheckbox = v.findViewById(R.id.label_select_all);
    selectAllCheckbox.setTextColor(VoiceStormApp.getAccentColor());
    selectAllCheckbox.setOnClickListener(view -> onSelectAllClicked(view));
    noContactsLabel = v.findViewById(R.id.no_contacts_label);

    // Either starts the import now or defers it to onRequestPermissionsResult.
    requestContactsPermission();
    return v;
  }

  private List handleQueryToken(QueryToken queryToken) {
    noContactsLabel.setVisibility(View.GONE);
    updateContactList(queryToken.getKeywords().trim());
    return Collections.emptyList();
  }

  /**
   * The new state is the negation of the current one, and it is set before setAllChecked so the
   * adapter receives it; clicks do nothing until contacts are loaded.
   */
  private void onSelectAllClicked(View view) {
    if (adapter != null) {
      updateSelectAllState(!selectAllCheckbox.isChecked());
      adapter.setAllChecked(selectAllCheckbox.isChecked());
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Clearing the editor restores the full list; because "reset" is non-empty, showContacts
    // builds a new adapter.
    if (s.toString().isEmpty())
      showContacts(allContacts, "reset");

    // A newline means Enter was pressed, so the current token is tried as an email address.
    if (s.toString().contains("\n"))
      addTypedContact();
  }

  private void addTypedContact() {
    String address = inviteEditor.getCurrentTokenString().replace("\n", "").trim();
    if (Utilities.isValidEmail(address)) {
      Contact contact = new Contact(address);
      addEmailLayout.setVisibility(View.GONE);
      // Goes through the same path as a row check so the mention and selectedContacts change
      // together; an address that is already selected only removes the typed token.
      onContactCheckedChanged(contact, true);
    }
  }

  @CallbackKeep
  public void onGetMobileContacts(ContactsImporter.ImportResult result) {
    if (result.contacts != null && !result.contacts.isEmpty()) {
      noContactsLabel.setVisibility(View.GONE);
      loadDeviceContacts(result);
    }
    else
      noContactsLabel.setVisibility(View.VISIBLE);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_done:
        if (adapter != null) {
          doneVisible = false;
          // The loading dialog is shown first and is dismissed by showInviteResult.
          loadingDialog = GenericDialogFragment.showNonRetainedDialog(getHelperActivity(), null, true);

          // With nothing selected only the item is disabled; otherwise every selected address goes
          // to exactly one of the two lists.
          if (Utilities.isEmptyList(selectedContacts))
            item.setEnabled(false);
          else {
            inviteEmails = new ArrayList<>();
            skippedEmails = new ArrayList<>();
            DsApiEnums.RegistrationPrivacyTypeEnum registrationPrivacy = DsApiSettings.getInstance().getCommunitySettings()
                    .getRegistrationPrivacyType();

            for (Contact contact : selectedContacts) {
              if (registrationPrivacy == DsApiEnums.RegistrationPrivacyTypeEnum.Public
                      || isWhitelistedDomain(contact.address.toString())) {
                inviteEmails.add(contact.address.toString());
                contact.checked = true;
              }
              else {
                skippedEmails.add(contact.address.toString());
                contact.checked = false;
              }
            }

            // If nothing is invitable, the result dialog appears at once with zero invites;
            // otherwise onInviteContacts shows it after the call.
            if (!Utilities.isEmptyList(inviteEmails))
              inviteContactsConfirmed(inviteEmails);
            else
              showInviteResult(inviteEmails, skippedEmails);
          }
        }
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);

    MenuItem doneItem = menu.findItem(R.id.menu_done);
    Drawable colorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_done_white_selector);

    if (selectedContacts == null || selectedContacts.size() < 0)
      colorDrawable.mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.primary_gray), PorterDuff.Mode.SRC_ATOP);

    // Enabled only when at least one contact is selected; invalidateOptionsMenu calls from the
    // check handlers re-run this method.
    doneItem.setEnabled(selectedContacts != null && selectedContacts.size() > 0);
    doneItem.setIcon(colorDrawable);
    doneItem.setVisible(doneVisible);

    getHelperActivity().refreshMenuTint();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      case PERMISSION_CONTACTS:
        // An empty results array means the request was interrupted, so nothing changes.
        if (grantResults.length == 0)
          break;
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          if (isResumed())
            fetchDeviceContacts();
          else
            permissionPending = true;   // will be handled on resume
        }
        else if (grantResults[0] == PackageManager.PERMISSION_DENIED)
          noContactsLabel.setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs the fetch deferred by the permission result once, then clears the flag so a later
    // resume does not import again.
    if (permissionPending) {
      fetchDeviceContacts();
      permissionPending = false;
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }


  private void requestContactsPermission() {
    // When already granted the import starts at once; otherwise the answer comes back with
    // PERMISSION_CONTACTS.
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
      fetchDeviceContacts();
    else
      requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_CONTACTS);
  }

  private void fetchDeviceContacts() {
    // The callback names the handler as a string, so it must match onGetMobileContacts exactly.
    ContactsTaskFragment.getOrCreate(getFragmentManager()).fetchMobileContacts(getActivity(), createCallback("onGetMobileContacts"));
  }

  /**
   * Appends to allContacts; the label is the photo URI for that email, or null when none was
   * found, and the cache then holds the whole list.
   */
  private void loadDeviceContacts(ContactsImporter.ImportResult result) {
    if (result != null) {
      for (ContactsImporter.ImportedContact phoneContact : result.contacts) {
        String photoUri = result.photoUriByEmail.get(phoneContact.email);
        Contact contact = new Contact(phoneContact, photoUri);
        allContacts.add(contact);
      }

      VoiceStormCache.setContacts(allContacts);
    }

    // A null filter shows the cached list unfiltered.
    updateContactList(null);
  }

  /**
   * An empty or null filter shows the cache; otherwise contacts are marked by filterContacts and
   * the matches are collected. When nothing matches, a valid email query offers an add-address
   * row, and any other query shows a no-match label.
   */
  private void updateContactList(String filterText) {
    List<Contact> foundContacts = new ArrayList<>();

    if (TextUtils.isEmpty(filterText))
      foundContacts = VoiceStormCache.getContacts();
    else {
      filterContacts(filterText);
      for (Contact contact : allContacts) {
        if (contact.matchesQuery)
          foundContacts.add(contact);
      }
    }

    if (foundContacts == null || foundContacts.isEmpty()) {
      String query = filterText;
      if (!TextUtils.isEmpty(query)) {
        if (Utilities.isValidEmail(query)) {
          addEmailLayout.setVisibility(View.VISIBLE);
          addEmailLabel.setText(R.string.add_address);
          noMatchLabel.setVisibility(View.GONE);
          contactsList.setVisibility(View.GONE);
          headerView.setVisibility(View.GONE);
          // Tapping the row selects the typed address, then redraws the full list with the query
          // as filter text, which forces a new adapter.
          addEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              addTypedContact();
              showContacts(allContacts, query);
            }
          });
        }
        else {
          addEmailLayout.setVisibility(View.GONE);
          noMatchLabel.setText(getString(R.string.label_no_match_found, filterText));
          noMatchLabel.setVisibility(View.VISIBLE);
          contactsList.setVisibility(View.GONE);
          headerView.setVisibility(View.GONE);
        }
      }
    }
    else {
      showContacts(foundContacts, filterText);
    }
  }

  private void filterContacts(String filterText) {
    Pattern pattern = null;
    filterText = filterText.replace(".", "\\.");

    if (!TextUtils.isEmpty(filterText)) {
      try {
        pattern = Pattern.compile("\\b" + filterText, Pattern.CASE_INSENSITIVE);
      }
      catch (PatternSyntaxException pse) {
        Log.d("filterQuery", "PatternSyntaxException: " + pse.getMessage());
        return;
      }
    }

    // A null pattern makes every contact match.
    for (Contact contact : allContacts) {
      contact.matchesQuery = matchesFilter(contact, pattern);
    }
  }

  private static boolean isWhitelistedDomain(@NonNull String address) {
    final String domain = address.substring(address.indexOf("@") + 1);

    for (String whitelistedDomain : DsApiSettings.getInstance().getCommunitySettings().whiteListDomains) {
      if (domain.contentEquals(whitelistedDomain))
        return true;
    }

    return false;
  }

  /**
   * Removes every span so highlights from an earlier query do not remain.
   */
  private static void clearSpans(SpannableString spanString) {
    int len = spanString.length();
    Object[] oldSpans = spanString.getSpans(0, len, Object.class);
    if (oldSpans != null) {
      for (Object span : oldSpans)
        spanString.removeSpan(span);
    }
  }

  /**
   * Returns false for a null string, true for a null pattern, and otherwise true only if at least
   * one match is found; each match gets a StyleSpan. The spans go onto the object passed in, so a
   * contact's stored address keeps them.
   */
  private static boolean applyHighlight(SpannableString spanString, Pattern pattern) {
    boolean match = false;

    if (spanString != null) {
      clearSpans(spanString);

      if (pattern != null) {
        Matcher matcher = pattern.matcher(spanString);

        while (matcher.find()) {
          spanString.setSpan(new StyleSpan(Typeface.NORMAL), matcher.start(0), matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          match = true;
        }
      }
      else
        match = true;
    }

    return match;
  }

  /**
   * The name is split on single spaces and the loop stops at the first part that matches; those
   * parts are temporary copies, so only the address keeps its highlight. The address is always
   * tested, and a contact with no name matches on the address alone.
   */
  private static boolean matchesFilter(Contact contact, Pattern filterPattern) {
    boolean matchName = false;
    boolean matchAddress;

    if (contact.name != null && !contact.name.toString().trim().isEmpty()) {
      String[] nameParts = contact.name.toString().split(" ");

      for (String part : nameParts) {
        if (part == null || TextUtils.isEmpty(part))
          continue;

        SpannableString spanString = new SpannableString(part);
        // The assignment records the result and ends the loop on the first match.
        if (matchName = applyHighlight(spanString, filterPattern)) {
          break;
        }
      }
    }

    matchAddress = applyHighlight(contact.address, filterPattern);
    return matchAddress || matchName;
  }

  private void showContacts(List<Contact> contacts, String filterText) {
    // An empty list falls back to the cache.
    if (contacts.isEmpty())
      contacts = VoiceStormCache.getContacts();

    // A new adapter is built only when none exists or a filter text is given; an existing adapter
    // is kept when the text is null or empty.
    if (adapter == null || !TextUtils.isEmpty(filterText)) {
      adapter = new ContactListAdapter(contacts, this);

      contactsList.setVisibility(contacts == null || contacts.size() == 0 ? View.GONE : View.VISIBLE);
      headerView.setVisibility(contacts == null || contacts.size() == 0 ? View.GONE : View.VISIBLE);
      contactsList.setAdapter(adapter);
      noMatchLabel.setVisibility(View.GONE);
      addEmailLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onContactCheckedChanged(Contact contact, boolean checked) {
    if (checked) {
      if (selectedContacts.contains(contact))
        inviteEditor.removeCurrentToken();
      else {
        // Read before the mention is inserted, so it holds what the user had typed.
        String currentTokenString = inviteEditor.getCurrentTokenString().trim();
        inviteEditor.insertContactMention(contact);
        selectedContacts.add(contact);
        if (!currentTokenString.isEmpty()) { // update filter list
          showContacts(allContacts, currentTokenString);
        }
      }
    }
    else if (selectedContacts.contains(contact)) {
      selectedContacts.remove(contact);
      inviteEditor.removeContactMention(contact);
    }

    // Select-all shows as checked only when every imported contact is selected;
    // invalidateOptionsMenu re-runs onPrepareOptionsMenu to update the done item.
    updateSelectAllState(selectedContacts.containsAll(allContacts));
    getActivity().invalidateOptionsMenu();
  }

  @Override
  public void onAllCheckedChanged(List<Contact> contacts, boolean checked) {
    if (checked) {
      for (Contact contact : contacts) {
        if (selectedContacts.contains(contact))
          continue;
        inviteEditor.insertContactMention(contact);
        // Contacts already selected are skipped above, so no duplicates are added.
        selectedContacts.add(contact);
      }
    }
    else {
      selectedContacts.removeAll(contacts);
      if (selectedContacts.isEmpty())
        inviteEditor.setText(null);
      else
        inviteEditor.removeContactMentions(contacts);
    }

    updateSelectAllState(selectedContacts.containsAll(allContacts));
    getActivity().invalidateOptionsMenu();
  }

  private void updateSelectAllState(boolean checked) {
    // Keeps the checkbox state and its label in step.
    selectAllCheckbox.setChecked(checked);
    selectAllCheckbox.setText(checked ? R.string.contacts_unselect_all : R.string.contacts_select_all);
  }

  @Override
  public void onMentionAdded(@NonNull Mentionable mentionable, @NonNull String text, int syStart, int syEnd) {
    // do nothing
  }

  @Override
  public void onMentionPartiallyDeleted(@NonNull Mentionable mentionable, @NonNull String text, int syStart, int syEnd) {
    // do nothing
  }

  @Override
  public void onMentionDeleted(@NonNull Mentionable mentionable, @NonNull String text, int syStart, int syEnd) {
    long contactId = ((RichUserEditorView.UserMention) mentionable).getUserId();
    if (adapter != null && adapter.deselectContact(contactId)) {
      // do nothing
    }
    else {
      // The loop walks backwards so removing by index skips no element.
      for (int i = selectedContacts.size() - 1; i >= 0; i--) {
        if (selectedContacts.get(i).contactId == contactId)
          selectedContacts.remove(i);
      }
    }
  }

  @CallbackKeep
  private void inviteContactsConfirmed(List<String> emails) {
    if (emails != null && !emails.isEmpty()) {
      ContactsTaskFragment.getOrCreate(getFragmentManager()).inviteContacts(emails, createCallback("onInviteContacts"));
    }
  }

  @CallbackKeep
  private void onInviteContacts(DsApiResponse<DsApiSuccess> response, List<String> emails) {
    if (ApiUtils.isSuccessful(response))
      showInviteResult(inviteEmails, skippedEmails);
    else
      handleErrors(true, getResources().getString(R.string.error_default),
              createCallback("inviteContactsConfirmed").setArgs(emails),
              response.error);
  }

  /**
   * The dialog title and message use plural resources with the counts, for example 3 invited and 1
   * skipped. It cannot be cancelled, so the user must pick a button.
   */
  private void showInviteResult(List<String> validEmails, List<String> invalidEmails) {
    doneVisible = true;

    if (loadingDialog != null)
      loadingDialog.dismissAllowingStateLoss();

    CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(getContext());

    builder.applyTitleText(getResources().getQuantityString(R.plurals.contacts_success_message, validEmails.size(), validEmails.size()));
    builder.applyMessage(getResources().getQuantityString(R.plurals.contacts_failure_message, invalidEmails.size(), invalidEmails.size()));

    builder.applyPositiveButtonRes(R.string.invite_contacts_positive_button, (dialogInterface, i) ->
            openInvitedContacts(dialogInterface, i));
    builder.applyNegativeButtonRes(R.string.invite_contacts_negative_button, (dialogInterface, i) ->
            closeAfterInvite(dialogInterface, i));

    builder.applyCancelable(false);
    builder.create().show();
  }

  private void openInvitedContacts(DialogInterface dialog, int which) {
    // Passes every selected contact, skipped ones included; the checked flags set on done tell
    // them apart. The cast holds because the field is always an ArrayList.
    Bundle params = new BundleBuilder()
            .putParcelableList(InvitedContactsFragment.SELECTED_CONTACTS_KEY, (ArrayList) selectedContacts)
            .getBundle();

    Fragment fragment = new InvitedContactsFragment();
    fragment.setArguments(params);

    if (getFragmentManager() != null)
      getFragmentManager().beginTransaction().replace(getId(), fragment,
              InvitedContactsFragment.FRAGMENT_TAG).commit();

    dialog.dismiss();
  }

  private void closeAfterInvite(DialogInterface dialog, int which) {
    dialog.dismiss();

    // Closes the host activity after the dialog is dismissed.
    if (getActivity() != null)
      getActivity().finish();
  }
}
