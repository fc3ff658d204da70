/*
 * Holds the state of one open conversation and drives its loading, paging, posting, replying and
 * marking as read through the shared ConversationRepository. Each request goes out with an integer
 * action code. The replies come back through onEvent, which merges the returned conversation or
 * messages into the held conversation and tells the ConversationListener, and through onResponse,
 * which reports each request's outcome with a retry runnable where one applies. The view model
 * registers with the repository and its conversation cache when built and unregisters in
 * onCleared. setListener and setParticipants must be called before the callbacks and participant
 * lookups are used.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConversationViewModel extends ViewModel implements ObservableStore.Observer2<DsApiConversation>, ConversationRepository.ResponseListener {
   /**
    * Captured once, when the view model is created; isCurrentUser compares against this value.
    */
   private final long currentUserId = DsApiCurrentUser.getInstance().getUserId();

   private ConversationListener listener;
   /**
    * Stays null until setRecipientIds receives a non-empty array, and is used only when posting a
    * new conversation.
    */
   private List<Long> recipientIds;
   /**
    * Starts as an empty conversation whose id and type are filled in by the setters; load replies
    * replace the whole object.
    */
   private DsApiConversation conversation;
   private String postId;
   /**
    * Null until setParticipants builds it, so findParticipant and addParticipantFrom depend on
    * that call happening first.
    */
   private LongSparseArray<DsApiConversationParticipant> participantsById;
   private final ConversationRepository repository;

   // region Public static helper methods
   public static CharSequence buildSuspendedUsersText(Context context, List<DsApiConversationParticipant> participants) {
      // Returns null for an empty list. With more than two, the first two are named and the rest
      // are counted: 5 suspended users give two names and a quantity of 3.
      String ret = null;
      if (participants.size() == 0) {
         // do nothing
      } else if (participants.size() == 1) {
         String firstUser = ApiUtils.participantDisplayName(context, participants.get(0));
         ret = context.getString(R.string.messages_suspended_users_one, firstUser);
      } else if (participants.size() == 2) {
         String firstUser = ApiUtils.participantDisplayName(context, participants.get(0));
         String secondUser = ApiUtils.participantDisplayName(context, participants.get(1));
         ret = context.getString(R.string.messages_suspended_users_two, firstUser, secondUser);
      } else if (participants.size() > 2) {
         String firstUser = ApiUtils.participantDisplayName(context, participants.get(0));
         String secondUser = ApiUtils.participantDisplayName(context, participants.get(1));
         ret = context.getResources().getQuantityString(R.plurals.messages_suspended_users, participants.size() - 2,
                 firstUser, secondUser, participants.size() - 2);
      }
      return ret;
   }

   public static String buildInviteText(Context context, List<DsApiConversationParticipant> inviteesList) {
      String ret = null;
      final int messageParticipantCount = inviteesList.size();
      // Fewer than two entries give null. With 2 entries, the first is named as the invitee and
      // the second as the chat participant; with 3, the first two are named as invitees and the
      // third as the participant.
      if (messageParticipantCount < 2) {
         // don't display anything for group chats with no invite recipients
      } else if (messageParticipantCount < 3) {
         String inviteeName = ApiUtils.participantDisplayName(context, inviteesList.get(0));
         String chatParticipantName = ApiUtils.participantDisplayName(context, inviteesList.get(1));
         ret = context.getString(R.string.message_start_description_one_invite, inviteeName, chatParticipantName);
      } else if (messageParticipantCount < 4) {
         String inviteeName = ApiUtils.participantDisplayName(context, inviteesList.get(0));
         String inviteeName2 = ApiUtils.participantDisplayName(context, inviteesList.get(1));
         String chatParticipantName = ApiUtils.participantDisplayName(context, inviteesList.get(2));
         ret = context.getString(R.string.message_start_description_two_invites, inviteeName, inviteeName2, chatParticipantName);
      } else {
         String inviteeName = ApiUtils.participantDisplayName(context, inviteesList.get(0));
         String inviteeName2 = ApiUtils.participantDisplayName(context, inviteesList.get(1));
         String chatParticipantName = ApiUtils.participantDisplayName(context, inviteesList.get(2));
         // With four or more entries, the first three are named as in the case of three and the
         // rest are counted: 6 entries give a quantity of 3.
         ret = context.getResources().getQuantityString(R.plurals.message_start_description_many_invites, messageParticipantCount - 3,
                 inviteeName, inviteeName2, chatParticipantName, messageParticipantCount - 3);
      }
      return ret;
   }

   public static String buildPreregisteredUsersText(Context context, List<DsApiConversationParticipant> participants) {
      String ret = null;
      if (participants.size() == 0) {
         // do nothing
      } else if (participants.size() == 1) {
         String firstUser = ApiUtils.participantDisplayName(context, participants.get(0));
         ret = context.getString(R.string.messages_preregistered_users_one, firstUser);
      } else if (participants.size() == 2) {
         String firstUser = ApiUtils.participantDisplayName(context, participants.get(0));
         String secondUser = ApiUtils.participantDisplayName(context, participants.get(1));
         ret = context.getString(R.string.messages_preregistered_users_two, firstUser, secondUser);
      } else if (participants.size() > 2) {
         // For three or more, every name except the last is joined with ", " and the last is
         // passed separately: A, B, C gives "A, B" and "C".
         StringBuilder build = new StringBuilder();
         for (int i = 0; i < participants.size() - 1; i++) {
            build.append(ApiUtils.participantDisplayName(context, participants.get(i)));
            build.append(", ");
         }
         // These two deletions strip the trailing comma and space left by the loop.
         build.deleteCharAt(build.length() - 1);
         build.deleteCharAt(build.length() - 1);
         String lastUser = ApiUtils.participantDisplayName(context, participants.get(participants.size() - 1));
         ret = context.getString(R.string.messages_preregistered_users_two_plus, build.toString(), lastUser);
      }
      return ret;
   }
   // endregion

   public ConversationViewModel() {
      conversation = new DsApiConversation();
      repository = ConversationRepository.getInstance();
      // This registration is paired with the removals in onCleared.
      repository.addListener(this);
      repository.getConversationCache().addObserver(this);
   }

   // region String getters
   public String getPostId() {
      return postId;
   }

   public String getConversationId() {
      return conversation.conversationId;
   }
   // endregion

   private void notifyChanged() {
      // Used as the retry for a failed mark-as-read; it repeats the call without a retry object.
      reloadConversation(null);
   }

   private void indexParticipant(DsApiConversationParticipant participant) {
      // LongSparseArray.append keeps one entry per userId, so a repeated id replaces the earlier
      // participant.
      participantsById.append(participant.userId, participant);
   }

   private void checkConversationType() {
      if (TextUtils.isEmpty(conversation.conversationId)) {
         DsApiEnums.ConversationTypeEnum messagesType = conversation.getConversationType();
         if (messagesType != DsApiEnums.ConversationTypeEnum.ManagerToMember) {
         }
      }
   }

   // Requests
   public boolean loadLatestMessages() {
      // Without a conversation id there is nothing to load yet, so false is returned.
      if (TextUtils.isEmpty(conversation.conversationId)) {
         return false;
      }
      // Loads at least 15 messages, or more if more are unread: 40 unread asks for 40, and 3
      // unread asks for 15.
      int trueUnreadCount = Math.max(15, conversation.unreadMessageCount);
      DsApiConversation conv = repository.getConversation(conversation.conversationId, 0, trueUnreadCount);
      // A cached copy is delivered at once and no request is made. So false means no reply will
      // follow, while true means one will arrive through onEvent.
      if (conv != null) {
         this.conversation = conv;
         listener.onConversationLoaded(conv, conv.next == -1);
         return false;
      }
      // The action code given here must match the case labels in onEvent and
      // onResponse that handle the reply.
      repository.fetchConversation(534646565, conversation.conversationId, 0, trueUnreadCount);
      return true;
   }

   public boolean loadNextMessages() {
      // A next cursor of -1 marks the end of the history, so no further page is requested.
      if (conversation.next == -1) {
         return false;
      }
      // Asks for 15 messages starting at the stored cursor; onEvent then advances the cursor and
      // appends the page.
      repository.fetchConversation(52445415, conversation.conversationId, conversation.next, 15);
      return true;
   }

   public static CharSequence[] getParticipantNames(Context context, List<DsApiConversationParticipant> participants) {
      CharSequence[] ret = new CharSequence[participants.size()];
      for (int i = 0; i < participants.size(); i++) {
         DsApiConversationParticipant participant = participants.get(i);
         // Each name gets its own builder, so the returned entries share no text.
         SpannableBuilder builder = new SpannableBuilder();
         ConversationListViewModel.appendParticipant(participant, context, builder, true);
         ret[i] = builder.build();
      }
      return ret;
   }

   public boolean isMemberConversation() {
      // This is the inverse of isManagerToMember.
      return conversation.getConversationType() != DsApiEnums.ConversationTypeEnum.ManagerToMember;
   }

   // region Other getters
   boolean isManagerToMember() {
      return conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember;
   }

   public boolean isDirectConversation() {
      // A conversation with two participants, or any manager conversation, counts as one-to-one.
      return getParticipants().size() == 2 || isManagerToMember();
   }

   public List<DsApiConversationParticipant> getParticipants() {
      return conversation.participants;
   }

   public int getUnreadCount() {
      return conversation.unreadMessageCount;
   }
   // endregion

   // region Conversation Title handling
   public String getConversationTitle(Context context) {
      // Manager conversations have no description and return null.
      if (conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
         return null;
      }
      List<DsApiConversationParticipant> inviteeParticipants = conversation.participants;
      // The invite text is built from every participant, not only the preregistered ones.
      String description = buildInviteText(context, inviteeParticipants);
      List<DsApiConversationParticipant> preregParticipants = getPreregisteredParticipants();
      String messagePrereg = buildPreregisteredUsersText(context, preregParticipants);
      // The preregistered note is added after a blank line, and only when it is non-empty.
      if (!TextUtils.isEmpty(messagePrereg)) {
         description += System.lineSeparator();
         description += System.lineSeparator();
         description += messagePrereg;

      }
      return description;
   }

   public List<DsApiConversationParticipant> getPreregisteredParticipants() {
      List<DsApiConversationParticipant> ret = new ArrayList<>(conversation.participants.size());
      for (DsApiConversationParticipant participant : conversation.participants) {
         if (participant.getStatus() == DsApiEnums.UserStatusEnum.Preregistered) {
            ret.add(participant);
         }
      }
      return ret;
   }
   // endregion

   public boolean isCurrentUser(long userId) {
      return userId == currentUserId;
   }

   public boolean hasMessageRetention() {
      // Only a positive day count counts as retention.
      return DsApiSettings.getInstance().getCommunitySettings().durationOfMessagesToStoreInDays > 0;
   }

   public int getMessageRetentionDays() {
      return DsApiSettings.getInstance().getCommunitySettings().durationOfMessagesToStoreInDays;
   }

   public void reloadConversation(Object retry) {
      // Only conversations with unread messages are marked as read; the retry object is passed to
      // the repository unchanged.
      if (conversation.unreadMessageCount > 0) {
         repository.markConversationAsRead(541653, conversation.conversationId, retry);
      }
   }

   // region Observer callbacks
   @Override
   public void onEvent(int action, int result, @NonNull DsApiConversation conv, Object retryRequest) {
      // Only result codes 0 and 6 are applied; any other result leaves the conversation untouched.
      if (result == 0
              || result == 6) {
         switch (action) {
            case 534646565:
            case 974234809:
               // A load reply or a newly posted conversation replaces the held one, and its type
               // is written back through setConversationType.
               this.conversation = conv;
               setConversationType(conversation.getConversationType());
               listener.onConversationLoaded(conversation, conversation.next == -1);
               break;

            case 64154343:
               // A reply sent from here arrives as a single message and is placed at index 0, the
               // front of the list.
               conversation.messages.add(0, conv.messages.get(0));
               listener.onMessagePrepended(conv.messages.get(0));
               break;

            case 52445415:
               // The cursor is advanced before the listener runs, so isAtEnd reflects the page
               // just received.
               conversation.next = conv.next;
               conversation.messages.addAll(conv.messages);
               listener.onMessagesAppended(conv.messages, conversation.next == -1);
               break;

            case -3:
               // An incoming message is placed at the front and the unread count is taken from the
               // reply. The reloadConversation that follows then marks the conversation as read if
               // that count is positive.
               conversation.messages.add(0, conv.messages.get(0));
               conversation.unreadMessageCount = conv.unreadMessageCount;
               listener.onMessageAdded(conv.messages.get(0));
               reloadConversation(null);
               break;
         }
      }
   }

   @Override
   public void onResponse(int action, DsApiResponse response, Object retry) {
      // Only action codes this view model sends are reported; any other code from the shared
      // repository is ignored.
      boolean acted = false;
      Runnable retryAction = null;
      switch (action) {
         case 534646565:
            acted = true;
            retryAction = this::loadLatestMessages;
            break;

         case 52445415:
            acted = true;
            retryAction = this::loadNextMessages;
            break;

         case 974234809:
         // Posting and replying report their outcome with a null retry.
         case 64154343:
            acted = true;
            break;

         case 541653:
            acted = true;
            // A failed mark-as-read is retried through notifyChanged, which calls
            // reloadConversation again.
            retryAction = this::notifyChanged;
            break;
      }
      if (acted) {
         listener.onRequestResult(response, retryAction);
      }
   }

   @Override
   public void onListEvent(int event, @NonNull List<DsApiConversation> items, Object retry) {
      // Conversation events come in through onEvent()
   }
   // endregion

   // region Handle replies to conversations
   @NonNull
   DsApiConversationParticipant addParticipantFrom(DsApiConversationMessage message) {
      DsApiConversationParticipant alreadyMember = findParticipant(message.userId);
      if (alreadyMember != null) {
         // A duplicate is only logged. A new participant is still built and appended to the list,
         // and it replaces the earlier entry in the index.
         Log.w("addNewParticipantFrom", message.userDisplayName + " participant already exist.");
      }
      DsApiConversationParticipant participant = new DsApiConversationParticipant();
      participant.userId = message.userId;
      participant.fullName = message.userDisplayName;
      participant.userProfilePictureSquare40Url = message.userProfilePictureSquare40Url;
      // The new participant is built from the message author's fields and marked active.
      participant.isActive = true;
      participantsById.append(participant.userId, participant);
      conversation.participants.add(participant);
      return participant;
   }

   @Override
   protected void onCleared() {
      super.onCleared();
      repository.getConversationCache().removeObserver(this);
      repository.removeListener(this);
   }

   DsApiConversationParticipant findParticipant(long userId) {
      return participantsById.get(userId);
   }
   // endregion

   @SuppressWarnings("unused")
   public void setPostIdRequest(String message) {
      checkConversationType();
      // With no conversation id, a new conversation is created from the type, the recipients and
      // the optional post; otherwise the message is sent as a reply. Either result comes back
      // through onEvent under its action code.
      if (TextUtils.isEmpty(conversation.conversationId)) {
         repository.postConversation(974234809, conversation.getConversationType(), message, postId, null, 15, recipientIds, null, true);
      } else {
         repository.postConversationReply(64154343, conversation.conversationId, message, postId, true);
      }
   }

   // region onSetters
   public void setParticipants(@NonNull List<DsApiConversationParticipant> participants) {
      // Builds a fresh index sized to the list and drops any earlier one. It only indexes the
      // participants and does not change conversation.participants.
      participantsById = new LongSparseArray<>(participants.size());
      Utilities.consumeAll(participants, participant -> indexParticipant(participant));
   }

   public void setPostId(String postId) {
      this.postId = postId;
   }

   public void setConversationId(String id) {
      this.conversation.conversationId = id;
   }

   public void setConversationType(DsApiEnums.ConversationTypeEnum conversationTypeEnum) {
      // The type is stored as the enum's string form.
      this.conversation.conversationType = conversationTypeEnum.toString();
   }

   public void setListener(ConversationListener _listener) {
      this.listener = _listener;
      // A null listener is replaced by a no-op one, so once setListener has run, the callbacks can
      // call the listener without a null check.
      if (this.listener == null) {
         this.listener = new NoOpConversationListener();
      }
   }

   public void setRecipientIds(Long[] recipientIds) {
      // A null or empty array keeps the previous recipients; a non-empty array is wrapped as a
      // fixed-size list backed by that array.
      if (recipientIds != null && recipientIds.length >= 1) {
         this.recipientIds = Arrays.asList(recipientIds);
      }
   }
   //endregion

   // region Support getters
   public List<DsApiConversationParticipant> getInactiveParticipants() {
      List<DsApiConversationParticipant> ret = new ArrayList<>(conversation.participants.size());
      for (DsApiConversationParticipant p : conversation.participants) {
         // Inactive means isActive is false; the result keeps the order of
         // conversation.participants.
         if (!p.isActive) {
            ret.add(p);
         }
      }
      return ret;
   }

   public List<DsApiConversationParticipant> getOtherActiveParticipants() {
      // Returns null when there are no participants. Otherwise the current user is looked up
      // through DsApiCurrentUser at call time, not through the cached currentUserId.
      if (conversation != null) {
         if (conversation.participants != null) {
            List<DsApiConversationParticipant> ret = new ArrayList<>(conversation.participants.size());
            for (DsApiConversationParticipant p : conversation.participants) {
               if (p.isActive && p.userId != DsApiCurrentUser.getInstance().getUserId()) {
                  ret.add(p);
               }
            }
            return ret;
         }
      }
      return null;
   }

   public boolean isEveryParticipantInactive() {
      // Only member-to-member conversations qualify. Every participant counts as inactive when the
      // inactive count equals the total, which an empty participant list also satisfies.
      return conversation.participants != null
              && conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.MemberToMember
              && conversation.participants.size() == getInactiveParticipants().size();
   }
   // endregion

   public interface ConversationListener {
      /**
       * isAtEnd is true when the loaded conversation has no next page.
       */
      void onConversationLoaded(DsApiConversation conv, boolean isAtEnd);

      void onMessagePrepended(DsApiConversationMessage message);

      void onMessagesAppended(List<DsApiConversationMessage> messages, boolean isAtEnd);

      void onMessageAdded(DsApiConversationMessage message);

      /**
       * retry is null when the request has no retry action.
       */
      void onRequestResult(DsApiResponse response, Runnable retry);
   }

   /**
    * setListener uses this when given null; every callback does nothing.
    */
   @SuppressWarnings("EmptyMethod")
   public static class NoOpConversationListener implements ConversationListener {
      public NoOpConversationListener() {
      }

      @Override
      public void onConversationLoaded(DsApiConversation conv, boolean isAtEnd) {
      }

      @Override
      public void onMessagePrepended(DsApiConversationMessage message) {
      }

      @Override
      public void onMessagesAppended(List<DsApiConversationMessage> messages, boolean isAtEnd) {
      }

      @Override
      public void onMessageAdded(DsApiConversationMessage message) {
      }

      @Override
      public void onRequestResult(DsApiResponse response, Runnable retry) {
      }
   }
}
