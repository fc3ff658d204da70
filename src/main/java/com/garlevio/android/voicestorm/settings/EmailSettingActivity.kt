/*
 * Adds EmailSettingFragment under its tag once HelperActivity's session check passes.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.toyota.one.R

/**
 * Lets the signed-in user change and verify their email address.
 */
class EmailSettingActivity : HelperActivity() {
  override fun getTitleResource(): Int {
    return R.string.title_activity_email_setting
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // After a session reset the container stays empty.
    if (lifecycleHelper.resetIfSessionInvalid()) {
      return
    }
    // Only on first creation; after recreation the fragment manager restores the existing
    // fragment, and adding again would stack a second.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .add(R.id.container, EmailSettingFragment(), EmailSettingFragment.fragmentTag)
          .commit()
    }
  }
}
