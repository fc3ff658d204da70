/*
 * Sends app analytics events to Firebase Analytics and uses two event types to time startup with
 * Firebase Performance traces. Each event is matched by its concrete type. Its fields are copied
 * into a Bundle, and the event is logged under its class's simple name. Some types are
 * deliberately dropped. initialize must run before any event is logged, because it assigns the
 * Firebase instance that trackEvent uses.
 */
package com.garlevio.android.voicestorm.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

class FirebaseAnalyticsTracker : AnalyticsProvider {
  /**
   * Constant source tag written into every PostViewed bundle.
   */
  private val activitySource = DsApiEnums.UserActivitySourceEnum.Android

  /**
   * Open traces, keyed by trace name, so a later toggle can find and stop the trace started
   * earlier.
   */
  private val traces = mutableMapOf<String, Trace>()

  // Starts a trace on the first call with a name and stops it on the next one.
  private fun toggleTrace(traceName: String) {
    // Calls with the same name must alternate: an odd call opens the trace and the next call
    // closes and forgets it.
    if (traces.containsKey(traceName)) {
      traces[traceName]?.stop()
      traces.remove(traceName)
    } else {
      val trace = FirebasePerformance.getInstance().newTrace(traceName)
      trace.start()
      traces[traceName] = trace
    }
  }

  override fun trackEvent(event: AnalyticsEvent) {
    // One empty bundle per call, filled only by the branch that matches.
    val bundle = Bundle()
    when (event) {
      is FeedViewed -> {
        // The key is omitted when the category is null, so Firebase receives a bundle with no
        // category_id.
        event.categoryId?.let { bundle.putLong("category_id", it) }
        // For example, FeedViewed with categoryId 5 is logged as "FeedViewed" with category_id =
        // 5.
        firebaseAnalytics.logEvent(event::class.java.simpleName, bundle)
      }
      
      is ShareDialogClicked -> {
        bundle.putString("activity_action", event.action?.name)
        firebaseAnalytics.logEvent(event::class.java.simpleName, bundle)
      }
      
      is ShareDialogShared -> {
        bundle.putString("schedule_type", event.scheduleType.name)
        event.channelCount?.let { bundle.putInt("channel_count", it) }
        firebaseAnalytics.logEvent(event::class.java.simpleName, bundle)
      }
      
      is ConnectChannelsClicked -> {
        bundle.putString("activity_action", event.action.name)
        firebaseAnalytics.logEvent(event::class.java.simpleName, bundle)
      }
      
      is PostViewed -> {
        // postID and detail are stored as given, even if they are null.
        bundle.putString("postID", event.postId)
        bundle.putString("activity_source", activitySource.name)
        bundle.putString("activity_reason", event.reason.name)
        bundle.putString("detail", event.details)
        firebaseAnalytics.logEvent(event::class.java.simpleName, bundle)
      }
      
      is PostViewedTimedEvent,
      is PostMediaViewed,
      is LoginBiometricEvent,
      is BroadcastViewed,
      is DiscussionViewed,
      is CustomLinkClicked -> {
        // Not sent to Firebase.
      }

      is UserSessionTimedEvent -> {
        bundle.putString("start_date", event.startDate.toString())
        event.seconds?.let { bundle.putInt("seconds", it) }
        firebaseAnalytics.logEvent(event::class.java.simpleName, bundle)
      }
      is ErrorBiometricAuth -> {
        bundle.putString("biometric_error", event.errorMessage)
        firebaseAnalytics.logEvent(event::class.java.simpleName, bundle)
      }
      
      is DocumentDownloadTrack,
      is EventInviteShare,
      is EventLinkClicked -> {
        // Not sent to Firebase.
      }
      is SearchPosts -> {
        bundle.putString("searchString", event.searchString)
        firebaseAnalytics.logEvent(event::class.java.simpleName, bundle)
      }

      is SearchPostsCaughtException -> {
        // Inside run, title, titleLength, startIndex and rangeLength are read from the event
        // itself.
        event.run {
          bundle.putString("title", title)
          bundle.putInt("titleLength", titleLength)
          bundle.putInt("startIndex", startIndex)
          bundle.putInt("rangeLength", rangeLength)
          firebaseAnalytics.logEvent(event::class.java.simpleName, bundle)
        }
      }

      is PerformanceExistingUserAutoLogin -> {
        // The first event starts the trace and a second identical event stops it.
        toggleTrace("alreadyLoggedInStartupTrace")
      }
      is PerformanceLoginDialogShown -> {
        toggleTrace("showLoginDialogStartupTrace")
      }

      is FirebaseTokenRegistration -> {
        // Builds its own bundle from isSuccess and message, so the shared bundle is left unused.
        firebaseAnalytics.logEvent(
            event::class.java.simpleName,
            bundleOf(
                "isSuccess" to event.isSuccess,
                "message" to event.message
            ),
        )
      }

      else -> {
        // Any other event type is logged by name with an empty bundle.
        firebaseAnalytics.logEvent(event::class.java.simpleName, bundle)
      }
    }
  }

  /**
   * Timing is not reported to Firebase.
   */
  override fun trackTiming(sphereId: Long, accountId: Long) {}

  override fun initialize() {
    firebaseAnalytics = FirebaseAnalytics.getInstance(VoiceStormApp.getInstance())
  }

  /**
   * Set by initialize; reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var firebaseAnalytics: FirebaseAnalytics
}
