/*
 * Handles a failed cover-image load for a MediaView: after the usual error image is shown, a
 * pending live stream gets the filler image, and any other media has its image view resized to the
 * video view's layout size.
 */
package com.garlevio.android.voicestorm.customviews;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

class FallbackImageTarget extends MediaView.ImageTarget {
    final MediaView mediaView;

    FallbackImageTarget(MediaView view) {
        // ImageTarget is an inner class of MediaView, so the enclosing instance has to be supplied
        // through this qualified super call.
        view.super();
        mediaView = view;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);

        // Use the live stream filler for pending streams, otherwise match the video view's size.
        if (mediaView.mediaInfo.pending) {
            mediaView.setDefaultLiveStreamImage(mediaView.mediaInfo);
        } else {
            ViewGroup.LayoutParams layoutParams = mediaView.image.getLayoutParams();
            layoutParams.width = mediaView.videoView.getLayoutParams().width;
            layoutParams.height = mediaView.videoView.getLayoutParams().height;
            mediaView.image.setLayoutParams(layoutParams);
        }
    }
}
