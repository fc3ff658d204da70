package com.garlevio.android.voicestorm.relay

import android.os.Handler
import android.os.Looper
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.crypto.DsApiHelper

/**
 * While the session is valid, asks the relay client every 45 seconds to open its connection.
 * Stops rescheduling once the session is no longer valid.
 */
object RelayConnectionChecker : Runnable {

  private var handler = Handler(Looper.getMainLooper())

  // Drops any pending check and schedules a new one 45 seconds from now
  fun postponeCheck() {
    RelayClient.log("RelayConnectionChecker: postponeCheck")
    // Removing first keeps at most one check pending, so repeated calls push the deadline back
    // instead of stacking checks.
    handler.removeCallbacks(this)
    handler.postDelayed(this, 45000)
  }

  fun cancelCheck() {
    handler.removeCallbacks(this)
  }

  /**
   * When the session is not valid nothing is posted again, so the loop ends until postponeCheck is
   * called.
   */
  override fun run() {
    if (DsApiHelper.getInstance(VoiceStormApp.getInstance()).hasValidSession()) {
      RelayClient.log("RelayConnectionChecker attempting to open relay connection")

      RelayClient.getInstance()
        .reconnect("RelayConnectionChecker attempting to open relay connection as app didn't receive heart beat from Relay in last  45 seconds. User is logged in.")

      // Reschedules itself so checks repeat every 45 seconds while the session stays valid.
      handler.removeCallbacks(this)
      handler.postDelayed(this, 45000)
    }
  }
}
