package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserSession(
    @JvmField var sessionId: String? = null,
    @JvmField var isCurrent: Boolean = false,
    @JvmField var deviceType: String? = null,
    @JvmField var deviceId: String? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var lastUsedDate: Date? = null
) {
  // Maps the raw device type string to its enum value, or null when it matches none.
  fun getDeviceType(): DsApiEnums.SessionDeviceType? =
      DsApiEnums.SessionDeviceType.values()
          .firstOrNull {
            it.name == deviceType
          }

  fun setDeviceType(deviceType: DsApiEnums.SessionDeviceType?) {
    // Null clears the stored string.
    this.deviceType = deviceType?.name
  }
}
