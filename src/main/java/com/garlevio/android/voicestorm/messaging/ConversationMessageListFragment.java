/*
 * Shows one conversation as a list of messages, with the newest at the bottom, and sends new ones.
 * onCreate copies the launch arguments into a ConversationViewModel; this must happen before
 * onCreateView, which reads the post id and starts loadLatestMessages. The view model then reports
 * back through the ConversationListener callbacks here (loaded, appended, added, prepended and
 * request results), and each callback updates the MessageAdapter, the message bar or the progress
 * views. The adapter's scroll boundary calls onEndReached to page in more messages, and the
 * message bar calls onSendRequested and isSendAllowed; the view model listener is set in
 * onCreateView and cleared in onDestroyView.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.databinding.ConversationMessageListBinding;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

import java.util.List;

public class ConversationMessageListFragment extends ProgressFragment
        implements EndlessScrollAdapter.OnScrollBoundaryListener, ConversationViewModel.ConversationListener, MessageAdapter.OnMessageClickListener, MessageBarFragment.Listener {
    public static final String TAG = ConversationMessageListFragment.class.getName();
    ConversationViewModel viewModel;
    ConversationMessageListBinding binding;
    MessageBarFragment messageBar;
    MessageAdapter adapter;

    /**
     * Completion callback saved by onRequestResult; the next onActivityResultHandled runs it once
     * and clears it.
     */
    Runnable pendingRunnable;

    private void scrollToLatest() {
        // The layout is reversed, so index 0 sits at the bottom; scrolling to getUnreadCount()
        // targets the item that many places above the newest, for example index 3 with three
        // unread. The conversation is then reloaded with a null argument.
        binding.recyclerView.smoothScrollToPosition(viewModel.getUnreadCount());
        viewModel.reloadConversation(null);
    }

    private void scrollToTop() {
        // Index 0 is the newest message at the bottom of the reversed list, which is where
        // insertMessage(0, ...) puts new messages.
        binding.recyclerView.smoothScrollToPosition(0);
    }

    private void scrollToNewestMessage() {
        binding.recyclerView.smoothScrollToPosition(0);
    }

    private void onParticipantSelected(List<DsApiConversationParticipant> participants, DialogInterface dialog, int which) {
        // which is the tapped row of the dialog, so the name list passed to applyItems must be in
        // the same order as participants.
        DsApiConversationParticipant participant = participants.get(which);
        ActivityNavigator.openProfile(getContext(), participant.userId);
    }

    private void onParticipantsClicked(View v) {
        final List<DsApiConversationParticipant> participants = viewModel.getOtherActiveParticipants();
        // A null or empty list ends here with nothing shown; exactly one participant opens that
        // profile directly, and two or more show a picker dialog.
        if (participants == null || participants.isEmpty()) {
            return;
        }
        if (participants.size() == 1) {
            ActivityNavigator.openProfile(getContext(), participants.get(0).userId);
            return;
        }

        final CustomAlertDialogBuilder b = new CustomAlertDialogBuilder(getContext());
        b.applyItems(ConversationViewModel.getParticipantNames(getHelperActivity(), participants), (dialog, which) -> onParticipantSelected(participants, dialog, which));
        b.create().show();
    }

    private void refreshMessages() {
        // Runs only when a callback passes refreshAll, after the messages have been set or
        // appended. For example, with 30 retention days the warning is formatted from
        // message_purged_message_warning_text with 30.
        adapter.addEndDescription(viewModel.getConversationTitle(getHelperActivity()));
        if (viewModel.hasMessageRetention()) {
            adapter.addWarningText(getString(R.string.message_purged_message_warning_text, viewModel.getMessageRetentionDays()));
        }
    }

    @Override
    public void onEndReached() {
        // The spinner shows only when the view model reports that it started a load;
        // onMessagesAppended hides it again.
        if (viewModel.loadNextMessages()) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessageAdded(DsApiConversationMessage message) {
        adapter.insertMessage(0, message);
        // The scroll is posted with a 300 ms delay instead of running at once, so it runs on the
        // UI thread after this callback has returned.
        binding.recyclerView.postDelayed(this::scrollToTop, 300/*ms*/);
    }

    @Override
    public void onConversationLoaded(DsApiConversation dsConversation, boolean refreshAll) {
        // Clears the loading text that onCreateView showed while loadLatestMessages ran.
        showMessage(null, false);
        adapter.setMessages(dsConversation.messages, dsConversation.participants);
        messageBar.clearInput();

        List<DsApiConversationParticipant> participants = viewModel.getInactiveParticipants();
        binding.emptyText.setText(ConversationViewModel.buildSuspendedUsersText(getHelperActivity(), participants));
        // The suspended users text is always set, but it is shown only when at least one
        // participant is inactive.
        binding.emptyText.setVisibility(participants.size() > 0 ? View.VISIBLE : View.GONE);
        // With every participant inactive, sending and attaching are disabled, and isSendAllowed()
        // refuses sending too.
        if (viewModel.isEveryParticipantInactive()) {
            messageBar.setComposerEnabled(false);
            messageBar.setAttachEnabled(false);
        } else {
            messageBar.setComposerEnabled(true);
            messageBar.setAttachEnabled(true);
        }

        if (refreshAll) {
            refreshMessages();
        }
        // Every load, with or without refreshAll, schedules scrollToLatest to run 500 ms later.
        binding.recyclerView.postDelayed(this::scrollToLatest, 500/*ms*/);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only messages that carry a post react to a tap; they open the full post view with the
        // post's id under the PostId key.
        if (adapter.getMessageAt(position).post != null) {
            HelperActivity activity = getHelperActivity();
            ActivityNavigator.Destination dest = ActivityNavigator.Destination.ViewPostFull;
            BundleBuilder bundleBuilder = BundleBuilder.of();
            bundleBuilder
                    .putString("com.garlevio.android.voicestorm.PostId", adapter.getMessageAt(position).post.postId);
            ActivityNavigator.openDestinationWithExtras(activity, dest, bundleBuilder.getBundle());
        }
    }

    @Override
    public void onPostChanged(DsApiPost post) {
        // A null post clears the view model's post id.
        viewModel.setPostId(post != null ? post.postId : null);
    }


    @Override
    protected boolean onActivityResultHandled(int requestCode, Intent data) {
        // Returns true for any request code, after running the callback stored by onRequestResult
        // at most once.
        super.onActivityResultHandled(requestCode, data);
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        return true;
    }

    @Override
    public void onRequestResult(DsApiResponse response, Runnable onComplete) {
        // Re-enables the composer that onSendRequested() disabled, whether the send failed or not.
        messageBar.setComposerEnabled(true);
        showMessage(null, false);

        // Replaces any callback still pending, so only the latest completion runs on the next
        // activity result.
        pendingRunnable = onComplete;
        // When handleErrors returns false for the response error, the text from ErrorMessages is
        // shown through showMessage instead.
        if (!handleErrors(true,null, null, response.error)) {
            showMessage(ErrorMessages.getErrorMessage(getContext(), null, response.error), false);
        }
    }

    @Override
    public void onSendRequested(@NonNull String message) {
        // The composer stays disabled until onRequestResult or onMessagePrepended enables it
        // again; the message text goes to setPostIdRequest.
        messageBar.setComposerEnabled(false);
        viewModel.setPostIdRequest(message);
    }

    @Override
    public void onMessagesAppended(List<DsApiConversationMessage> messages, boolean refreshAll) {
        // Hides the spinner that onEndReached showed.
        binding.progressBar.setVisibility(View.GONE);
        adapter.addMessages(messages);
        if (refreshAll) {
            refreshMessages();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null; these keys match the ones written by
        // ConversationMessageListActivity.launchWithPost.
        CharSequence conversationTitle = getArguments().getCharSequence("com.garlevio.android.voicestorm.Title");
        String conversationId = getArguments().getString("com.garlevio.android.voicestorm.ConversationId");
        // The cast matches the Long[] that launchWithPost stored from its varargs.
        Long[] id = (Long[]) getArguments().getSerializable("com.garlevio.android.voicestorm.RecipientsUserId");
        DsApiEnums.ConversationTypeEnum conversationType = HelperFragment.parseEnum(DsApiEnums.ConversationTypeEnum.class, getArguments().getString("com.garlevio.android.voicestorm.ConversationType"));

        getHelperActivity().setTitle(conversationTitle);

        viewModel = ViewModelProviders.of(this).get(ConversationViewModel.class);
        viewModel.setConversationType(conversationType);
        viewModel.setConversationId(conversationId);
        viewModel.setRecipientIds(id);
        viewModel.setPostId(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_conversation_message_detail, container, false);
        swipeRefreshLayout.setEnabled(false); // disable swipe-to-refresh
        setContentView2(binding.getRoot());
        binding.setFragment(this);

        // A message bar already in the fragment manager under its tag is reused, so a new one,
        // built with the view model's post id, is added only when none exists. The listener is set
        // in both cases.
        messageBar = (MessageBarFragment) getFragmentManager().findFragmentByTag(MessageBarFragment.FRAGMENT_TAG);
        if (messageBar == null) {
            messageBar = MessageBarFragment.newInstanceWithPost(viewModel.getPostId());
            getFragmentManager().beginTransaction().add(R.id.message_bar_container, messageBar, MessageBarFragment.FRAGMENT_TAG).commit();
        }
        messageBar.setListener(this);

        LinearLayoutManager layoutMgr = new LinearLayoutManager(getContext());
        layoutMgr.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout with stack from end puts index 0 at the bottom and fills the list upward
        // from there.
        layoutMgr.setReverseLayout(true);
        layoutMgr.setStackFromEnd(true);

        binding.recyclerView.setLayoutManager(layoutMgr);
        binding.recyclerView.setItemAnimator(ViewUtils.createItemAnimator());
        binding.recyclerView.setNestedScrollingEnabled(true);
        binding.recyclerView.setHasFixedSize(true);

        // The adapter and its scroll listener are set up before viewModel.setListener(this),
        // because every view model callback uses the adapter.
        adapter = new MessageAdapter(viewModel, this);

        binding.recyclerView.setAdapter(adapter);
        adapter.setScrollListener(this);
        viewModel.setListener(this);

        // The message bar's mode is visible only for member conversations.
        messageBar.mode.set(viewModel.isMemberConversation() ? View.VISIBLE : View.GONE);


        getHelperActivity().getToolbar().setOnClickListener(v -> onParticipantsClicked(v));

        // load conversation
        boolean bLoading = viewModel.loadLatestMessages();
        // When a load starts, the loading text is shown with progress and onConversationLoaded
        // later clears it; otherwise the message is cleared at once.
        showMessage(bLoading ? getString(R.string.progress_bar_loading) : null, bLoading);

        return getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches from the view model so that its callbacks stop reaching this fragment's binding
        // and message bar once the view is gone; onCreateView sets the listener again.
        viewModel.setListener(null);
    }

    @Override
    public void onMessagePrepended(DsApiConversationMessage msg) {
        // A confirmed send re-enables and empties the composer, puts the message at index 0, and
        // then scrolls there after 300 ms.
        messageBar.setComposerEnabled(true);
        messageBar.clearInput();
        adapter.insertMessage(0, msg);
        binding.recyclerView.postDelayed(this::scrollToNewestMessage, 300/*ms*/);
    }

    @Override
    public boolean isSendAllowed() {
        // Sending stops once every participant is inactive.
        return !viewModel.isEveryParticipantInactive();
    }

    @Override
    public void onFirstItemBound() {

    }
}
