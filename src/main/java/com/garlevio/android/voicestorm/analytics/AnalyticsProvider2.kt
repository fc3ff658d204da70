/*
 * Turns app analytics events into background network jobs that report user activity and
 * integration logs to the DsApi backend. trackEvent matches each event by type and drops it when
 * its identifying field is null. It hands every other event to a private send helper, which wraps
 * the data in a NetworkTask subclass and queues it on the JobManager held in executor. Each task
 * builds its request in fetchResponse through DsApiFacade, and a few react in onSuccess or
 * onFailure, for example by marking a post viewed in VoiceStormCache or writing a log line.
 * initialize must run before events are tracked, and trackTiming supplies the user id that the
 * tasks read back from the provider.
 */
package com.garlevio.android.voicestorm.analytics

import android.util.Log
import com.garlevio.android.voicestorm.NetworkTask
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.messaging.ImageLoaderHolder
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiIntegrationLog
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.birbit.android.jobqueue.JobManager
import java.util.Date

/**
 * Tasks hold a reference to this provider rather than its field values, so userId and source are
 * read when each request is built, not when the task is queued.
 */
class AnalyticsProvider2 : AnalyticsProvider {
    /**
     * Starts at 0 rather than null, so requests built before any trackTiming call carry 0 as the
     * user id; only trackTiming changes it.
     */
    private var userId: Long? = 0
    /**
     * Null until initialize assigns it. Every send helper reaches it through a safe call, so
     * events tracked before initialize are dropped without a job being queued and without any
     * error.
     */
    private var executor: JobManager? = null
    /**
     * Fixed to Android and sent as the activity source by most tasks; BroadcastViewTask and
     * IntegrationLogTask are the ones that do not send it.
     */
    private val source: DsApiEnums.UserActivitySourceEnum =
        DsApiEnums.UserActivitySourceEnum.Android

    /**
     * Stores the user id that later tasks send. Because tasks read provider.userId inside
     * fetchResponse, a call made after a task is queued but before its request is built changes
     * the id that task sends.
     */
    override fun trackTiming(userId: Long, duration: Long) {
        this.userId = userId
    }

    /**
     * Takes the JobManager exposed as imageLoader by the ImageLoaderHolder singleton, built from
     * the VoiceStormApp instance. A second call only redirects later events; jobs already queued
     * stay on whatever manager received them.
     */
    override fun initialize() {
        executor = ImageLoaderHolder.getInstance(VoiceStormApp.getInstance()).imageLoader
    }

