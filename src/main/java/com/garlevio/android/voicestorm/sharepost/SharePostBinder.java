package com.garlevio.android.voicestorm.sharepost;

import android.view.View;

import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * Shows the post being shared in the share screen's preview.
 */
public final class SharePostBinder {
    private SharePostBinder() {
    }

    public static void bindPost(PostSnippetView preview, DsApiPost post) {
        if (post == null) {
            preview.setVisibility(View.GONE);
            return;
        }
        preview.setVisibility(View.VISIBLE);
        preview.bindPost(post);
    }
}
