/*
 * A single shared tracker, obtained through getInstance, keeps three separate timers on the
 * elapsed-real-time clock, which wall-clock changes do not move. Session and post view lengths are
 * built into timed events on stop, while the feed load time only goes to the log. Every public
 * method is synchronized on the instance, so the fields are updated together from any thread. A
 * stop with no running start sends nothing.
 */
package com.garlevio.android.voicestorm.analytics

import android.content.Intent
import android.os.SystemClock
import android.util.Log
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import java.util.Date
import java.util.Random

/**
 * Times what the user does and hands the timed events to AnalyticsDispatcher: the app session from
 * its start to its stop, each post view from the screen's start to its stop, and the first feed
 * load, without the time the app waited for the user (e.g. at the biometric prompt).
 */
class AppEventTracker private constructor() {
    private val random = Random()

    private var sessionStartDate: Date? = null
    /**
     * Elapsed time at session start. The Date above both marks the session as open and is what the
     * event reports as its start.
     */
    private var sessionStartElapsed = 0L
    private var sessionReason = DsApiEnums.UserActivityReasonEnum.Organic
    private var sessionDetails: String? = null

    private var viewedPostId: String? = null
    private var postViewStartElapsed = 0L
    private var postViewSessionId = 0
    private var postViewReason = DsApiEnums.UserActivityReasonEnum.Organic
    private var postViewDetails: String? = null

    /**
     * Zero means no feed load is being timed; onFeedLoaded and onPauseFeedLoadTimer both test for
     * it.
     */
    private var feedLoadStartElapsed = 0L
    private var feedLoadPausedElapsed = 0L
    /**
     * Elapsed time when the current pause began, or 0 when not paused; feedLoadPausedElapsed sums
     * the finished pauses.
     */
    private var feedLoadPausedAt = 0L

    /**
     * Starts the app session; the intent that opened the app gives its reason and details.
     */
    @Synchronized
    fun trackAppStartFromIntent(intent: Intent?) {
        sessionStartDate = Date()
        sessionStartElapsed = SystemClock.elapsedRealtime()
        sessionReason = DsApiEnums.UserActivityReasonEnum.Organic
        sessionDetails = null
        // Reset to Organic before the intent is read, so an intent without a known reason does not
        // inherit the previous session's reason.
        applyIntent(intent)
    }

    /**
     * An intent that reached the running app (a notification, a link) becomes the reason of the
     * session.
     */
    @Synchronized
    fun onIntentReceived(intent: Intent?) {
        applyIntent(intent)
    }

    /**
     * Ends the app session and sends its length; nothing is sent when no session was started.
     */
    @Synchronized
    fun onAppStopped() {
        val startDate = sessionStartDate ?: return
        val seconds = secondsSince(sessionStartElapsed)
        // Clearing the date makes a second stop return early instead of sending the same session
        // twice.
        sessionStartDate = null
        AnalyticsDispatcher.trackEvent(
            UserSessionTimedEvent(startDate, seconds, sessionReason, sessionDetails)
        )
    }

    /**
     * Starts timing the view of the post, under a new view session id.
     */
    @Synchronized
    fun onPostViewStarted2(
        post: DsApiPost?,
        reason: DsApiEnums.UserActivityReasonEnum?,
        details: String?
    ) {
        val postId = post?.postId ?: return
        viewedPostId = postId
        postViewStartElapsed = SystemClock.elapsedRealtime()
        // A newer start replaces the post being timed, and the earlier post's view is then never
        // sent, since its stop no longer matches.
        postViewSessionId = random.nextInt(Int.MAX_VALUE)
        postViewReason = reason ?: DsApiEnums.UserActivityReasonEnum.Organic
        postViewDetails = details
    }

    /**
     * Sends how long the post was viewed; a post whose view was not started is ignored.
     */
    @Synchronized
    fun onPostViewStopped(post: DsApiPost?) {
        val postId = post?.postId ?: return
        if (postId != viewedPostId) {
            return
        }
        viewedPostId = null
        AnalyticsDispatcher.trackEvent(
            PostViewedTimedEvent(
                postId,
                postViewSessionId,
                secondsSince(postViewStartElapsed),
                postViewReason,
                postViewDetails
            )
        )
    }

    @Synchronized
    fun onStartFeedLoadTimer2() {
        feedLoadStartElapsed = SystemClock.elapsedRealtime()
        feedLoadPausedElapsed = 0L
        feedLoadPausedAt = 0L
    }

    @Synchronized
    fun onPauseFeedLoadTimer() {
        if (feedLoadStartElapsed != 0L && feedLoadPausedAt == 0L) {
            feedLoadPausedAt = SystemClock.elapsedRealtime()
        }
    }

    @Synchronized
    fun onResumeFeedLoadTimer() {
        if (feedLoadPausedAt != 0L) {
            // Example: paused at 10000 ms and resumed at 12500 ms adds 2500 ms to the paused
            // total.
            feedLoadPausedElapsed += SystemClock.elapsedRealtime() - feedLoadPausedAt
            feedLoadPausedAt = 0L
        }
    }

    /**
     * Logs how long the feed took to load since the timer started, less the paused time; only the
     * first load after a start counts.
     */
    @Synchronized
    fun onFeedLoaded() {
        if (feedLoadStartElapsed == 0L) {
            return
        }
        // Closes any open pause first, so time spent paused up to now is subtracted too.
        onResumeFeedLoadTimer()
        // Example: started at 1000, paused 2500 ms in all, and loaded at 9000 gives 9000 - 1000 -
        // 2500 = 5500 ms.
        val loadMillis = SystemClock.elapsedRealtime() - feedLoadStartElapsed - feedLoadPausedElapsed
        // Zeroing the start makes later loads return early until onStartFeedLoadTimer2 runs again.
        feedLoadStartElapsed = 0L
        Log.i(TAG, "Feed loaded in $loadMillis ms")
    }

    private fun applyIntent(intent: Intent?) {
        intent ?: return
        // The reason is matched by exact enum constant name; an unknown or missing name leaves the
        // reason unchanged.
        intent.getStringExtra(EXTRA_REASON)?.let { name ->
            DsApiEnums.UserActivityReasonEnum.values().find { it.name == name }?.let {
                sessionReason = it
            }
        }
        val activityId = intent.getLongExtra(EXTRA_ACTIVITY_ID, -1)
        if (activityId > 0) {
            sessionDetails = activityId.toString()
        }
    }

    /**
     * Truncates to whole seconds, so 2999 ms gives 2.
     */
    private fun secondsSince(startElapsed: Long): Int =
        ((SystemClock.elapsedRealtime() - startElapsed) / 1000L).toInt()

    companion object {
        private const val TAG = "AppEventTracker"
        private const val EXTRA_REASON = "com.garlevio.android.voicestorm.Reason"
        private const val EXTRA_ACTIVITY_ID = "com.garlevio.android.voicestorm.ActivityId"

        private val tracker = AppEventTracker()

        @JvmStatic
        fun getInstance(): AppEventTracker = tracker
    }
}
