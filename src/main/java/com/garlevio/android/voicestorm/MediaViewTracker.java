/*
 * Turns video player playback callbacks into media-view event types and forwards each one to a
 * single listener, with this tracker as the source. The tag is an opaque value the listener can
 * use to tell trackers apart. The static trackMediaView sends one such event to the analytics
 * dispatcher as a PostMediaViewed.
 */
package com.garlevio.android.voicestorm;

import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.PostMediaViewed;
import com.garlevio.android.voicestorm.customviews.VideoPlayerView;
import com.garlevio.dsapi.v1.type.DsApiEnums;

public class MediaViewTracker implements VideoPlayerView.PlaybackListener {
    /**
     * Required: every playback callback calls it without a null check, so a null listener throws
     * on the first event.
     */
    private MediaViewListener listener;
    /**
     * Opaque value for the listener's use; the tracker itself never reads it.
     */
    private Object tag;

    public MediaViewTracker(MediaViewListener listener) {
        this.listener = listener;
    }

    /**
     * A null reason is reported as Organic.
     */
    public static void trackMediaView(DsApiEnums.MediaViewEventTypeEnum eventType, String postId, DsApiEnums.UserActivityReasonEnum reason, String mediaId) {
        DsApiEnums.UserActivityReasonEnum safeReason = null != reason ? reason : DsApiEnums.UserActivityReasonEnum.Organic;
        AnalyticsDispatcher.INSTANCE.trackEvent(new PostMediaViewed(postId, eventType, safeReason, mediaId));
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Returns this, so it can be chained onto the constructor.
     */
    public MediaViewTracker setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public void onSeekedBackward() {
        listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackSeekedBackward);
    }

    @Override
    public void onSeventyFivePercent() {
        listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackSeventyFivePercent);
    }

    @Override
    public void onPaused() {
        listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackPaused);
    }

    @Override
    public void onTwentyFivePercent() {
        listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackTwentyFivePercent);
    }

    @Override
    public void onStarted() {
        listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackStarted);
    }

    @Override
    public void onFiftyPercent() {
        listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackFiftyPercent);
    }

    @Override
    public void onEnded() {
        listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackEnded);
    }

    @Override
    public void onSeekedForward() {
        listener.onMediaViewEvent(this, DsApiEnums.MediaViewEventTypeEnum.PlaybackSeekedForward);
    }

    /**
     * Receives the tracker itself, so one listener can serve several players and use getTag to
     * tell which one fired.
     */
    public interface MediaViewListener {
        void onMediaViewEvent(MediaViewTracker tracker, DsApiEnums.MediaViewEventTypeEnum mediaViewEventType);
    }
}
