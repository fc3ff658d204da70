/*
 * Runs type-ahead searches for one query as a queued network job and hands the merged result to
 * whoever asked for it. A user search always runs, and tag, group and email searches run only when
 * their types were requested. Their results are merged into the user search response. The two
 * factories first cancel every queued job tagged TAG2 and then enqueue the new request. The scoped
 * subclass limits searches to given user ids at 10 results each, while the base class searches by
 * term alone at 50. Results reach either an activity Callback or a weakly held listener through
 * MAIN_HANDLER.
 */
package com.garlevio.android.voicestorm.comments.jobs;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.TagConstraint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TypeAheadRequest extends NetworkTask<DsApiTypeAhead> {

	/**
	 * Receives the query together with the merged response, posted through MAIN_HANDLER when the
	 * request succeeds or fails with a non-retryable error.
	 */
	public interface TypeAheadListener {
		void onTypeAheadResult(@NonNull @Size (min = 1) String query, @NonNull DsApiResponse<DsApiTypeAhead> response);
	}

	/**
	 * Holds the code last passed to onCancel and is written nowhere else.
	 */
	private int statusCode;
	/**
	 * Exactly one of callback and listenerRef is set, depending on which constructor built the
	 * request, and deliverResult tries the callback first.
	 */
	private Callback callback;
	/**
	 * Held weakly so a pending request does not keep the listener alive; if it has been collected
	 * by delivery time, the result is dropped.
	 */
	private WeakReference<TypeAheadListener> listenerRef;
	private String query;
	/**
	 * Selects the optional tag, group and email searches; the user search runs whatever this
	 * contains.
	 */
	private DsApiEnums.SearchRequestResponseType[] types;

	/**
	 * Follows the same search and merge order as the base fetchResponse, but passes the caller's
	 * user ids and asks for 10 results per search instead of 50.
	 */
	static class ScopedTypeAheadRequest extends TypeAheadRequest {


		private List<Long> userIds;

		@Override
		public DsApiResponse<DsApiTypeAhead> fetchResponse () {
			final ArrayList<DsApiTypeAheadResult> results = new ArrayList<>();
			// A non-retryable tag failure ends the job at once, returning the tag response in
			// place of the merged one; any other tag failure just leaves tag results out.
			if (hasType(DsApiEnums.SearchRequestResponseType.Tag)) {
				DsApiResponse<DsApiTypeAhead> tagResponse = DsApiFacade.searchTypeAhead(getUserIds(), getQuery(), DsApiEnums.SearchRequestType.Tag, 10, true, true, true, null, true, 33, true);
				ApiUtils.logResponse(TAG2, TAG2, tagResponse);
				if (ApiUtils.isSuccessful(tagResponse)) {
					results.addAll(tagResponse.result.results);
				} else if (ErrorMessages.isNonRetryable(tagResponse.error)) {
					return tagResponse;
				}
			}
			// This response is the one returned, so its success decides whether the merged list is
			// attached at all.
			DsApiResponse<DsApiTypeAhead> response = DsApiFacade.searchTypeAhead(getUserIds(), getQuery(), DsApiEnums.SearchRequestType.User, 10, true, true, true, null, true, 33, false);
			ApiUtils.logResponse(TAG2, TAG2, response);
			if (ApiUtils.isSuccessful(response)) {
				results.addAll(response.result.results);
			}
			if (hasType(DsApiEnums.SearchRequestResponseType.Group)) {
				DsApiResponse<DsApiTypeAhead> groupResponse = DsApiFacade.searchTypeAhead(getUserIds(), getQuery(), DsApiEnums.SearchRequestType.Group, 10, true, true, true, null, true, 33, true);
				ApiUtils.logResponse(TAG2, TAG2, groupResponse);
				if (ApiUtils.isSuccessful(groupResponse)) {
					results.addAll(groupResponse.result.results);
				}
			}
			if (hasType(DsApiEnums.SearchRequestResponseType.Email)) {
				DsApiResponse<DsApiTypeAhead> emailResponse = DsApiFacade.searchTypeAhead(getUserIds(), getQuery(), DsApiEnums.SearchRequestType.Email, 10, true, true, true, null, true, 33, true);
				ApiUtils.logResponse(TAG2, TAG2, emailResponse);
				if (ApiUtils.isSuccessful(emailResponse)) {
					results.addAll(emailResponse.result.results);
				}
			}
			// all collected results are returned inside the user search response
			if (results.size() > 0 && ApiUtils.isSuccessful(response)) {
				response.result.results = results;
			}
			return response;
		}

		/**
		 * Reached only through createForCallback, which is the only path that supplies user ids.
		 */
		private ScopedTypeAheadRequest (@NonNull AppCompatActivity caller, @NonNull String query, @Nullable List<Long> userIds, @NonNull Callback callback, @Nullable DsApiEnums.SearchRequestResponseType... types) {
			super(caller, query, callback, types);
			this.userIds = userIds;
		}


		public List<Long> getUserIds () {
			return userIds;
		}

	}

	/**
	 * Linear scan of the requested types, so their order does not matter and duplicates are
	 * harmless.
	 */
	protected boolean hasType (DsApiEnums.SearchRequestResponseType type) {
		for (DsApiEnums.SearchRequestResponseType currentType : types) {
			if (currentType == type) {
				return true;
			}
		}
		return false;
	}

	public String getQuery () {
		return query;
	}

	/**
	 * Returns before the request is queued; it is added only when the cancellation of earlier TAG2
	 * jobs completes, so a newer query replaces any pending one.
	 */
	public static TypeAheadRequest createForCallback (@NonNull final AppCompatActivity caller, @NonNull final String query, @Nullable final List<Long> userIds, @NonNull final Callback callback, @Nullable final DsApiEnums.SearchRequestResponseType... types) {
		TypeAheadRequest request = new ScopedTypeAheadRequest(caller, query, userIds, callback, types);
		// The request is submitted inside the lambda given to cancelJobsInBackground, with TagConstraint.ALL and TAG2, not directly
		// here.
		VoiceStormApp.getInstance().getMessagingService().cancelJobsInBackground(FlaggedMessage -> {
			VoiceStormApp.getInstance().getMessagingService().addJobInBackground(request);
		}, TagConstraint.ALL, TAG2);
		return request;
	}

	/**
	 * Same cancel-then-enqueue sequence as createForCallback, but with no activity and with
	 * unscoped term searches.
	 */
	public static TypeAheadRequest createForListener(@NonNull final String query, @NonNull final TypeAheadListener listener, @Nullable final DsApiEnums.SearchRequestResponseType... types) {
		TypeAheadRequest request = new TypeAheadRequest(query, listener, types);
		VoiceStormApp.getInstance().getMessagingService().cancelJobsInBackground(FlaggedMessage -> {
			VoiceStormApp.getInstance().getMessagingService().addJobInBackground(request);
		}, TagConstraint.ALL, TAG2);
		return request;
	}

	/**
	 * Shared by every instance and added to each job's Params, so cancelling by this tag removes
	 * pending requests of both kinds.
	 */
	public static transient String TAG2 = TypeAheadRequest.class.getName();
	@Override
	public DsApiResponse<DsApiTypeAhead> fetchResponse () {
		final ArrayList<DsApiTypeAheadResult> results = new ArrayList<>();
		if (hasType(DsApiEnums.SearchRequestResponseType.Tag)) {
			DsApiResponse<DsApiTypeAhead> tagResponse = DsApiFacade.searchTypeAheadByTerm(getQuery(), DsApiEnums.SearchRequestType.Tag, 50, true, true, true, null, true, 33, true);
			ApiUtils.logResponse(TAG2, TAG2, tagResponse);
			if (ApiUtils.isSuccessful(tagResponse)) {
				results.addAll(tagResponse.result.results);
			} else if (ErrorMessages.isNonRetryable(tagResponse.error)) {
				return tagResponse;
			}
		}
		DsApiResponse<DsApiTypeAhead> response = DsApiFacade.searchTypeAheadByTerm(getQuery(), DsApiEnums.SearchRequestType.User, 50, true, true, true, null, true, 33, false);
		ApiUtils.logResponse(TAG2, TAG2, response);
		if (ApiUtils.isSuccessful(response)) {
			results.addAll(response.result.results);
		}
		if (hasType(DsApiEnums.SearchRequestResponseType.Group)) {
			DsApiResponse<DsApiTypeAhead> groupResponse = DsApiFacade.searchTypeAheadByTerm(getQuery(), DsApiEnums.SearchRequestType.Group, 50, true, true, true, null, true, 33, false);
			ApiUtils.logResponse(TAG2, TAG2, groupResponse);
			if (ApiUtils.isSuccessful(groupResponse)) {
				results.addAll(groupResponse.result.results);
			}
		}
		if (hasType(DsApiEnums.SearchRequestResponseType.Email)) {
			DsApiResponse<DsApiTypeAhead> emailResponse = DsApiFacade.searchTypeAheadByTerm(getQuery(), DsApiEnums.SearchRequestType.Email, 50, true, true, true, null, true, 33, true);
			ApiUtils.logResponse(TAG2, TAG2, emailResponse);
			if (ApiUtils.isSuccessful(emailResponse)) {
				results.addAll(emailResponse.result.results);
			}
		}
		// all collected results are returned inside the user search response
		if (results.size() > 0 && ApiUtils.isSuccessful(response)) {
			// Merged order is tags, users, groups, then email. When nothing was collected or the
			// user search failed, the user response is returned exactly as received.
			response.result.results = results;
		}
		return response;
	}

	@Override
	protected void onSuccess () {
		deliverResult();
	}

	private void retry() {
	}

	@Override
	protected void onFailure () {
		if (getResponse() != null && ErrorMessages.isNonRetryable(getResponse().error)) {
			deliverResult();
		} else {
			MAIN_HANDLER.postDelayed(TypeAheadRequest.this::retry, 2000);

		}
	}

	@Override
	protected void onCancel (int code, @Nullable Throwable t) {
		super.onCancel(code, t);
		statusCode = code;
	}

	/**
	 * Delivery is posted to MAIN_HANDLER rather than run inline. If neither a callback nor a live
	 * listener exists, nothing is posted.
	 */
	private void deliverResult () {
		if (callback != null) {
			MAIN_HANDLER.post(this::deliverToCallback);
		} else if (null != listenerRef && null != listenerRef.get()) {
			MAIN_HANDLER.post(this::deliverToListener);
		}
	}

	private void deliverToCallback () {
		// getContext() returns the AppCompatActivity given to the callback constructor, so this
		// cast holds on that path.
		callback.invoke((Activity)getContext(), query, getResponse());
	}

	// task parameters with value 5, tagged with TAG2
	private static Params buildParams () {
		Params params = new Params(5);
		params.addTags(TAG2);
		return params;
	}

	/**
	 * Callback path: the activity becomes the task's context and listenerRef stays null.
	 */
	private TypeAheadRequest (@NonNull final AppCompatActivity caller, @NonNull final String query, @NonNull final Callback callback, @Nullable final DsApiEnums.SearchRequestResponseType... types) {
		super(caller, buildParams());
		this.types = types;
		this.callback = callback;
		this.query = query;
	}

	private TypeAheadRequest (@NonNull final String query, @NonNull final TypeAheadListener listener, @Nullable final DsApiEnums.SearchRequestResponseType... types) {
		// Listener path: the task has no context and callback stays null, so deliverResult always
		// takes the listener branch.
		super(null, buildParams());
		listenerRef = new WeakReference<>(listener);
		this.types = types;
		this.query = query;
	}

	private void deliverToListener () {
		// The weak reference is read again here, after the check in deliverResult.
		listenerRef.get().onTypeAheadResult(query, getResponse());
	}

}
