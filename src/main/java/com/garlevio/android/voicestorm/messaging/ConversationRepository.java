package com.garlevio.android.voicestorm.messaging;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableInt;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.PendingActionBase;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.comments.jobs.TypeAheadRequest;
import com.garlevio.android.voicestorm.threading.UiHandler;
import com.garlevio.android.voicestorm.threading.UiHandlerProvider;
import com.garlevio.android.voicestorm.relay.RelayClient;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationMessagePreview;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiConversations;
import com.garlevio.dsapi.v1.type.DsApiConversationsCount;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;

import com.birbit.android.jobqueue.Params;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton repository for messaging data; it keeps the summary and conversation caches in step
 * with API results and live relay events, and reports failures to registered listeners on the main
 * thread.
 */
public class ConversationRepository extends PendingActionBase implements RelayClient.RelayListener {
	private static final transient String TAG="i0";
	private static ConversationRepository instance;
	private Gson gson;
	static final int REFRESH_OPERATION = -1;
	static final int LIVE_OPERATION = -3;
	private static StringBuffer logBuffer=new StringBuffer();

	/**
	 * Builds a one-line verbose log entry. The pairs are read as key/value pairs, so with an odd
	 * count the last key is dropped. The log buffer is a single shared static, so it is cleared
	 * before each use.
	 */
	public static void logCall(boolean api, String method, Object... pairs) {
		logBuffer.delete(0, logBuffer.length());
		logBuffer.append(api ? "API Call -" : "Cache -").append(">").append(method).append("(");
		// Starting at 1 and stepping by 2 appends pairs[0]:pairs[1];, then pairs[2]:pairs[3];, and
		// so on.
		for(int i = 1; i < pairs.length; i+=2) {
			logBuffer.append(pairs[i-1]).append(":").append(pairs[i]).append(";");
		}
		logBuffer.append(")");
		Log.v(TAG, logBuffer.toString());
	}

	private ExpiringValue<DsApiUser> currentUser = null;
	private ConversationCache conversationCache;
	private ConversationSummaryCache summaryCache;
	private com.birbit.android.jobqueue.JobManager requestQueue;
	private UiHandler mainThreadExecutor;
	private RelayClient eventManager;

	/**
	 * A value of -1 means no count has been set yet; any set value replaces it.
	 */
	private ObservableInt unreadCount = new ObservableInt(-1);

	interface ResponseListener {
		void onResponse(int requestCode, DsApiResponse response, Object extra);
	}

	private List<ResponseListener> listeners = new ArrayList<>();

	/**
	 * Handles a message pushed over the relay. If the payload has only a postId, the post is
	 * fetched first so cached messages carry it; a failed fetch leaves the post null.
	 */
	private void onLiveConversationMessage(DsApiConversationMessage dsApiConversationMessage) {
		logCall(false, "onLiveDsApiConversationMessage("+dsApiConversationMessage+")");
		if( dsApiConversationMessage.post==null && !TextUtils.isEmpty(dsApiConversationMessage.postId) ) {
			DsApiResponse<DsApiPost> getPostResponse =
					DsApiFacade.getPost(dsApiConversationMessage.postId,1, null);
			if( ApiUtils.isSuccessful(getPostResponse) ) {
				dsApiConversationMessage.post = getPostResponse.result;
			}
		}
		// Updates only conversations whose summary is already cached, and the conversation cache
		// only when that conversation is loaded too.
		if(summaryCache.containsKey(dsApiConversationMessage.conversationId)) {
			logCall(false, "WasInCache: true");
			summaryCache.applyNewMessage(LIVE_OPERATION, dsApiConversationMessage, true);
			if(conversationCache.containsKey(dsApiConversationMessage.conversationId)) {
				conversationCache.addMessage(LIVE_OPERATION, dsApiConversationMessage, true);
			}
		} else if(summaryCache.size()>0) {
			DsApiResponse<DsApiConversation> conversation =
					DsApiFacade.getConversation(dsApiConversationMessage.conversationId, 0, 10, null,
							null, false, false, true);
			if(ApiUtils.isSuccessful(conversation)) {
				DsApiConversationSummary newSummary = toSummary(conversation.result);
				summaryCache.putSummary(LIVE_OPERATION, newSummary, 0);
			} else {
				notifyResponse(LIVE_OPERATION, conversation, null);
			}
		}
	}

