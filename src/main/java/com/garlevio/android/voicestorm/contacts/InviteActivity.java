/*
 * Hosts an invite screen: the activity adds a single InviteFragment, which fetches a shortened
 * download link and lets the user share it or go on to invite contacts. On creation the activity
 * first checks the session through its lifecycle helper and returns early if the session was
 * reset. The fragment requests the link only when mobile apps are enabled in the community
 * settings. The request runs as a background NetworkTask: on success it shows the link row, on
 * failure it hides it, and in either case it then clears the progress message. shareAppLink reads
 * the link text from that row, so what it shares depends on the load having filled it.
 */
package com.garlevio.android.voicestorm.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.EventInviteShare;
import com.garlevio.android.voicestorm.databinding.InviteFragmentBinding;
import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.toyota.one.R;

public class InviteActivity extends HelperActivity {

    @Override
    protected int getTitleResource() {
        return R.string.title_activity_invite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an invalid session, onCreate returns before any fragment is added, and the saved
        // bundle is emptied.
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            if (savedInstanceState != null) {
                savedInstanceState.clear();
            }
            return;
        }
        // The tag lookup prevents a second fragment from being added when the fragment manager has
        // already restored one, for example after a configuration change.
        if (getSupportFragmentManager().findFragmentByTag(InviteFragment.INVITE_FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(sdk.pendo.io.R.id.container, new InviteFragment(), InviteFragment.INVITE_FRAGMENT_TAG).commit();
        }
    }

    public static class InviteFragment extends ProgressFragment {
        public final static String INVITE_FRAGMENT_TAG = InviteFragment.class.getName();
        InviteFragmentBinding binding;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            binding = InviteFragmentBinding.inflate(getLayoutInflater());
            binding.setFragment(this);
            // The binding root is handed to ProgressFragment's content container, and the method
            // returns that fragment's root view rather than the binding root.
            setContentView2(binding.getRoot());


            // When mobile apps are disabled, no request is made and the link row stays hidden.
            if (DsApiSettings.getInstance().getCommunitySettings().enableMobileApps)
                loadInviteLink();
            else
                binding.inviteLinkLayout.setVisibility(View.GONE);

            return getRootView();
        }

        private void loadInviteLink() {
            // The progress message stays up until dispatchResult posts hideProgress, whether or not
            // the request succeeded.
            showMessage(getString(R.string.progress_bar_loading), true);
            VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiShortenUrl>(getContext()) {

                private void hideProgress() {
                    InviteFragment.this.showMessage(null, false);
                }

                @Override
                protected void onSuccess() {
                    binding.inviteLinkLayout.setVisibility(View.VISIBLE);
                    // Fills the text that shareAppLink later reads back for the message body.
                    binding.inviteLinkText.setText(getResponse().result.shortUrl);
                }

                @Override
                protected void onFailure() {
                    binding.inviteLinkLayout.setVisibility(View.GONE);
                }

                @Override
                public DsApiResponse<DsApiShortenUrl> fetchResponse() {
                    // Runs in the background job and asks for the link of the Downloads type.
                    return DsApiFacade.getInviteLink(DsApiEnums.InviteLinkTypeEnum.Downloads);
                }

                @Override
                protected void dispatchResult(boolean ok) {
                    super.dispatchResult(ok);
                    // Posted to the main handler because dispatchResult may run off the UI thread
                    // while showMessage changes views.
                    MAIN_HANDLER.post(() -> hideProgress());
                }
            });
        }


        public void openContactsInvite() {
            ActivityNavigator.openDestination(getHelperActivity(), ActivityNavigator.Destination.InviteContacts);
        }


        public void shareAppLink() {
            // The share subject and body both use the community's translated name.
            String name = DsApiSettings.getInstance().getCommunityBasicInfo().translatedName;

            // The body is built from the user's first name, the community name and whatever text
            // the link row currently shows.
            Intent shareIntent = ShareIntents.createTextShareIntent(getHelperActivity(),
                    getString(R.string.share_app_link_subject, name),
                    getString(R.string.share_app_link_message_body, DsApiCurrentUser.getInstance().getUser().firstName, name, binding.inviteLinkText.getText().toString()),
                    true,
                    true);
            startActivity(shareIntent);
            // The share event is tracked with reason InvitationLink and an empty second argument
            // once the share activity has been started.
            AnalyticsDispatcher.INSTANCE.trackEvent(new EventInviteShare(DsApiEnums.UserActivityReasonEnum.InvitationLink, ""));
        }
    }
}
