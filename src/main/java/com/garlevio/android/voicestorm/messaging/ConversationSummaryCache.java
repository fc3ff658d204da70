package com.garlevio.android.voicestorm.messaging;

import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiConversations;

import java.util.Date;

/**
 * A lazily created process-wide singleton; it is not synchronized, so the first access is expected
 * to come from a single thread.
 */
public class ConversationSummaryCache extends ObservableStore<String, DsApiConversationSummary> {
   private static ConversationSummaryCache instance;

   private ConversationSummaryCache() {
   }

   public static ConversationSummaryCache getInstance() {
      if (instance == null) {
         instance = new ConversationSummaryCache();
      }
      return instance;
   }

   public DsApiConversationSummary getSummary(String conversationId) {
      if (containsKey(conversationId)) {
         // The containsKey check comes first, so an unknown id returns null instead of going
         // through getWithRefresh.
         return getWithRefresh(conversationId);
      }
      return null;
   }

   public void markRead(int returnCode, String conversationId, Object payload) {
      DsApiConversationSummary summary = getWithRefresh(conversationId);
      // This assumes the conversation is already cached; an unknown id dereferences null.
      summary.unreadMessageCount = 0;
      dispatchEvent(returnCode, 6, summary, payload);
   }

   public void putConversations(int returnCode, DsApiConversations convs) {
      putConversationsInternal(returnCode, convs, convs.next);
   }

   public void putConversationsInternal(int returnCode, DsApiConversations conversations, Object payload) {
      putAllByField(conversations.conversations, "conversationId");
      // Listeners get a deep copy, so changes they make do not reach the cached entries.
      dispatchListEvent(returnCode, Utilities.deepCopyList(conversations.conversations), payload);
   }

   public void putSummary(int returnCode, DsApiConversationSummary summary, Object payload) {
      // Code 6 reports an update to an existing entry and 0 a new one; only new entries are sent
      // as a copy.
      if (getWithRefresh(summary.conversationId) != null) {
         put(summary.conversationId, summary);
         dispatchEvent(returnCode, 6, summary, payload);
      } else {
         put(summary.conversationId, summary);
         DsApiConversationSummary sCopy = (DsApiConversationSummary) Utilities.deepCopy(summary);
         dispatchEvent(returnCode, 0, sCopy, payload);
      }
   }

   public boolean applyNewMessage(int returnCode, DsApiConversationMessage message, boolean isUnread) {
      DsApiConversationSummary summary = getWithRefresh(message.conversationId);
      if (summary != null) {
         summary.lastMessage.messageTextPreview = message.messageText;
         // Copying the Date keeps the summary from sharing a mutable instance with the message.
         summary.lastMessage.createdDate = new Date(message.createdDate.getTime());
         summary.lastMessage.userId = message.userId;
         summary.lastMessage.conversationMessageId = message.conversationMessageId;
         summary.lastMessage.userProfilePictureSquare40Url = message.userProfilePictureSquare40Url;
         summary.lastMessage.postId = message.postId;
         summary.lastMessage.userDisplayName = message.userDisplayName;

         summary.messageCount++;
         if (isUnread) {
            summary.unreadMessageCount++;
         }
         DsApiConversationSummary sCopy = (DsApiConversationSummary) Utilities.deepCopy(summary);
         dispatchEvent(returnCode, 6, sCopy, null);
         return true;
      }
      // If the conversation is not cached, nothing is updated or dispatched, and false tells the
      // caller so.
      return false;
   }

   @Override
   public void reset() {
      super.reset();
      // Clearing the instance makes the next getInstance build a new, empty cache.
      instance = null;
   }
}
