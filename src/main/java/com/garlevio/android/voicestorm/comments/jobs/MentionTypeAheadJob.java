/*
 * Looks up user suggestions for an @-mention being typed and returns them to a callback.
 * fetchResponse turns the token into a search term, queries user type-ahead and logs the response;
 * onSuccess hands the results to the callback together with the original token, and onFailure does
 * nothing, so the callback hears only about successful lookups.
 */
package com.garlevio.android.voicestorm.comments.jobs;

import com.birbit.android.jobqueue.Params;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;

import com.linkedin.android.spyglass.tokenization.QueryToken;

/**
 * API call to get suggestion of mention of a user while creating a comment.
 * When succeeded, the results are passed to the callback.
 */
public class MentionTypeAheadJob extends NetworkTask<DsApiTypeAhead> {

    /**
     * The tag is the caller's groupId, which lets the queue find or cancel outstanding lookups by
     * it.
     */
    private static Params createOptions(int priority, String groupId) {
        final Params jobOptions = new Params(priority);
        jobOptions.addTags(groupId);
        return jobOptions;
    }

    private Callback callback;
    private QueryToken textSource;

    public MentionTypeAheadJob(Context context, String groupId, QueryToken textSource, Callback callback) {
        super(context, createOptions(5, groupId));
        this.textSource = textSource;
        this.callback = callback;
    }

    @Override
    public DsApiResponse<DsApiTypeAhead> fetchResponse() {
        /*
         * We want to strip the preceding @ before we send the query
         */
        String typeAheadText = textSource.getTokenString();
        // Only one leading @ is removed: "@ann" becomes "ann", "@@ann" becomes "@ann", and null or
        // empty text is sent unchanged.
        if (!TextUtils.isEmpty(typeAheadText) && typeAheadText.charAt(0) == '@') {
            // Remove the @ symbol
            typeAheadText = typeAheadText.substring(1);
        }
        DsApiResponse<DsApiTypeAhead> dsApiResponse =
                DsApiFacade.searchTypeAheadByTerm(
                        typeAheadText,
                        DsApiEnums.SearchRequestType.User,
                        50,
                        true,
                        true,
                        false,
                        null,
                        false,
                        33,
                        true);
        // Logged on every call, whatever the outcome.
        ApiUtils.logResponse("CommentMentionTypeAheadJob", "postTypeAhead", dsApiResponse);
        return dsApiResponse;
    }

    @Override
    protected void onSuccess() {
        // The callback needs an Activity, so the results are dropped, with only a debug log, when
        // the callback is null or the context is not an Activity.
        if (callback != null) {
            Context context = getContext();
            if (context instanceof Activity) {
                callback.invoke((Activity) context, textSource, response.result.results);
            } else {
                Log.d("CommentMentionTypeAhead", "onSuccess: context is not Activity" + context);
            }
        } else {
            Log.d("CommentMentionTypeAhead", "onSuccess: null callback");
        }
    }

    @Override
    protected void onFailure() {
    }
}
