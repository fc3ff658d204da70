/*
 * Holds final references to the views of a live-stream screen: a thumbnail image, an animated
 * status text, title, subtitle, duration and footer texts, a progress bar, a RelativeLayout and an
 * R5VideoView, so callers reach them without looking them up. The class is abstract, so a concrete
 * binding subclass finds the views in the inflated layout and passes them to the protected
 * constructor, which stores each one once.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DotAnimatedTextView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.veldano.streaming.view.R5VideoView;

public abstract class ActivityLiveStreamBinding extends ViewDataBinding {
    @NonNull public final ImageView thumbnailImage;
    @NonNull public final DotAnimatedTextView animatedStatusText;
    @NonNull public final RelativeLayout contentLayout;
    @NonNull public final DsTextView titleText;
    @NonNull public final DsTextView subtitleText;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final DsTextView durationText;
    @NonNull public final DsTextView footerText;
    @NonNull public final R5VideoView videoView;

    protected ActivityLiveStreamBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView thumbnailImage
        , DotAnimatedTextView animatedStatusText
        , RelativeLayout contentLayout
        , DsTextView titleText
        , DsTextView subtitleText
        , ProgressBar progressBar
        , LinearLayout waitingLayout
        , DsTextView durationText
        , DsTextView footerText
        , R5VideoView video_view
    ) {
        super(_bindingComponent, _root, _localFieldCount);
		this.thumbnailImage = thumbnailImage;
		this.animatedStatusText = animatedStatusText;
		this.contentLayout = contentLayout;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.progressBar = progressBar;
		this.durationText = durationText;
		this.footerText = footerText;
		// The parameter named video_view is stored in the field videoView.
		this.videoView = video_view;
    }

}
