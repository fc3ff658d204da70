/*
 * Picks the browser package that opens custom tabs and remembers the choice. Chrome is preferred
 * when it is installed and enabled. Otherwise the base launcher's own lookup is used.
 */
package com.garlevio.android.voicestorm.login

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.garlevio.android.voicestorm.util.CustomTabsLauncher

class CustomTabHelper(listener: CustomTabsLauncher.ChannelAuthListener) : CustomTabsLauncher(listener) {
    /**
     * Holds the package after the first successful lookup. A null result is not kept, so the
     * lookup runs again on the next call.
     */
    private var cachedPackageName: String? = null

    override fun getCustomTabPackage(context: Context): String? {
        // A cached package returns at once, skipping the package manager query.
        cachedPackageName?.also { return it }

        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getApplicationInfo("com.android.chrome", 0)
            if (packageInfo.enabled) {
                cachedPackageName = "com.android.chrome"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // use default package finder below
            Log.d("CustomTabHelper", "Chrome Browser not installed or enabled.")
        }

        // Reached when Chrome is missing or disabled.
        if (cachedPackageName == null) {
            cachedPackageName = super.getCustomTabPackage(context)
        }

        return cachedPackageName
    }
}
