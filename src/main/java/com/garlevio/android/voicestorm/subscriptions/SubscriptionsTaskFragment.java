/*
 * A headless fragment, retained across activity recreation, that runs the category-list and
 * post-stream requests as background jobs on the app's messaging service. Each request's success
 * and failure callbacks go through runOrQueue from TaskFragment rather than calling the caller
 * directly. Both outcomes pass the same two things to the one Callback: the fragment's current
 * activity and the task's response. The callback therefore has to inspect the response to tell
 * them apart. Get the instance through getOrCreate so the same tagged fragment is reused.
 */
package com.garlevio.android.voicestorm.subscriptions;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiPostStream;

public class SubscriptionsTaskFragment extends TaskFragment {

    public static final String FRAGMENT_TAG = SubscriptionsTaskFragment.class.getName() + ".FRAGMENT_TAG"; //$NON-NLS-1$

    /**
     * Looks up the fragment by tag first, so repeated calls return the existing one instead of
     * adding another.
     */
    public static SubscriptionsTaskFragment getOrCreate(FragmentManager fm) {
        SubscriptionsTaskFragment fragment = (SubscriptionsTaskFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new SubscriptionsTaskFragment();
            // Retaining the instance keeps it alive when the activity is recreated, so callbacks
            // still route through this fragment.
            fragment.setRetainInstance(true);
            // commitAllowingStateLoss lets the add go ahead even after the activity has saved its
            // state, at the cost that the add may not survive state restoration.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    public void loadCategories(final Callback callback) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiCategories>() {
            @Override
            public DsApiResponse<DsApiCategories> fetchResponse() {
                DsApiResponse<DsApiCategories> response = DsApiFacade.getCategoryList();
                ApiUtils.logResponse("ManageFeedSubscriptionFragment", "getCategories", response); //$NON-NLS-1$ //$NON-NLS-2$
                return response;
            }

            @Override
            protected void onSuccess() {
                // runOrQueue receives the delivery rather than it running inline, leaving the
                // timing to TaskFragment.
                SubscriptionsTaskFragment.this.runOrQueue(() -> invokeSuccess(callback));
            }

            @Override
            protected void onFailure() {
                SubscriptionsTaskFragment.this.runOrQueue(() -> invokeFailure(callback));
            }

            private void invokeSuccess(Callback callback) {
                // Passes whichever activity is attached when delivery runs. getActivity returns
                // null if none is attached.
                callback.invoke(SubscriptionsTaskFragment.this.getActivity(), response);
            }

            private void invokeFailure(Callback callback) {
                callback.invoke(SubscriptionsTaskFragment.this.getActivity(), response);
            }
        });
    }

    /**
     * Every argument is forwarded unchanged to getPostStream, and the last flag is always FALSE.
     * The boxed parameters let null be passed through.
     */
    public void loadPostStreams(final Callback callback,
                                final long categoryId,
                                final int searchDays,
                                final Boolean isDescending,
                                final Integer offsetPercentage,
                                final Integer countPerPage) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiPostStream>() {
            @Override
            public DsApiResponse<DsApiPostStream> fetchResponse() {
                DsApiResponse<DsApiPostStream> response =
                        DsApiFacade.getPostStream(categoryId, searchDays, isDescending, offsetPercentage, countPerPage, Boolean.FALSE);
                ApiUtils.logResponse("SubscriptionTaskFragment", "getPostsCategories", response); //$NON-NLS-1$ //$NON-NLS-2$
                return response;
            }

            @Override
            protected void onSuccess() {
                SubscriptionsTaskFragment.this.runOrQueue(() -> invokeSuccess(callback));
            }

            @Override
            protected void onFailure() {
                SubscriptionsTaskFragment.this.runOrQueue(() -> invokeFailure(callback));
            }

            private void invokeSuccess(Callback callback) {
                callback.invoke(SubscriptionsTaskFragment.this.getActivity(), response);
            }

            private void invokeFailure(Callback callback) {
                callback.invoke(SubscriptionsTaskFragment.this.getActivity(), response);
            }
        });
    }
}
