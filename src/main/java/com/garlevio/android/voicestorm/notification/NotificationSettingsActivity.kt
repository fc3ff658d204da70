/*
 * Hosts the notification settings fragment, adding it once after a session check, and gives its
 * base activity the screen title.
 */
package com.garlevio.android.voicestorm.notification

import android.os.Bundle
import androidx.annotation.StringRes
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

class NotificationSettingsActivity : HelperActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (lifecycleHelper.resetIfSessionInvalid()) {
      return
    }
    // Skipped on recreation, where the fragment manager restores the fragment that was already
    // added.
    if (savedInstanceState == null) {
      val fragment = NotificationSettingsFragment()
      supportFragmentManager.beginTransaction().add(
        sdk.pendo.io.R.id.container,
        fragment,
        NotificationSettingsFragment.getFragmentTag()
      ).commit()
    }
  }

  @StringRes
  override fun getTitleResource(): Int {
    return R.string.fragment_title_notification_settings
  }
}