	private void onLiveUnreadCount(int diff) {
		logCall(false, "onLiveUnreadConversationCount("+diff+")");
		setUnreadCount(diff);
	}
	private void injectDependencies(DependencyProvider provider) {
		summaryCache = provider.getSummaryCache();
		conversationCache = provider.getConversationCache();
		requestQueue = provider.getRequestQueue();
		mainThreadExecutor = provider.getMainThreadExecutor();
		eventManager = provider.getEventManager();
		gson = provider.getGson();
	}

	@NonNull
	private static DsApiConversationSummary toSummary(DsApiConversation conversation) {
		DsApiConversationSummary newSummary = new DsApiConversationSummary();
		newSummary.conversationId = conversation.conversationId;
		newSummary.lastMessage = new DsApiConversationMessagePreview();
		newSummary.lastMessage.userDisplayName = conversation.messages.get(0).userDisplayName;
		newSummary.lastMessage.postId = conversation.messages.get(0).postId;
		newSummary.lastMessage.userProfilePictureSquare40Url = conversation.messages.get(0).userProfilePictureSquare40Url;
		newSummary.lastMessage.conversationMessageId = conversation.messages.get(0).conversationMessageId;
		newSummary.lastMessage.userId = conversation.messages.get(0).userId;
		newSummary.lastMessage.createdDate = conversation.messages.get(0).createdDate;
		newSummary.lastMessage.messageTextPreview = conversation.messages.get(0).messageText;
		newSummary.lastMessage.currentTime = conversation.messages.get(0).currentTime;
		newSummary.participants = Utilities.deepCopyList(conversation.participants);
		newSummary.unreadMessageCount = conversation.unreadMessageCount;
		newSummary.conversationType = conversation.conversationType;
		newSummary.messageCount = conversation.messages.size();
		return newSummary;
	}

	/**
	 * Lazy singleton with no locking. execute() sets instance to null, so the next call builds a
	 * fresh repository and registers for events again.
	 */
	public static ConversationRepository getInstance() {
		if( instance==null ) {
			instance = new ConversationRepository(new DependencyProvider());
		}
		return instance;
	}

	private ConversationRepository(DependencyProvider dependencyProvider) {
		injectDependencies(dependencyProvider);
		registerEvents();
	}

	/**
	 * Calls each listener in turn on the calling thread; use notifyResponse to get onto the main
	 * thread.
	 */
	private void notifyListeners(int requestCode, DsApiResponse response, Object extra) {
		for(ResponseListener listener : listeners) {
			listener.onResponse(requestCode, response, extra);
		}
	}

	/**
	 * Resets the count to 0, so it does not flag the summary cache as needing an update.
	 */
	public void refreshUnreadCount() {
		setUnreadCount(0);
	}

	/**
	 * Despite its name, it calls deleteConversationMessage. Only failures are sent to listeners;
	 * on success the caches are updated directly.
	 */
	void markConversationAsRead(final int requestCode, final String conversationId, final Object extra) {
		requestQueue.addJobInBackground(new NetworkTask<DsApiSuccess>() {
			@Override
			public DsApiResponse<DsApiSuccess> fetchResponse() {
				return DsApiFacade.deleteConversationMessage(conversationId);
			}

			@Override
			protected void onFailure() {
				notifyResponse(requestCode, getResponse(), extra);
				ApiUtils.logResponse(TAG, "markConversationAsRead", getResponse());
			}

			@Override
			protected void onSuccess() {
				conversationCache.markConversationAsRead(requestCode, conversationId, extra);
				summaryCache.markRead(requestCode, conversationId, extra);
				logCall(true, "markConversationAsRead" , "requestCode", requestCode, "conversationId", conversationId);
			}
		});
	}