    /**
     * Dispatch is by runtime type, and the first matching branch wins. EventInviteShare is the
     * only listed type queued without a null check on one of its fields. Any type not listed
     * reaches the empty else branch and is ignored.
     */
    override fun trackEvent(event: AnalyticsEvent) {
        when (event) {
            is PostViewed -> event.postId?.let {
                // Reached only when postId is non-null; reason and details may still be null and
                // pass through as given.
                sendPostView(
                    postId = it,
                    reason = event.reason,
                    details = event.details
                )
            }
            is DiscussionViewed -> event.postId?.let {
                sendDiscussionView(
                    postId = it,
                    reason = event.reason,
                    details = event.details
                )
            }
            is PostMediaViewed -> event.postId?.let {
                sendPostMediaView(
                    postId = it,
                    eventType = event.eventType,
                    reason = event.reason,
                    details = event.details
                )
            }
            is BroadcastViewed -> event.broadcastId?.toLong()?.let {
                // broadcastId is converted to Long before queuing, and BroadcastViewTask receives
                // only that id and the provider, not the event's reason or details.
                sendBroadcastView(broadcastId = it)
            }
            is LoginBiometricEvent -> event.deviceId?.let {
                sendLoginBiometric(
                    deviceId = it,
                    reason = event.reason,
                    details = event.details
                )
            }
            is DocumentDownloadTrack -> event.documentId?.let {
                sendDocumentDownload(
                    documentId = it,
                    reason = event.reason,
                    details = event.details
                )
            }
            is EventInviteShare -> sendEventInvite(
                reason = event.reason,
                details = event.details
            )
            is CustomLinkClicked -> event.linkId?.toLong()?.let {
                // The event's location field becomes the link type; the event is skipped when
                // linkId is null.
                sendCustomLinkClick(
                    linkId = it,
                    linkType = event.location,
                    reason = event.reason,
                    details = event.details
                )
            }
            is AppLaunchEvent -> event.message?.let {
                // This branch and the seven log-style branches after it all go through sendLog
                // with Android as log type and Info as level. They differ only in whether message
                // or text supplies the log line, and each is skipped when that field is null.
                sendLog(
                    message = it,
                    meta = event.meta,
                    logType = DsApiEnums.LogTypeEnum.Android,
                    logLevel = DsApiEnums.LogLevelEnum.Info
                )
            }
            is FindYourCommunity -> event.text?.let {
                sendLog(
                    message = it,
                    meta = event.meta,
                    logType = DsApiEnums.LogTypeEnum.Android,
                    logLevel = DsApiEnums.LogLevelEnum.Info
                )
            }
            is LoginScreen -> event.text?.let {
                sendLog(
                    message = it,
                    meta = event.meta,
                    logType = DsApiEnums.LogTypeEnum.Android,
                    logLevel = DsApiEnums.LogLevelEnum.Info
                )
            }
            is CreatingPost -> event.message?.let {
                sendLog(
                    message = it,
                    meta = event.meta,
                    logType = DsApiEnums.LogTypeEnum.Android,
                    logLevel = DsApiEnums.LogLevelEnum.Info
                )
            }
            is CardRenderError -> event.message?.let {
                sendLog(
                    message = it,
                    meta = event.meta,
                    logType = DsApiEnums.LogTypeEnum.Android,
                    logLevel = DsApiEnums.LogLevelEnum.Info
                )
            }
            is AutoLogin -> event.text?.let {
                sendLog(
                    message = it,
                    meta = event.meta,
                    logType = DsApiEnums.LogTypeEnum.Android,
                    logLevel = DsApiEnums.LogLevelEnum.Info
                )
            }
            is PossibleConnectionError -> event.text?.let {
                sendLog(
                    message = it,
                    meta = event.meta,
                    logType = DsApiEnums.LogTypeEnum.Android,
                    logLevel = DsApiEnums.LogLevelEnum.Info
                )
            }
            is RelayAuthEvent -> event.message?.let {
                sendLog(
                    message = it,
                    meta = event.meta,
                    logType = DsApiEnums.LogTypeEnum.Android,
                    logLevel = DsApiEnums.LogLevelEnum.Info
                )
            }
            is EventLinkClicked -> event.clickData?.let {
                // Queued only when clickData is non-null; the string is later sent unchanged as
                // the request's first argument.
                sendEventLinkClick(
                    clickData = it,
                    reason = event.reason,
                    details = event.details
                )
            }
            is PostViewedTimedEvent -> event.postId?.let {
                // A null seconds becomes 0 here, so the timed view is still reported: an event
                // with postId set and seconds null queues a task with seconds = 0.
                sendPostViewTimed(
                    postId = it,
                    sessionId = event.sessionId,
                    seconds = event.seconds?.toInt() ?: 0,
                    reason = event.reason,
                    details = event.details
                )
            }
            is UserSessionTimedEvent -> event.startDate?.let {
                // Unlike the post timer above, seconds passes through unchanged and may be null;
                // the event is skipped only when startDate is null.
                sendUserSessionTimed(
                    startDate = it,
                    seconds = event.seconds,
                    reason = event.reason,
                    details = event.details
                )
            }
            else -> {}
        }
    }

