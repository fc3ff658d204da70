package com.facebook.share.widget;

// Stand-in for the Facebook share SDK (not served by any registry): only the members the app calls.
// NATIVE hands the link to the installed Facebook app, WEB opens the web sharer in a browser; the
// share counts as done once the other app has been started.

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String WEB_SHARER_URL = "https://www.facebook.com/sharer/sharer.php";

    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB,
        FEED
    }

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The CallbackManager is ignored here; the SDK's dialog registers the callback with it, so
     * share results come back through onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    private boolean isAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean canShow(ShareLinkContent content, Mode mode) {
        if (content == null || content.getContentUrl() == null) {
            return false;
        }
        return mode != Mode.NATIVE || isAppInstalled();
    }

    public void show(ShareLinkContent content, Mode mode) {
        Intent intent;
        if (mode == Mode.NATIVE) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(FACEBOOK_PACKAGE);
            intent.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        } else {
            Uri.Builder uri = Uri.parse(WEB_SHARER_URL).buildUpon()
                    .appendQueryParameter("u", content.getContentUrl().toString());
            if (content.getShareHashtag() != null && content.getShareHashtag().getHashtag() != null) {
                uri.appendQueryParameter("hashtag", content.getShareHashtag().getHashtag());
            }
            intent = new Intent(Intent.ACTION_VIEW, uri.build());
        }
        try {
            activity.startActivity(intent);
            // Success, with a null post id, is reported as soon as the other app starts, before
            // anything is posted; onCancel is never called.
            if (callback != null) callback.onSuccess(new Sharer.Result(null));
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(new FacebookException(e.getMessage()));
        }
    }
}