	/**
	 * Network callbacks may run off the UI thread, so listener delivery is posted to the main
	 * thread.
	 */
	protected void notifyResponse(int requestCode, DsApiResponse response, Object extra) {
		mainThreadExecutor.post(() -> {
			notifyListeners(requestCode, response, extra);
		});
	}

	public void postConversationReply(final int requestCode, final String conversationId,
			final String message, final String nonDupKey, Boolean sendNotification) {
		Params params = new Params(0);
		params.groupBy(conversationId);
		requestQueue.addJobInBackground(new NetworkTask<DsApiConversationMessage>(params) {
			@Override
			public DsApiResponse<DsApiConversationMessage> fetchResponse() {
				return DsApiFacade.updateConversationMessage(conversationId, message, null,
						nonDupKey, sendNotification);
			}

			@Override
			protected void onFailure() {
				logCall(true, "postConversationReply", "success", false, "requestCode", requestCode, "message", message);
				notifyResponse(requestCode, getResponse(), null);
				ApiUtils.logResponse(TAG, "postConversationReply", getResponse());
			}

			@Override
			protected void onSuccess() {
				logCall(true, "postConversationReply" , "success", true, "requestCode", requestCode, "message", message);
				summaryCache.applyNewMessage(requestCode, getResponse().result, false);
				conversationCache.addMessage(requestCode, getResponse().result, false);
			}
		});
	}

	public void postConversation(final int requestCode,
			final DsApiEnums.ConversationTypeEnum conversationType, final String subject,
			final String message, final Integer oldestClientMessageTime,
			final Integer maxMessagesToReturn,
			final List<Long> participantUserIds, final List<String> participantExternalEmails,
			final Boolean notify) {

		requestQueue.addJobInBackground(new NetworkTask<DsApiConversation>() {
			@Override
			public DsApiResponse<DsApiConversation> fetchResponse() {
				return DsApiFacade.createConversation(conversationType, subject, null,
						message, oldestClientMessageTime, maxMessagesToReturn, participantUserIds,
						participantExternalEmails, notify);
			}

			@Override
			protected void onFailure() {
				notifyResponse(requestCode, getResponse(), null);
				ApiUtils.logResponse(TAG, "postConversations", getResponse());
			}

			// The old entry is removed first so the new conversation fully replaces any cached
			// copy rather than merging with it.
			@Override
			protected void onSuccess() {
				DsApiConversation newConversation = getResponse().result;
				conversationCache.removeItem(newConversation.conversationId);
				conversationCache.updateConversation(requestCode, newConversation);
				DsApiConversationSummary newSummary = toSummary(newConversation);
				summaryCache.putSummary(requestCode, newSummary, 0);
			}
		});
	}

	public void removeListener(ResponseListener listener) {
		listeners.remove(listener);
	}

	public void clearCaches() {
		summaryCache.clearItems();
		conversationCache.clearItems();
		currentUser = null;
	}

	/**
	 * Returns at most 20 results from index 0; searchString is passed as the extra so listeners
	 * can match a failure to its query.
	 */
	void searchConversationSummaries(final int requestCode, final Boolean isArchived, final
					String searchString) {
		requestQueue.addJobInBackground(new NetworkTask<DsApiConversations>() {
			@Override
			public DsApiResponse<DsApiConversations> fetchResponse() {
				return DsApiFacade.getConversations(isArchived, 0, 20, searchString);
			}

			@Override
			protected void onFailure() {
				ApiUtils.logResponse(TAG, "searchConversationSummaries", getResponse());
				notifyResponse(requestCode, getResponse(), searchString);
			}

			@Override
			protected void onSuccess() {
				summaryCache.putConversationsInternal(requestCode, getResponse().result, searchString);
				logCall(true, "searchConversationSummaries", "requestCode",
						requestCode, "query", searchString);
			}
		});
	}

	/**
	 * Despite the name "diff", the value is an absolute total that overwrites the count. Any
	 * non-zero count marks the summary list stale so it is refetched.
	 */
	public void setUnreadCount(int diff) {
		unreadCount.set(diff);
		if(unreadCount.get()!=0) {
			summaryCache.setRequireUpdate(true);
		}
	}