    private fun sendPostView(
        postId: String,
        reason: DsApiEnums.UserActivityReasonEnum?,
        details: String?
    ) {
        // Queues the job and returns at once; any marking of the post as viewed happens later
        // inside the task.
        executor?.addJobInBackground(
            PostViewTask(
                postId = postId,
                provider = this,
                reason = reason,
                details = details
            )
        )
    }

    private fun sendDiscussionView(
        postId: String,
        reason: DsApiEnums.UserActivityReasonEnum?,
        details: String?
    ) {
        executor?.addJobInBackground(
            DiscussionViewTask(
                postId = postId,
                provider = this,
                reason = reason,
                details = details
            )
        )
    }

    private fun sendPostMediaView(
        postId: String,
        eventType: DsApiEnums.MediaViewEventTypeEnum,
        reason: DsApiEnums.UserActivityReasonEnum?,
        details: String?
    ) {
        executor?.addJobInBackground(
            PostMediaViewTask(
                postId = postId,
                eventType = eventType,
                provider = this,
                reason = reason,
                details = details
            )
        )
    }

    /**
     * Carries only the id; reason and details from the event are not forwarded.
     */
    private fun sendBroadcastView(broadcastId: Long) {
        executor?.addJobInBackground(
            BroadcastViewTask(
                broadcastId = broadcastId,
                provider = this
            )
        )
    }

    private fun sendLoginBiometric(
        deviceId: String,
        reason: DsApiEnums.UserActivityReasonEnum?,
        details: String?
    ) {
        executor?.addJobInBackground(
            LoginBiometricTask(
                deviceId = deviceId,
                provider = this,
                reason = reason,
                details = details
            )
        )
    }

    private fun sendDocumentDownload(
        documentId: String,
        reason: DsApiEnums.UserActivityReasonEnum?,
        details: String?
    ) {
        executor?.addJobInBackground(
            DocumentDownloadTask(
                documentId = documentId,
                provider = this,
                reason = reason,
                details = details
            )
        )
    }

