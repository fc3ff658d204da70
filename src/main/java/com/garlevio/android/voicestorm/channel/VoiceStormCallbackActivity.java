package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.SchemeHandler;
import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;

public class VoiceStormCallbackActivity extends AppCompatActivity {

    private static final String LOG_TAG = VoiceStormCallbackActivity.class.getName();

    public static Uri buildActivityUri(Uri uri, ActivityNavigator.Destination dest) {
        return uri.buildUpon().authority(dest.name()).build();
    }

    /**
     * valueOf is case-sensitive. A null or unknown authority is logged and mapped to Main, which
     * checkUri then reports as unsupported.
     */
    public static ActivityNavigator.Destination getActivityTypeFromUri(Uri uri) {
        final String activityTypeName = uri.getAuthority();
        try {
            return ActivityNavigator.Destination.valueOf(activityTypeName);
        } catch (Exception e) {
            Log.w(LOG_TAG, "getActivityTypeFromUri: no matching ActivityType found for " + activityTypeName);
            return ActivityNavigator.Destination.Main;
        }
    }

    public static void forwardLoginCompletion(String url) {
        TargetCallback.dispatch("handleLoginCompletion", url);
    }

    /**
     * Reads the parameters after the "#VoiceStormSocialCallback" marker. An "error" parameter is
     * parsed as JSON, and the first entry of its "messages" array becomes the error text;
     * otherwise a "userChannelId" parameter marks success. For example
     * "...#VoiceStormSocialCallback&userChannelId=42" dispatches (true, null, 42). Without the
     * marker the result is (false, null, 0). A non-numeric id throws NumberFormatException.
     */
    public static boolean handleAddChannelCallback(String urlString, Activity fromActivity, ActivityNavigator.Destination activityType) {
        int iHash = urlString.indexOf("#VoiceStormSocialCallback");
        String errorMessage = null;
        boolean success = false;
        long userChannelId = 0;
        if (iHash >= 0) {
            String params = urlString.substring(iHash + "#VoiceStormSocialCallback".length());
            if (!params.isEmpty() && params.charAt(0) == '&') params = params.substring(1);
            // The host is a placeholder; it only lets Uri decode the fragment's parameters as a
            // query string.
            Uri uri = Uri.parse("http://callback.example/callback?" + params);
            String error = uri.getQueryParameter("error");
            if (error != null) {
                Log.d(LOG_TAG, "parseAddChannelUri: " + error);
                HashMap<String, Object> decoded = null;
                Object messages = null;
                try {
                    // Malformed JSON is swallowed, leaving errorMessage null.
                    decoded = (HashMap<String, Object>) new Gson().fromJson(error, new TypeToken<HashMap<String, Object>>(){}.getType());
                } catch (Exception e) {
                }
                if (decoded != null) {
                    messages = decoded.get("messages");
                }
                // Only the first message is kept; the loop breaks after one element.
                if (messages != null && messages instanceof Iterable) {
                    for (Iterator it = ((Iterable) messages).iterator(); it.hasNext(); ) {
                        errorMessage = it.next().toString();
                        break;
                    }
                }
            } else {
                if (uri.getQueryParameter("userChannelId") != null) {
                    success = true;
                    userChannelId = Long.parseLong(uri.getQueryParameter("userChannelId"));
                }
            }
        }
        if (TextUtils.isEmpty(errorMessage)) {
        }
        // Returns whatever TargetCallback reports for the "onAddChannel" dispatch.
        return TargetCallback.dispatch("onAddChannel", success, errorMessage, userChannelId);
    }

    /**
     * Returns true only when a registered scheme handler takes the URI. The built-in routing below
     * always ends in false.
     */
    public boolean checkUri(Uri uri) {
        if (uri != null && "voicestorm".equals(uri.getScheme())) {
            if (dispatchToHandler(uri)) {
                return true;
            }
            ActivityNavigator.Destination dest = getActivityTypeFromUri(uri);
            switch (dest) {
                case Channels:
                case AddChannel:
                case SharePostV8:
                    handleAddChannelCallback(uri.toString(), this, dest);
                    break;
                case Login:
                    forwardLoginCompletion(uri.toString());
                    break;
                default:
                    Log.w(LOG_TAG, "checkUri: unsupported activity: " + dest);
            }
        } else {
            Log.w(LOG_TAG, "checkUri: unknown scheme: " + (uri != null ? uri.getScheme() : "null"));
        }
        return false;
    }

    public boolean dispatchToHandler(Uri uri) {
        boolean rv = false;
        final String scheme = uri.getScheme();
        final String urlString = uri.toString();
        // Handlers are looked up by scheme in the app's restriction state. With none registered,
        // the URI falls through to the built-in routing.
        final SchemeHandler h = VoiceStormApp.getInstance().getRestrictionState().getListener(scheme);
        if (h != null) {
            rv = h.handleUrl(scheme, urlString);
        }
        return rv;
    }

	/**
	 * The intent data may be null, in which case checkUri only logs "null". The activity finishes
	 * either way, so it never stays on screen.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dispatch intent to caller & close this activity
        checkUri(getIntent().getData());
		finish();
    }
}