	/**
	 * The first call creates a holder that lives for a week; later calls only replace the value
	 * and reset its timer.
	 */
	public void cacheCurrentUser(DsApiUser dsApiUser) {
		if(currentUser==null) {
			currentUser = new ExpiringValue<>();
			this.currentUser.setTimeToLive(DateUtils.WEEK_IN_MILLIS);
		}
		this.currentUser.set(dsApiUser);
	}

	/**
	 * The guard checks only "message"; both events are assumed to be registered together, so this
	 * stays idempotent.
	 */
	public void registerEvents() {
		if(!eventManager.hasListener("message", this)) {
			eventManager.addListener("message", this);
			eventManager.addListener("unreadconversationscount", this);
		}
	}

	public void unregisterEvents() {
		eventManager.removeListener("message", this);
		eventManager.removeListener("unreadconversationscount", this);
	}

	@Override
	public void onRelayEvent(@NonNull String eventType, @NonNull String jsonData) {
		Log.d("DataRepository", "processEvent: eventType: " + eventType + ", jsonData: " + jsonData);
		switch (eventType) {
			case "message": {
				onLiveConversationMessage(gson.fromJson(jsonData, DsApiConversationMessage.class));
				break;
			}
			// The payload is a flat JSON object of strings; parseInt throws if "total" is missing
			// or not numeric.
			case "unreadconversationscount": {
				Type type = new TypeToken<HashMap<String, String>>() {
				}.getType();
				Map<String, String> response = gson.fromJson(jsonData, type);
				int total = Integer.parseInt(response.get("total"));
				onLiveUnreadCount(total);
				break;
			}
		}
	}

	@Override
	public void execute() {
		unregisterEvents();
		listeners.clear();
		instance = null;
	}

	/**
	 * Listeners are matched by identity; adding the same one twice throws rather than causing
	 * duplicate callbacks.
	 */
	public void addListener(ResponseListener listener) {
		if (hasListener(listener)) {
			throw new IllegalStateException(listener + " is already added.");
		}
		listeners.add(listener);
	}

