/*
 * Holds one shared cache of conversations keyed by conversation id and reports each change to
 * observers through dispatchEvent, passing on the caller's sequence number. mergeConversation
 * either appends a further page of messages or replaces the cached conversation, addMessage pushes
 * one message onto the front, and getMessagesPage serves a detached slice, or null when the caller
 * must fetch.
 */
package com.garlevio.android.voicestorm.messaging;

import android.util.Log;

import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;

import java.util.ArrayList;
import java.util.Date;

public class ConversationCache extends ObservableStore<String, DsApiConversation> {
  
  private ConversationCache() {
  }

  /**
   * Built lazily by getInstance and dropped by reset, so the next getInstance call starts with an
   * empty cache.
   */
  private static ConversationCache instance;

  public static ConversationCache getInstance() {
    if (instance == null) {
      instance = new ConversationCache();
    }
    return instance;
  }

  private void checkParticipants(DsApiConversation newConversation) {
    if (newConversation.participants.size() < 1) {
      Log.w("isValidConversation", "Participant count must be equal or more than 1. It's " + newConversation.participants.size());
    }
  }

  /**
   * Throws if the parent conversation is not cached. Inserting at index 0 keeps the list newest
   * first, and observers get a deep copy so they cannot change the cached object. Always returns
   * true.
   */
  public boolean addMessage(int sequence, DsApiConversationMessage message, boolean markUnread) {
    DsApiConversation existingConversation = getWithRefresh(message.conversationId);
    if (existingConversation == null) {
      throw new IllegalStateException("addConversationMessage() where parent conversation was not found in cache");
    }

    // Add the message.
    existingConversation.messages.add(0, message);

    // Count the message as unread when requested.
    if (markUnread) {
      existingConversation.unreadMessageCount++;
    }

    // Notify the observers that the conversation has been updated.
    dispatchEvent(sequence, 6, Utilities.deepCopy(existingConversation), null);

    return true;
  }

  /**
   * Returns null after clearing an expired store, or when the cache cannot fill the page and the
   * conversation is not fully loaded.
   */
  public DsApiConversation getMessagesPage(String conversationId, int offset, int pageSize) {
    if (this.isExpired()) {
      clearItems();
      return null;
    } else {
      DsApiConversation unsafeResult = getWithRefresh(conversationId);
      if (unsafeResult != null) {
        // Create a copy of the conversation so it can be safely modified.
        final DsApiConversation result = new DsApiConversation();
        result.total = unsafeResult.total;
        result.participants = Utilities.deepCopyList(unsafeResult.participants);
        result.conversationId = unsafeResult.conversationId;
        result.conversationType = unsafeResult.conversationType;
        result.lastPostingUserId = unsafeResult.lastPostingUserId;
        result.unreadMessageCount = unsafeResult.unreadMessageCount;
        result.lastMessageDate = new Date(unsafeResult.lastMessageDate.getTime());

        // Example: offset 20, pageSize 20 and total 35 give end 40, which is above 35, so next is
        // -1; with offset 0 and total 20, next stays 20 because only a strictly larger end stops
        // paging.
        int end = offset + pageSize;
        result.next = end;
        if (result.next > result.total) {
          result.next = -1;
        } else {
          result.next = end;
        }

        // Only the list is new; the message objects are shared with the cached conversation.
        result.messages = new ArrayList<>(end);
        for (int i = offset; i < unsafeResult.messages.size() && i < end; i++) {
          result.messages.add(unsafeResult.messages.get(i));
        }

        // With 15 messages left and cached next at -1, the short page is returned; if cached next
        // is still set, null makes the caller fetch.
        boolean loadedAll = unsafeResult.next == -1;
        if (result.messages.size() == pageSize || loadedAll) {
          return result;
        }
      }

      return null;
    }
  }

  /**
   * Observers get the cached instance itself here, not a copy.
   */
  public void markConversationAsRead(int sequence, String conversationId, Object token) {
    DsApiConversation conversation = getWithRefresh(conversationId);
    if (conversation != null) {
      conversation.unreadMessageCount = 0;
      dispatchEvent(sequence, 6, conversation, token);
    }
  }

  public void updateConversation(int sequence, DsApiConversation incomingConversation) {
    mergeConversation(sequence, incomingConversation, incomingConversation.next);
  }

  public void mergeConversation(int sequence, DsApiConversation incomingConversation, Object token) {
    checkParticipants(incomingConversation);
    DsApiConversation cachedConversation = getWithRefresh(incomingConversation.conversationId);
    // Appends only when the first message ids differ, treating the incoming list as a later page;
    // no cached entry, an empty list on either side or a matching first message replaces the whole
    // conversation.
    if (cachedConversation != null && cachedConversation.messages.size() > 0 && incomingConversation.messages.size() > 0
      && !Utilities.equalsNullSafe(cachedConversation.messages.get(0).conversationMessageId, incomingConversation.messages.get(0).conversationMessageId)) {
      // Same conversation.. save the incoming messages.
      cachedConversation.messages.addAll(incomingConversation.messages);

      // Load up the updated incoming conversation values.
      cachedConversation.currentTime.setTime(incomingConversation.currentTime.getTime());
      // Dates are changed in place through setTime, so both objects need non-null dates; the
      // unread count and participants keep their cached values.
      cachedConversation.lastMessageDate.setTime(incomingConversation.lastMessageDate.getTime());
      cachedConversation.lastPostingUserId = incomingConversation.lastPostingUserId;
      cachedConversation.next = incomingConversation.next;
      cachedConversation.total = incomingConversation.total;

      dispatchEvent(sequence, 6, incomingConversation, token);
    } else {
      // Otherwise store the incoming conversation as is.
      put(incomingConversation.conversationId, incomingConversation);
      dispatchEvent(sequence, 0, Utilities.deepCopy(incomingConversation), token);
    }
  }

  @Override
  public void reset() {
    super.reset();
    instance = null;
  }
}
