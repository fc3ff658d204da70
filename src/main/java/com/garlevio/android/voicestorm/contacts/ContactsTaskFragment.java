/*
 * Headless retained fragment that runs the contact import and the invite request off the UI
 * thread. getOrCreate finds the instance by tag, or adds a retained one. fetchMobileContacts
 * starts the import task on the thread pool. inviteContacts queues a network job that calls the
 * registration-check endpoint and passes the response and the emails to the callback through
 * runOrQueue.
 */
package com.garlevio.android.voicestorm.contacts;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.List;

public class ContactsTaskFragment extends TaskFragment {

  public static final String CONTACTS_TASK_TAG = ContactsTaskFragment.class.getName() + ".FRAGMENT_TAG";

  public static ContactsTaskFragment getOrCreate(FragmentManager fragmentManager) {
    // Looking up by tag lets repeated calls share one instance.
    ContactsTaskFragment contactsFragment = (ContactsTaskFragment) fragmentManager.findFragmentByTag(CONTACTS_TASK_TAG);
    if (contactsFragment == null) {
      contactsFragment = new ContactsTaskFragment();
      // Retained so the instance survives configuration changes while work is running.
      contactsFragment.setRetainInstance(true);
      fragmentManager.beginTransaction().add(contactsFragment, CONTACTS_TASK_TAG).commit();
    }

    return contactsFragment;
  }

  public void fetchMobileContacts(Activity activity, FragmentCallback callback) {
    ContactsImporter.ImportTask importTask = new ContactsImporter.ImportTask(activity, callback);
    // THREAD_POOL_EXECUTOR runs the import in parallel instead of on the serial default executor.
    importTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  public void inviteContacts(final List<String> emails, final Callback callback) {
    VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiSuccess>() {
      // Success and failure both pass the current activity, the response and the emails; the
      // receiving method checks success itself.
      private void callbackSuccess(Callback callback, List<String> emails) {
        callback.invoke(ContactsTaskFragment.this.getActivity(), getResponse(), emails);
      }

      private void callbackFailure(Callback callback, List<String> emails) {
        callback.invoke(ContactsTaskFragment.this.getActivity(), getResponse(), emails);
      }

      @Override
      public DsApiResponse<DsApiSuccess> fetchResponse() {
        // Runs on the background job, and the response is logged under this class name.
        DsApiResponse<DsApiSuccess> response = DsApiFacade.checkEmailsRegistered(emails);
        ApiUtils.logResponse("ContactsTaskFragment", "postPrivateMobileInvitecontacts", response);
        return response;
      }

      @Override
      protected void onSuccess() {
        // Delivery goes through runOrQueue on this fragment, not straight to the callback.
        ContactsTaskFragment.this.runOrQueue(() -> callbackSuccess(callback, emails));
      }

      @Override
      protected void onFailure() {
        ContactsTaskFragment.this.runOrQueue(() -> callbackFailure(callback, emails));
      }
    });
  }
}
