/*
 * Context extensions that check one runtime permission and request several through ActivityCompat.
 */
package com.garlevio.dscore.ui.viewhelpers

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

fun Context.hasPermission(permission: String): Boolean =
  ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Context.requestPermissions(requestCode: Int, vararg permissions: String) {
  // Only an Activity can receive the permission request, so any other Context makes this call do
  // nothing and raise no error.
  if (this is Activity) {
    ActivityCompat.requestPermissions(this, permissions, requestCode)
  }
}
