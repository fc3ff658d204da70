/*
 * Hosts the conversation screen. The static launch helpers pack the title, conversation id and
 * type, recipients, up-navigation target and optional post id into a bundle, then open the
 * ConversationMessageList destination. onCreate passes those same extras unchanged as arguments to
 * ConversationMessageListFragment, which reads them back by the same keys. launch and
 * openConversation both end in launchWithPost with a null post id.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import sdk.pendo.io.R;

public class ConversationMessageListActivity extends HelperActivity {

    public static void launchWithPost(FragmentActivity host, CharSequence title, String conversationId, DsApiEnums.ConversationTypeEnum conversationType, @Nullable String homeUpActivity, String postId, Long... recipientUserIds) {
        ActivityNavigator.Destination dest = ActivityNavigator.Destination.ConversationMessageList;
        BundleBuilder bundleBuilder = BundleBuilder.of();
        bundleBuilder.putCharSequence("com.garlevio.android.voicestorm.Title", title);
        // The varargs arrive as a Long[] and are stored whole, which is why the fragment casts
        // this serializable back to Long[].
        bundleBuilder.putSerializable("com.garlevio.android.voicestorm.RecipientsUserId", recipientUserIds);
        // conversationType must not be null, because toString is called on it; the fragment turns
        // the string back into the enum with parseEnum.
        bundleBuilder.putString("com.garlevio.android.voicestorm.ConversationType", conversationType.toString());
        bundleBuilder.putString("com.garlevio.android.voicestorm.ConversationId", conversationId);
        bundleBuilder.putString("com.garlevio.android.voicestorm.HomeUpActivity", homeUpActivity);
        bundleBuilder.putString("com.garlevio.android.voicestorm.PostId", postId);

        ActivityNavigator.openDestinationWithExtras(host, dest, bundleBuilder.getBundle());
    }

    public static void launch(FragmentActivity host, CharSequence title, String conversationId, DsApiEnums.ConversationTypeEnum conversationType, @Nullable String homeUpActivity, Long... recipientUserIds) {
        launchWithPost(host, title, conversationId, conversationType, homeUpActivity, null, recipientUserIds);
    }

    /**
     * The name other screens open a conversation by; the same as launch().
     */
    public static void openConversation(FragmentActivity host, CharSequence title, String conversationId, DsApiEnums.ConversationTypeEnum conversationType, @Nullable String homeUpActivity, Long... recipientUserIds) {
        launch(host, title, conversationId, conversationType, homeUpActivity, recipientUserIds);
    }

    @Override
    protected int getTitleResource() {
        // The visible title comes from the fragment, which calls setTitle with the Title extra.
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because of the tag lookup, the fragment is added only when none exists yet; when the
        // activity is recreated, the fragment manager restores the earlier instance under the same
        // tag, so no second one is created.
        if (getSupportFragmentManager().findFragmentByTag(ConversationMessageListFragment.TAG) == null) {
            Fragment fragment = new ConversationMessageListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, ConversationMessageListFragment.TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // Up navigation returns true either way; finish runs only when navigateFromIntent
            // returns false, meaning it did not navigate.
            if (!ActivityNavigator.navigateFromIntent(this, this.getIntent())) {
                adjustResize();
                finish();
            }
            return true;
        }
        else {
            refreshMenuTint();
            return super.onOptionsItemSelected(item);
        }
    }
}
