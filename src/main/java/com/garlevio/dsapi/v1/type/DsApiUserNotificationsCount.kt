/*
 * Maps string keys to integer totals; the whole map defaults to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserNotificationsCount(@JvmField var totals: Map<String, Int>? = null)