    private fun sendEventInvite(
        reason: DsApiEnums.UserActivityReasonEnum?,
        details: String?
    ) {
        // Built inline rather than as a named task. It captures this provider's source and sends
        // no user id, and both outcome callbacks are empty.
        executor?.addJobInBackground(
            object : NetworkTask<DsApiSuccess>() {
                override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
                    return DsApiFacade.postGeneralActivity(
                        source,
                        reason,
                        details
                    )
                }

                override fun onSuccess() {

                }

                override fun onFailure() {

                }

            }
        )
    }

    private fun sendCustomLinkClick(
        linkId: Long,
        linkType: DsApiEnums.CustomLinkTypeEnum,
        reason: DsApiEnums.UserActivityReasonEnum?,
        details: String?
    ) {
        executor?.addJobInBackground(
            CustomLinkClickTask(
                linkId = linkId,
                linkType = linkType,
                provider = this,
                reason = reason,
                details = details
            )
        )
    }

    private fun sendLog(
        message: String,
        meta: HashMap<String, String>?,
        logType: DsApiEnums.LogTypeEnum,
        logLevel: DsApiEnums.LogLevelEnum
    ) {
        // A fresh one-entry list is built per call, so each tracked log event becomes its own
        // request rather than part of a batch.
        val logs = ArrayList<DsApiIntegrationLog>()
        val log = DsApiIntegrationLog()
        // The user agent is read from the DsApiSettings singleton when the event is tracked, not
        // when the job runs.
        log.userAgent = DsApiSettings.getInstance().userAgent
        log.message = message
        log.levelEnum = logLevel
        log.meta = meta
        logs.add(log)
        executor?.addJobInBackground(
            IntegrationLogTask(
                logType = logType,
                logs = logs
            )
        )
    }

    private fun sendEventLinkClick(
        clickData: String,
        reason: DsApiEnums.UserActivityReasonEnum?,
        details: String?
    ) {
        executor?.addJobInBackground(
            EventLinkClickTask(
                clickData = clickData,
                provider = this,
                reason = reason,
                details = details
            )
        )
    }

    private fun sendPostViewTimed(
        postId: String,
        sessionId: Int,
        seconds: Int,
        reason: DsApiEnums.UserActivityReasonEnum?,
        details: String?
    ) {
        executor?.addJobInBackground(
            PostViewTimedTask(
                postId = postId,
                sessionId = sessionId,
                seconds = seconds,
                provider = this,
                reason = reason,
                details = details
            )
        )
    }

    private fun sendUserSessionTimed(
        startDate: Date,
        seconds: Int?,
        reason: DsApiEnums.UserActivityReasonEnum?,
        details: String?
    ) {
        executor?.addJobInBackground(
            UserSessionTask(
                startDate = startDate,
                seconds = seconds,
                provider = this,
                reason = reason,
                details = details
            )
        )
    }

    /**
     * After a successful request, the post is marked viewed in VoiceStormCache. A failed request
     * leaves it unmarked.
     */
    class PostViewTask(
        private val postId: String,
        private val provider: AnalyticsProvider2,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?
    ) : NetworkTask<DsApiSuccess>() {
        /**
         * provider.userId is read at this point, so the id sent is whatever trackTiming last
         * stored before the request is built, or 0 if it never ran.
         */
        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
            return DsApiFacade.postUserActivityById(
                postId,
                null,
                provider.userId,
                provider.source,
                reason,
                details
            )
        }

        override fun onSuccess() {
            VoiceStormCache.markPostViewed(postId)
        }

        override fun onFailure() {

        }

    }

    /**
     * On success, this also marks the post viewed through the same VoiceStormCache call as
     * PostViewTask.
     */
    class DiscussionViewTask(
        private val postId: String,
        private val provider: AnalyticsProvider2,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?
    ) : NetworkTask<DsApiSuccess>() {
        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
            // Sends the same post id, current user id and source as PostViewTask but through
            // postUserActivityWithLong and without the extra null argument.
            return DsApiFacade.postUserActivityWithLong(
                postId,
                provider.userId,
                provider.source,
                reason,
                details
            )
        }

        override fun onSuccess() {
            VoiceStormCache.markPostViewed(postId)
        }

        override fun onFailure() {

        }

    }

    class PostMediaViewTask(
        private val postId: String,
        private val eventType: DsApiEnums.MediaViewEventTypeEnum,
        private val provider: AnalyticsProvider2,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?
    ) : NetworkTask<DsApiSuccess>() {
        /**
         * Sends the post id, the media event type and the provider's current user id and source.
         */
        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
            return DsApiFacade.postMediaViewEvent(
                postId,
                eventType,
                provider.userId,
                provider.source,
                reason,
                details
            )
        }

        /**
         * No local state changes for media views, unlike PostViewTask and DiscussionViewTask,
         * which mark the post in VoiceStormCache.
         */
        override fun onSuccess() {

        }

        override fun onFailure() {

        }

    }

    class BroadcastViewTask(
        private val broadcastId: Long,
        private val provider: AnalyticsProvider2
    ) : NetworkTask<DsApiSuccess>() {
        /**
         * Passes only broadcastId and the provider's current user id to
         * DsApiFacade.deleteBroadcastRecipient; no source, reason or details are sent.
         */
        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
            return DsApiFacade.deleteBroadcastRecipient(
                broadcastId,
                provider.userId
            )
        }

        override fun onSuccess() {

        }

        override fun onFailure() {

        }
    }

    class LoginBiometricTask(
        private val deviceId: String,
        private val provider: AnalyticsProvider2,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?
    ) : NetworkTask<DsApiSuccess>() {
        /**
         * Runs the base handling first, then logs the response under the BiometricJob tag. Since
         * this override receives either value of success, the response is logged for both
         * outcomes.
         */
        override fun dispatchResult(success: Boolean) {
            super.dispatchResult(success)
            ApiUtils.logResponse("BiometricJob", "postEventLoginBiometric", response)
        }

        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
            // The device id from the event is sent with the current user id, source, reason and
            // details.
            return DsApiFacade.postDeviceActivity(
                deviceId,
                provider.userId,
                provider.source,
                reason,
                details
            )
        }

        override fun onSuccess() {

        }

        override fun onFailure() {

        }

    }

    class DocumentDownloadTask(
        private val documentId: String,
        private val provider: AnalyticsProvider2,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?
    ) : NetworkTask<DsApiSuccess>() {
        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
            // Sends the document id with source, reason and details through
            // DsApiFacade.deleteUserActivity; no user id is included.
            return DsApiFacade.deleteUserActivity(
                documentId,
                provider.source,
                reason,
                details
            )
        }

        override fun onFailure() {

        }

        override fun onSuccess() {

        }
    }

    class CustomLinkClickTask(
        private val linkId: Long,
        private val linkType: DsApiEnums.CustomLinkTypeEnum,
        private val provider: AnalyticsProvider2,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?
    ) :
        NetworkTask<DsApiSuccess>() {
        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
            // Sends link id and link type with source, reason and details; no user id is included.
            return DsApiFacade.postCustomLinkActivity(
                linkId,
                linkType,
                provider.source,
                reason,
                details
            )
        }

        override fun onFailure() {

        }

        override fun onSuccess() {

        }

    }

    class IntegrationLogTask(
        private val logType: DsApiEnums.LogTypeEnum,
        private val logs: ArrayList<DsApiIntegrationLog>
    ) :
        NetworkTask<DsApiSuccess>() {
        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
            // Sends every entry of the list in one request under the given log type; in this file
            // the list always holds exactly one entry.
            return DsApiFacade.sendIntegrationLogs(
                logType,
                logs
            )
        }

        /**
         * Only failures are logged, together with the response, under the DsApiUtilities tag;
         * success changes nothing.
         */
        override fun onFailure() {
            ApiUtils.logResponse("DsApiUtilities", "postLoggingIntegration", response)
        }

        override fun onSuccess() {

        }

    }

    class EventLinkClickTask(
        private val clickData: String,
        private val provider: AnalyticsProvider2,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?
    ) :
        NetworkTask<DsApiSuccess>() {
        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
            // The click data string goes to postUserActivity as is, with source, reason and
            // details but no user id.
            return DsApiFacade.postUserActivity(
                clickData,
                provider.source,
                reason,
                details
            )
        }

        /**
         * Both outcomes only write a verbose log line under the same tag; no state changes either
         * way.
         */
        override fun onSuccess() {
            Log.v("DysiAnalyticsProvider", "Click event sent successfully.")
        }

        override fun onFailure() {
            Log.v("DysiAnalyticsProvider", "Click event not sent successfully.")
        }

    }

    class PostViewTimedTask(
        private val postId: String,
        private val sessionId: Int,
        private val seconds: Int,
        private val provider: AnalyticsProvider2,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?
    ) :
        NetworkTask<DsApiSuccess>() {
        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
            // Sends post id, session id, seconds (0 when the event had none) and the provider's
            // current user id and source to updateLeaderboardEntry.
            return DsApiFacade.updateLeaderboardEntry(
                postId,
                sessionId,
                seconds,
                provider.userId,
                provider.source,
                reason,
                details
            )
        }

        override fun onSuccess() {

        }

        override fun onFailure() {

        }

    }

    class UserSessionTask(
        private val startDate: Date,
        private val seconds: Int?,
        private val provider: AnalyticsProvider2,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?
    ) :
        NetworkTask<DsApiSuccess>() {
        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
            // startDate is never null here because trackEvent skips events without it, while
            // seconds may be null and is passed through unchanged.
            return DsApiFacade.postUserActivityByDate(
                startDate,
                seconds,
                provider.userId,
                provider.source,
                reason,
                details
            )
        }

        override fun onSuccess() {

        }

        override fun onFailure() {

        }

    }

}