	public boolean hasListener(ResponseListener listener) {
		for(ResponseListener existingListener : listeners) {
			if(existingListener==listener) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Archives or unarchives a conversation
	 * @param requestCode a request code (any int)
	 * @param archive true to archive, false to unarchive
	 * @param conversationId the conversation id
	 * @param nonDupKey the non-dup key
	 */
	void archiveConversation(final int requestCode, final boolean archive, final String conversationId, final Object nonDupKey) {
		// archive=true calls deleteConversation and false calls leaveConversation. On success, the
		// cached summary is re-put so observers get nonDupKey.
		requestQueue.addJobInBackground(new NetworkTask<DsApiSuccess>() {
			@Override
			public DsApiResponse<DsApiSuccess> fetchResponse() {
				if(archive) {
					return DsApiFacade.deleteConversation(conversationId);
				} else {
					return DsApiFacade.leaveConversation(conversationId);
				}
			}

			@Override
			protected void onFailure() {
				notifyResponse(requestCode, getResponse(), nonDupKey);
				ApiUtils.logResponse(TAG, "archiveUnarchiveConversation", getResponse());
			}

			@Override
			protected void onSuccess() {
				logCall(true, "archiveUnarchiveConversation", "requestCode", requestCode, "conversationId",
						conversationId);
				summaryCache.putSummary(requestCode, summaryCache.getSummary(conversationId), nonDupKey);
			}
		});
	}

	public void fetchConversation(final int requestCode, final String conversationId,
			final int startIndex, final int count) {
		requestQueue.addJobInBackground(new NetworkTask<DsApiConversation>() {
			@Override
			public DsApiResponse<DsApiConversation> fetchResponse() {
				return DsApiFacade.getConversation(conversationId, startIndex, count,
						null, null, false, false, true);
			}

			@Override
			protected void onFailure() {
				notifyResponse(requestCode, getResponse(), null);
				ApiUtils.logResponse(TAG, "fetchConversation", getResponse());
			}

			@Override
			protected void onSuccess() {
				conversationCache.updateConversation(requestCode, getResponse().result);
				logCall(true, "fetchConversation", "requestCode",
						requestCode, "conversationId", conversationId, "startIndex", startIndex, "count",
						count, "nextStartIndex", getResponse().result.next);
			}
		});
	}

	void fetchConversationSummaries(final int requestCode, final Boolean isArchived,
			final int startIndex, final int count) {
		requestQueue.addJobInBackground(new NetworkTask<DsApiConversations>() {
			@Override
			public DsApiResponse<DsApiConversations> fetchResponse() {
				return DsApiFacade.getConversations(isArchived, startIndex, count, null);
			}

			@Override
			protected void onFailure() {
				ApiUtils.logResponse(TAG, "getConversations", getResponse());
				notifyResponse(requestCode, getResponse(), null);
			}

			@Override
			protected void onSuccess() {
				summaryCache.putConversations(requestCode, getResponse().result);
				// A full fetch clears the stale flag that setUnreadCount sets.
				summaryCache.setRequireUpdate(false);
				logCall(true, "fetchConversationSummaries", "requestCode", requestCode, "count",
						count, "startIndex", startIndex, "nextStartIndex", getResponse().result.next);
			}
		});
	}

	public void fetchUnreadCount() {
		requestQueue.addJobInBackground(new NetworkTask<DsApiConversationsCount>() {
			@Override
			public DsApiResponse<DsApiConversationsCount> fetchResponse() {
				return DsApiFacade.getConversationsCount();
			}

			@Override
			protected void onFailure() {
				notifyResponse(REFRESH_OPERATION, getResponse(), null);
			}
			@Override
			protected void onSuccess() {
				setUnreadCount(getResponse().result.total);
			}
		});
	}

	/**
	 * Searches only loaded conversations; returns null if none of them is manager-to-member.
	 */
	public String findManagerConversationId() {
		for(Map.Entry<String, DsApiConversation> item : conversationCache) {
			if(item.getValue().getConversationType()== DsApiEnums.ConversationTypeEnum.ManagerToMember) {
				return item.getValue().conversationId;
			}
		}
		return null;
	}


	public DsApiConversation getConversation(String conversationId, int startIndex, int count) {
		return conversationCache.getMessagesPage(conversationId, startIndex, count);
	}

	public ObservableStore<String, DsApiConversation> getConversationCache() {
		return conversationCache;
	}

	public DsApiConversationSummary getConversationSummary(String mappedRegistrationId) {
		return summaryCache.getSummary(mappedRegistrationId);
	}

	public ObservableStore<String, DsApiConversationSummary> getSummaryCache() {
		return summaryCache;
	}

	public int getUnreadCount() {
		return unreadCount.get();
	}

	public ObservableInt getUnreadCountObservable() {
		return unreadCount;
	}

	public DsApiUser getCurrentUser() {
		return currentUser==null?null:currentUser.get();
	}

	/**
	 * Supplies the collaborators, so another provider can be passed to the private constructor.
	 */
	static class DependencyProvider {
		ConversationCache getConversationCache() {
			return ConversationCache.getInstance();
		}

		ConversationSummaryCache getSummaryCache() {
			return ConversationSummaryCache.getInstance();
		}

		Gson getGson() {
			return ApiUtils.createGson();
		}

		com.birbit.android.jobqueue.JobManager getRequestQueue() {
			return VoiceStormApp.getInstance().getMessagingService();
		}

		RelayClient getEventManager() {
			return RelayClient.getInstance();
		}

		UiHandler getMainThreadExecutor() {
			return UiHandlerProvider.getInstance();
		}
	}

	public void searchByEmail(String searchString, TypeAheadRequest.TypeAheadListener listener) {
		TypeAheadRequest.createForListener(searchString, listener,
				DsApiEnums.SearchRequestResponseType.Email);
	}
}
