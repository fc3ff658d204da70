/*
 * Hosts the biometric unlock screen. After a session check, it defaults the result to canceled,
 * pauses the feed load timer and adds the prompt fragment once. Pressing home instead logs out,
 * opens the accounts destination and returns result code 1. The timer is resumed in onStop only
 * when the activity is finishing.
 */
package com.garlevio.android.voicestorm.biometric

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.RequiresApi
import com.garlevio.android.voicestorm.activity.AccentlessActivity
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.analytics.AppEventTracker
import com.garlevio.dsapi.v1.crypto.DsApiHelper
import com.garlevio.dsapi.v1.crypto.DsApiPersister
import com.garlevio.dsapi.v1.auth.Endpoints
import com.toyota.one.R

@RequiresApi(Build.VERSION_CODES.Q)
class BiometricActivity : AccentlessActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A true result ends setup here, so none of the later steps run, including adding the
        // fragment.
        if (lifecycleHelper.resetIfSessionInvalid()) {
            return
        }

        updateNavigation(true)
        // This default stands unless the fragment replaces it with RESULT_OK on a successful
        // prompt.
        setResult(Activity.RESULT_CANCELED)

        AppEventTracker.getInstance().onPauseFeedLoadTimer()

        // The account count is read only when getSsoHost returns null; otherwise hasOtherAccounts
        // stays false and updateNavigation receives true.
        var hasOtherAccounts = false
        if (Endpoints.getSsoHost() == null) {
            hasOtherAccounts = DsApiPersister.getAccountCount(this) > 0
        }
        updateNavigation(!hasOtherAccounts)

        // On recreation the fragment manager restores the existing fragment, so adding only on
        // first creation keeps a single instance.
        if (null == savedInstanceState) {
            val persistenceFragment = BiometricFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.container, persistenceFragment, BiometricFragment.TAG)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                DsApiHelper.logoutPersistent(this)
                ActivityNavigator.openDestination(
                    this,
                    ActivityNavigator.Destination.Accounts
                )
                // The value 1 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller
                // can tell this path apart.
                setResult(1)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            AppEventTracker.getInstance().onResumeFeedLoadTimer()
        }
    }
}
