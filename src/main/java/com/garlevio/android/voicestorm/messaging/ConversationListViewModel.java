/*
 * Keeps two paged lists of conversation ids, a main list and an overflow list fetched with the
 * repository's boolean flag set, and reports their changes to a single listener. Load methods
 * either replay a list that has not expired through toSummaries or send a repository request
 * tagged with a fixed request id, and pendingRequests holds those ids so each kind of request is
 * in flight at most once. Results come back through onListEvent, onEvent and onResponse, which
 * clear the pending id, update the id lists and cursors, and call the matching listener method.
 * setListener must be called before any callback arrives, since the listener field starts null.
 * Static helpers build participant name text for the same screens.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationListViewModel extends ViewModel implements ObservableStore.Observer2<DsApiConversationSummary>, ConversationRepository.ResponseListener {
	/**
	 * Request ids passed to the repository and echoed back in its callbacks, where the switches in
	 * onResponse, onListEvent and onEvent use them to route each result.
	 */
	static final int REQ_FILTER = 42548656;
	private static final int REQ_OVERFLOW = 354144151;
	private static final int REQ_MORE_OVERFLOW = 98678595;
	private static final int REQ_MAIN = 342343;
	private static final int REQ_MORE_MAIN = 524455615;
	private static final int REQ_SEND_READ = 98798461;
	private static final int REQ_REFRESH = 732124;
	/**
	 * Term of the filter request last sent; a search result is delivered only when its echoed term
	 * equals this.
	 */
	private String filterText;
	private ConversationRepository repository = ConversationRepository.getInstance();
	/**
	 * Offsets for the next page, taken from the depth value of the last page result; -1 means no
	 * further page, so loadMoreOverflow and loadMoreMain return false.
	 */
	private int overflowCursor;
	private int mainCursor;
	private ConversationListener listener;
	/**
	 * Conversation ids in display order, so an index here is the position reported to the
	 * listener; get() can return null before a first load, which is why some paths check for it.
	 */
	private ExpiringValue<List<String>> overflowIds;
	private ExpiringValue<List<String>> mainIds;

	/**
	 * Registers for repository responses and summary-cache events, both undone in onCleared; the
	 * two lists get the same time-to-live of 600000.
	 */
	public ConversationListViewModel() {
		repository.addListener(this);
		repository.getSummaryCache().addObserver(this);

		mainIds = new ExpiringValue<>();
		mainIds.setTimeToLive(600000);

		overflowIds = new ExpiringValue<>();
		overflowIds.setTimeToLive(600000);
	}

	/**
	 * refreshConversations and loadNextPage send the same REQ_REFRESH request and differ only in
	 * the boolean flag; the result arrives in onEvent, which casts extras to the old position of
	 * the moved item.
	 */
	public void refreshConversations(String tag, Object extra) {
		repository.archiveConversation(REQ_REFRESH, false, tag, extra);
	}

	public void loadNextPage(String tag, Object extra) {
		repository.archiveConversation(REQ_REFRESH, true, tag, extra);
	}

	@Override
	public void onResponse(int requestId, DsApiResponse response, Object extra) {
		pendingRequests.remove(requestId);
		Runnable retry = null;
		switch (requestId) {
			case REQ_MORE_OVERFLOW:
				retry = this::loadMoreOverflow;
				break;
			case REQ_OVERFLOW:
				retry = this::loadOverflow;
				break;
			case REQ_MAIN:
				retry = this::loadMain;
				break;
			case REQ_MORE_MAIN:
				retry = this::loadMoreMain;
				break;
		}
		if (retry != null) {
			listener.onRequestError(response, retry);
		}
	}

	@Override
	public void onListEvent(int requestId, @NonNull List<DsApiConversationSummary> list, Object depth) {
		pendingRequests.remove(requestId);

		// Ids are copied in the order received, so positions in the id lists match the summary
		// list handed to the listener.
		List<String> conversationIds = new ArrayList<>();
		Utilities.consumeAll(list, conversationSummary -> conversationIds.add(conversationSummary.conversationId));

		switch (requestId) {
			case REQ_MAIN:
				mainIds.set(conversationIds);
				mainIds.setRequireUpdate(false);
				mainCursor = (int) depth;
				listener.onMainLoaded(list);
				break;
			case REQ_MORE_MAIN: {
				// initialSize is the count before appending, so new rows start there: with 15 ids
				// loaded and a page of 10, initialSize is 15 and the new rows are 15 to 24.
				int initialSize = mainIds.get().size();
				mainIds.get().addAll(conversationIds);
				mainCursor = (int) depth;
				listener.onMainAppended(list, initialSize);
				break;
			}
			case REQ_OVERFLOW:
				overflowIds.set(conversationIds);
				overflowIds.setRequireUpdate(false);
				overflowCursor = (int) depth;
				listener.onOverflowLoaded(list);
				break;
			case REQ_MORE_OVERFLOW: {
				int initialSize = overflowIds.get().size();
				overflowIds.get().addAll(conversationIds);
				overflowCursor = (int) depth;
				listener.onOverflowAppended(list, initialSize);
				break;
			}
			case REQ_FILTER:
				// Verify the response is for the current search term
				if (Utilities.equalsNullSafe(filterText, (String) depth))
					listener.onFilterResult(list, filterText);
				break;
		}
	}

	@Override
	public void onEvent(int requestId, int change, @NonNull DsApiConversationSummary existing, Object extras) {
		pendingRequests.remove(requestId);
		int oldPosition;
		switch (change) {
			// Inserted
			case 0:
				// The insert position defaults to the top of the main list when extras is not an
				// Integer, and the list is created here if nothing has loaded yet.
				int position = 0;
				if (extras instanceof Integer)
					position = (Integer) extras;

				if (mainIds.get() == null) {
					mainIds.set(new ArrayList<>());
				}
				mainIds.get().add(position, existing.conversationId);
				listener.onItemInserted(position, existing);
				break;
			// Updated
			case 6:
				switch (requestId) {
					case REQ_SEND_READ:
						// Only a row whose id at the echoed position still matches is reported, so
						// a row that now holds another conversation is left alone.
						if (!(extras instanceof Integer))
							throw new IllegalStateException("Position is not passed back in extras");
						int readPosition = (Integer) extras;
						if (Utilities.equalsNullSafe(mainIds.get().get(readPosition), existing.conversationId))
							listener.onItemUpdated(readPosition, existing);
						break;
					case REQ_REFRESH:
						// A refreshed conversation switches lists: found in main it moves to the
						// end of overflow (added only if overflow is loaded) with overflowed true;
						// found in overflow it moves to the end of main; found in neither it is
						// still reported as a move with overflowed false.
						oldPosition = (int) extras;
						boolean overflowed = false;

						if (mainIds.get().contains(existing.conversationId)) {
							mainIds.get().remove(existing.conversationId);
							// Move summary to overflow cache
							if (overflowIds.get() != null) {
								overflowIds.get().add(existing.conversationId);
							}
							overflowed = true;
						} else if (isInOverflow(existing.conversationId)) {
							overflowIds.get().remove(existing.conversationId);
							// Move summary to main cache
							mainIds.get().add(existing.conversationId);
						}

						listener.onItemMoved(overflowed, oldPosition, existing);
						break;
					default:
						// Any other update to a conversation already in main is refreshed in place
						// at its index.
						oldPosition = mainIds.get().indexOf(existing.conversationId);

						if (oldPosition >= 0) {
							// Share an updated local summary
							listener.onItemRefreshed(oldPosition, existing);
						} else {
							// Not in main: a conversation found in overflow moves to index 0 of
							// main and is reported as a move to position 0; one in neither list
							// marks both lists for reload and calls onInvalidated.
							int overflowPosition = -1;
							if (overflowIds.get() != null) {
								overflowPosition = overflowIds.get().indexOf(existing.conversationId);
							}
							if (overflowPosition >= 0) {
								overflowIds.get().remove(existing.conversationId);
								// Move conversation into the main list
								mainIds.get().add(0, existing.conversationId);
								listener.onItemMoved(false,0, existing);
								return;
							}

							if (overflowPosition < 0) {
								// Reload all caches
								mainIds.setRequireUpdate(true);
								overflowIds.setRequireUpdate(true);
								listener.onInvalidated();
							}
						}
						break;
				}
				break;
		}
	}

	/**
	 * Replays cached ids while they are fresh; otherwise requests the first 15 overflow summaries
	 * from offset 0 unless that request is already pending.
	 */
	public void loadOverflow() {
		if (!overflowIds.isExpired()) {
			listener.onOverflowLoaded(toSummaries(overflowIds.get()));
			return;
		}

		Integer key = REQ_OVERFLOW;
		if (!pendingRequests.contains(key)) {
			pendingRequests.add(key);

			repository.fetchConversationSummaries(key, true, 0, 15);
		}
	}

	/**
	 * Looks up each id's summary in the repository, keeping the id order.
	 */
	private List<DsApiConversationSummary> toSummaries(List<String> conversationIds) {
		List<DsApiConversationSummary> conversationSummaries = new ArrayList<>();
		for (String conversationId : conversationIds) {
			conversationSummaries.add(repository.getConversationSummary(conversationId));
		}
		return conversationSummaries;
	}

	/**
	 * Returns true whenever more pages may exist, even when the page request is already pending
	 * and nothing new is sent; later pages hold 10 items.
	 */
	public boolean loadMoreOverflow() {
		if (overflowCursor == -1) return false;
		Integer key = REQ_MORE_OVERFLOW;
		if (!pendingRequests.contains(key)) {
			pendingRequests.add(key);

			repository.fetchConversationSummaries(key, true, overflowCursor, 10);
		}
		return true;
	}

	/**
	 * Same flow as loadOverflow, with the repository flag false.
	 */
	public void loadMain() {
		if (!mainIds.isExpired()) {
			listener.onMainLoaded(toSummaries(mainIds.get()));
			return;
		}

		Integer key = REQ_MAIN;
		if (!pendingRequests.contains(key)) {
			pendingRequests.add(key);

			repository.fetchConversationSummaries(key, false, 0, 15);
		}
	}

	public boolean loadMoreMain() {
		if (mainCursor == -1) return false;
		Integer key = REQ_MORE_MAIN;
		if (!pendingRequests.contains(key)) {
			pendingRequests.add(key);

			repository.fetchConversationSummaries(key, false, mainCursor, 10);
		}
		return true;
	}

	/**
	 * The REQ_SEND_READ branch of onEvent throws unless the echoed extras is an Integer row
	 * position.
	 */
	public void requestUpdate(String conversationId, Object tag) {
		repository.markConversationAsRead(REQ_SEND_READ, conversationId, tag);
	}

	/**
	 * Only one search runs at a time: while one is pending a new call is ignored and filterText
	 * keeps the earlier term, so the pending result still passes the term check in onListEvent.
	 */
	public void setFilter(Boolean archived, String filterText) {
		Integer key = REQ_FILTER;
		if (!pendingRequests.contains(key)) {
			this.filterText = filterText;
			pendingRequests.add(key);
			repository.searchConversationSummaries(key, archived, filterText);
		}
	}

	public void cancelRequests() {
		repository.refreshUnreadCount();
	}

	interface ConversationListener {
		void onInvalidated();

		void onOverflowLoaded(List<DsApiConversationSummary> list);

		void onItemMoved(boolean overflowed, int position, DsApiConversationSummary summary);

		void onOverflowAppended(List<DsApiConversationSummary> list, int initialSize);

		void onFilterResult(List<DsApiConversationSummary> list, String filterText);

		void onMainLoaded(List<DsApiConversationSummary> list);

		void onRequestError(DsApiResponse response, Runnable retry);

		void onMainAppended(List<DsApiConversationSummary> list, int initialSize);

		void onItemInserted(int position, DsApiConversationSummary existing);

		void onItemUpdated(int position, DsApiConversationSummary existing);

		void onItemRefreshed(int position, DsApiConversationSummary existing);
	}

	/**
	 * False while the overflow list has not been loaded.
	 */
	public boolean isInOverflow(String conversationId) {
		return overflowIds.get() != null && overflowIds.get().contains(conversationId);
	}

	/**
	 * Returns the main-list index of the conversation named in an open-conversation intent, or
	 * null when the flag is absent or the id is not in main; extras are cleared once read, so the
	 * same intent yields null on later calls.
	 */
	Integer findOpenConversationIndex(Intent intent) {
		if (intent.getBooleanExtra("com.garlevio.android.voicestorm.OpenConversation", false)) {
			String openId = intent.getStringExtra("com.garlevio.android.voicestorm.ConversationId");
			intent.replaceExtras((Bundle) null);
			for (int i = 0; i < mainIds.get().size(); i++) {
				String conversationId = mainIds.get().get(i);
				if (Utilities.equalsNullSafe(conversationId, openId)) {
					return i;
				}
			}
		}
		return null;
	}

	/**
	 * Clear all conversations, sets and caches, forcing repeat requests.
	 */
	public void reset() {
		overflowIds.setRequireUpdate(true);
		mainIds.setRequireUpdate(true);
		filterText = null;
		overflowCursor = 0;
		mainCursor = 0;
		// With pendingRequests empty the next load sends at once; a response to an earlier request
		// can still arrive and is handled like any other.
		pendingRequests.clear();
		repository.clearCaches();
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		repository.getSummaryCache().removeObserver(this);
		repository.removeListener(this);
	}

	/**
	 * A null listener is swapped for the no-op EmptyConversationListener, so callbacks need no
	 * null check once this has run.
	 */
	public void setListener(ConversationListener conversationListener) {
		listener = conversationListener;
		if (listener == null)
			listener = new EmptyConversationListener();
	}

	/**
	 * Ids of requests sent and not yet answered, keyed by request id so each kind is in flight at
	 * most once.
	 */
	private Set<Integer> pendingRequests = new HashSet<>();

	/**
	 * Listener whose methods do nothing, used when setListener gets null.
	 */
	static class EmptyConversationListener implements ConversationListener {
		@Override
		public void onInvalidated() {
		}

		@Override
		public void onOverflowLoaded(List<DsApiConversationSummary> list) {
		}

		@Override
		public void onItemMoved(boolean itemOverflowed, int oldPosition, DsApiConversationSummary summary) {
		}

		@Override
		public void onOverflowAppended(List<DsApiConversationSummary> list, int initialSize) {
		}

		@Override
		public void onFilterResult(List<DsApiConversationSummary> list, String filterText) {
		}

		@Override
		public void onMainLoaded(List<DsApiConversationSummary> list) {
		}

		@Override
		public void onRequestError(DsApiResponse response, Runnable retry) {
		}

		@Override
		public void onMainAppended(List<DsApiConversationSummary> list, int initialSize) {
		}

		@Override
		public void onItemInserted(int position, DsApiConversationSummary existing) {

		}

		@Override
		public void onItemUpdated(int position, DsApiConversationSummary existing) {

		}

		@Override
		public void onItemRefreshed(int position, DsApiConversationSummary existing) {

		}
	}

	// Appends the participant's name, prefixed with "*" when the participant is inactive
	static SpannableBuilder appendParticipant(DsApiConversationParticipant item, Context context, SpannableBuilder toBuilder, boolean allowHighlight) {
		// Counts the spans opened so the same number is closed after the name; with allowHighlight
		// the "*" and the name both take the disabled color.
		int span = 0;

		if (!item.isActive) {
			if (allowHighlight) {
				toBuilder.startSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.toyota.one.R.color.disabled)));
				span++;
			}
			toBuilder.appendString("*");
		}

		toBuilder.appendString(ApiUtils.participantDisplayName(context, item));

		for (int i = 0; i < span; i++)
			toBuilder.endSpan();
		return toBuilder;
	}

	// Clears the builder and appends all participant names
	static SpannableBuilder appendParticipants(Context context, SpannableBuilder toBuilder, List<DsApiConversationParticipant> participants) {
		toBuilder.clear();
		// Names should be comma separated
		if (participants != null && !participants.isEmpty()) {
			for (int i = 0; i < participants.size(); i++) {
				DsApiConversationParticipant item = participants.get(i);
				// Skip the current user if we have 1+ other participants
				if (item.userId == DsApiCurrentUser.getInstance().getUserId() && participants.size() > 1) {
					// Removal changes the caller's list, and i-- revisits the index the next item
					// shifted into; a list holding only the current user keeps that entry.
					// Example: [current user, A, B] gives "A, B" with no leading comma, since A
					// moves to index 0.
					participants.remove(i);
					i--;
				} else {
					if (i > 0)
						toBuilder.appendString(", ");
					appendParticipant(item, context, toBuilder, false);
				}
			}
		}
		return toBuilder;
	}

	// Clears the builder and appends the first two participant names followed by a count of the rest
	static SpannableBuilder appendTruncatedParticipants(Context context, SpannableBuilder toBuilder, List<DsApiConversationParticipant> participants) {
		toBuilder.clear();
		// Names should be comma separated
		if (participants != null && !participants.isEmpty()) {
			for (int i = 0; i < participants.size(); i++) {
				DsApiConversationParticipant item = participants.get(i);
				// Skip the current user if we have 1+ other participants
				if (item.userId == DsApiCurrentUser.getInstance().getUserId() && participants.size() > 1) {
					participants.remove(i);
					i--;
				} else {
					if (i > 0)
						toBuilder.appendString(", ");
					// At index 2 the rest are summed up and the loop stops: [A, B, C, D] gives "A,
					// B, +2".
					if (i > 1) {
						// Indicate how many other participants are not listed
						toBuilder.appendString("+");
						toBuilder.appendInt(participants.size() - 2);
						break;
					} else {
						appendParticipant(item, context, toBuilder, true);
					}
				}
			}
		}
		return toBuilder;
	}

}
