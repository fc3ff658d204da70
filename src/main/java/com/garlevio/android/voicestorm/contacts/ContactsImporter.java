/*
 * Reads the device's contacts through a ContentResolver in an AsyncTask and turns each email
 * address into an ImportedContact whose display name is built from the structured name parts.
 * ImportTask queries the Contacts table for ids and photo columns; for each contact it uses
 * queryData to query the Data table for emails and names, and getColumnValuesByName and
 * getFirstRowValues flatten those cursors into string arrays. A horizontal ProgressDialog shows
 * percent progress, and dismissing it cancels the task. When the task finishes, the dialog is
 * closed and the result is passed to the FragmentCallback along with the activity.
 */
package com.garlevio.android.voicestorm.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import com.garlevio.android.voicestorm.StringListBuilder;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.toyota.one.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsImporter {

    private static final String TAG = "i";

    /**
     * The map doubles as the set of addresses already imported, so an email shared by several
     * contacts yields only one ImportedContact.
     */
    public static class ImportResult {

        List<ImportedContact> contacts = new ArrayList<ImportedContact>();
        Map<String, String> photoUriByEmail = new HashMap<String, String>();
    }

    public static class ImportTask extends AsyncTask<Void, Integer, ImportResult> {
        ProgressDialog progressDialog;
        FragmentCallback callback;

        WeakReference<Activity> activityRef;

        public ImportTask(Activity activity, FragmentCallback callback) {
            this.callback = callback;
            // Only a weak reference to the activity is stored; doInBackground and onPostExecute
            // read it back through get().
            this.activityRef = new WeakReference<Activity>(activity);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(false);
            // A null number format hides the count label, so the bar shows only the percentage.
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(activity.getString(R.string.contacts_importing_mobile_contacts));
            // Any dismissal, including the one in onPostExecute, calls cancel(true); the import
            // loop checks isCancelled after each contact.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ImportTask.this.cancel(true);
                }
            });
        }


        @Override
        protected ImportResult doInBackground(Void... params) {
            // Assumes the activity is still reachable when the task starts.
            ContentResolver resolver = activityRef.get().getContentResolver();

            String[] looksupProjection = StringListBuilder.asArray(
                    ContactsContract.Contacts._ID
                    , ContactsContract.Contacts.PHOTO_ID
                    , ContactsContract.Contacts.PHOTO_FILE_ID
                    , ContactsContract.Contacts.PHOTO_URI
                    , ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
            );
            // Values are read later by column index: index 0 is _ID and index 3 is PHOTO_URI, so
            // the order of this projection must not change.
            Cursor contacts = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                    looksupProjection, null, null, null);
            ImportResult result = new ImportResult();
            if (contacts != null && contacts.moveToFirst()) {
                do {
                    String contactId = contacts.getString(0);

                    String[] emailProjection = StringListBuilder.asArray(ContactsContract.CommonDataKinds.Email.DATA);
                    // The resulting selection is MIMETYPE equal to the email item type AND the
                    // email contact-id column equal to this contact's id.
                    Cursor emails = queryData(resolver,
                            emailProjection,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                            contactId);
                    String[] emailAddresses = getColumnValuesByName(emails,
                            ContactsContract.CommonDataKinds.Email.DATA);
                    emails.close();

                    // In a do-while loop, continue jumps to the loop condition, so the cursor
                    // still moves on, but no progress is published for a contact without email.
                    if (emailAddresses == null || emailAddresses.length < 1) {
                        continue;
                    }

                    String[] nameProjection = StringListBuilder.asArray(
                            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                            ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
                    Cursor name = queryData(resolver,
                            nameProjection,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID,
                            contactId);
                    // Gives given, middle and family name in that order, or an empty array when
                    // the contact has no structured-name row.
                    String[] nameSegments = getFirstRowValues(name);
                    name.close();

                    for (String emailAddress : emailAddresses) {
                        // The first contact that has an address keeps it; later contacts with the
                        // same address are skipped.
                        if (result.photoUriByEmail.containsKey(emailAddress))
                            continue;

                        ImportedContact importedContact = new ImportedContact();

                        StringBuilder displayName = new StringBuilder();
                        // Null parts are skipped and the rest joined with single spaces: "A",
                        // null, "B" becomes "A B"; if every part is null, or there is no name row,
                        // the display name is null.
                        for (String nameSegment : nameSegments) {
                            if (nameSegment != null) {
                                if (displayName.length() > 0)
                                    displayName.append(" ");
                                displayName.append(nameSegment);
                            }
                        }
                        if (displayName.length() > 0)
                            importedContact.displayName = displayName.toString();
                        else
                            importedContact.displayName = null;
                        importedContact.email = emailAddress;

                        result.contacts.add(importedContact);
                        // Stores this contact's PHOTO_URI (column 3) for the address; it may be
                        // null.
                        result.photoUriByEmail.put(emailAddress, contacts.getString(3));
                    }

                    // The percentage comes from the 0-based cursor position: on row 2 of 4 it is
                    // (2+1)*100/4 = 75.
                    publishProgress((contacts.getPosition() + 1) * 100 / contacts.getCount());
                } while (contacts.moveToNext() && !isCancelled());

                contacts.close();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ImportResult result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            callback.invoke(activityRef.get(), result);

        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            if (progressDialog != null)
                progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        /**
         * Left empty, so a cancelled import drops its partial result; AsyncTask does not call
         * onPostExecute after cancellation, so the callback is never invoked.
         */
        @Override
        protected void onCancelled(ImportResult result) {
        }
    }

    public static class ImportedContact {
        public String displayName;
        public String email;
    }

    /**
     * Builds alternating column/value pairs, starting with MIMETYPE and the given type and
     * followed by the caller's pairs, and hands them to queryWithArgs.
     */
    static Cursor queryData(ContentResolver resolver, String[] projection, String mimeType, String... selectionParams) {
        Uri uri = ContactsContract.Data.CONTENT_URI;
        StringListBuilder selection = StringListBuilder.of(ContactsContract.Data.MIMETYPE, mimeType);
        selection.add(selectionParams);
        return queryWithArgs(resolver, uri, projection, selection.toArray());
    }

    static String[] getColumnValuesByName(Cursor cursor, String columnName) {
        // getColumnIndex returns -1 when the cursor has no column with this name.
        int column = cursor.getColumnIndex(columnName);
        return getColumnValues(cursor, column);
    }

    /**
     * Reads the given column from every row, from the first row on. Zero columns or more than one
     * column are only logged and do not stop the read; an empty cursor gives an empty array.
     */
    static String[] getColumnValues(Cursor cursor, int column) {
        int columns = cursor.getColumnCount();
        if (columns < 1) {
            Log.w(TAG, "getColumn: no columns");
        }
        if (1 < columns) {
            Log.w(TAG, "getColumn: more columns available: " + columns);
        }
        StringListBuilder result = StringListBuilder.of();
        if (cursor.moveToFirst()) {
            do {
                result.add(cursor.getString(column));
            } while (cursor.moveToNext());
        } else {
            Log.w(TAG, "getColumn: no rows");
        }
        return result.toArray();
    }

    static String[] getFirstRowValues(Cursor cursor) {
        int columns = cursor.getColumnCount();
        if (columns < 1) {
            Log.w(TAG, "getFirstRow: no columns");
        }
        StringListBuilder result = StringListBuilder.of();
        if (cursor.moveToFirst()) {
            // Only the first row is read; extra rows are logged and ignored.
            if (!cursor.isLast()) {
                Log.w(TAG, "getFirstRow: more rows available: " + cursor.getCount());
            }
            for (int i = 0; i < columns; i++) {
                result.add(cursor.getString(i));
            }
        } else {
            Log.w(TAG, "getFirstRow: no rows");
        }
        return result.toArray();
    }

    /**
     * Expects column/value pairs, so an even number of arguments; an odd count reads past the end
     * of the array. Each pair becomes "column = ?", and the pairs are joined with AND while the
     * values go in as bind arguments: (mimetype, t, contact_id, 7) gives "mimetype = ? AND
     * contact_id = ?" with arguments [t, 7]. With no pairs the selection is an empty string.
     */
    static Cursor queryWithArgs(ContentResolver resolver, Uri uri, String[] projection, String... selectionParams) {
        StringBuilder clause = new StringBuilder();
        StringListBuilder selectionArgs = StringListBuilder.of();

        for (int i = 0; i < selectionParams.length; i += 2) {
            if (clause.length() > 0)
                clause.append(" AND ");

            clause.append(selectionParams[i]);
            clause.append(" = ?");

            selectionArgs.add(selectionParams[i + 1]);
        }

        return resolver.query(uri, projection, clause.toString(), selectionArgs.toArray(), null);
    }

}
