/*
 * Manages Pendo visitor sessions as a single shared object, driven by a community setting.
 * trackTiming sets up the SDK lazily on its first enabled call and starts a session for the
 * account and sphere pair. It ends the session if the setting is off. The last started visitor and
 * account ids are cached, so repeated calls with the same pair do nothing. A Logout event ends the
 * session and clears the cache.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.rest.DsApiSettings
import com.garlevio.dsapi.rest.Logger
import sdk.pendo.io.Pendo

object PendoAnalytics : AnalyticsProvider {
  private const val pendoApiKey = "YOUR_PENDO_APP_KEY"

  private var pendoSetUp = false

  /**
   * The setting is read on every call, so changing it takes effect at the next trackTiming.
   */
  fun isEnabled() = DsApiSettings.getInstance().communitySettings.enablePendo

  private var currentVisitorId: String? = null
  private var currentAccountId: String? = null

  private val logger = Logger(PendoAnalytics::class.simpleName ?: "PendoAnalyticsProvider")

  /**
   * Clearing the cached ids makes the next enabled trackTiming start a new session.
   */
  private fun endSession() {
    logger.info { "Ending session for ${Pendo.getVisitorId()}" }
    Pendo.endSession()
    currentVisitorId = null
    currentAccountId = null
  }

  /**
   * Initialize Pendo on first opportunity.
   *
   * @return True if Pendo is set up, false if not.
   */
  private fun setUpPendo(): Boolean {
    // Returns false only when Pendo is disabled and has never been set up; after a successful
    // setup it stays true.
    if (pendoSetUp || !isEnabled()) {
      logger.info { "Pendo is already setup." }
    } else {
      logger.info { "Setting up Pendo." }
      Pendo.setup(VoiceStormApp.getInstance(), pendoApiKey, Pendo.PendoOptions.Builder().build(), null)
      pendoSetUp = true
    }
    return pendoSetUp
  }

  private fun startSession(
      visitorId: String,
      accountId: String,
  ) {
    logger.info { "Starting session for $visitorId" }
    Pendo.startSession(visitorId, accountId, null, null)
    currentVisitorId = visitorId
    currentAccountId = accountId
  }

  override fun trackTiming(accountId: Long, sphereId: Long) {
    if (isEnabled()) {
      if (!setUpPendo()) {
        return
      }
    } else {
      logger.info { "Pendo is disabled." }
      endSession()
      return
    }

    // For example, accountId 42 and sphereId 7 give visitorId "42-7" and accountIdText "42".
    val visitorId = "$accountId-$sphereId"
    val accountIdText = accountId.toString()

    // A different pair falls through and starts a new session without ending the previous one
    // first.
    if (visitorId == currentVisitorId && accountIdText == currentAccountId) {
      logger.info { "Session already started for $visitorId" }
      return
    }

    startSession(visitorId, accountIdText)
  }

  override fun trackEvent(event: AnalyticsEvent) {
    if (event is Logout) {
      logger.info { "Logout event sent." }
      endSession()
    }
  }

  override fun initialize() {
  }
}
