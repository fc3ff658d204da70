/*
 * Holds the settings for starting a live stream: server host and ports, stream credentials, video
 * size, frame rate and bitrates, STUN and TURN server lists, and feature flags. Every property is
 * mutable and has a default of null, false or zero, so an empty instance can be built and filled
 * in field by field.
 */
package com.garlevio.dsapi.v1.type

data class DsApiStartLiveStream(
        @JvmField var id: String? = null,
        @JvmField var host: String? = null,
        @JvmField var ports: Map<String, Int?>? = null,
        @JvmField var streamName: String? = null,
        @JvmField var token: String? = null,
        @JvmField var contextName: String? = null,
        @JvmField var licenseKey: String? = null,
        @JvmField var record: Boolean = false,
        @JvmField var height: Int = 0,
        @JvmField var width: Int = 0,
        @JvmField var fps: Int = 0,
        @JvmField var videoBitrate: Int = 0,
        @JvmField var audioBitrate: Int = 0,
        @JvmField var maxDurationSeconds: Int = 0,
        @JvmField var stunServers: List<String?>? = null,
        @JvmField var turnServers: List<String?>? = null,
        @JvmField var turnServerUser: String? = null,
        @JvmField var turnServerPassword: String? = null,
        @JvmField var bufferTimeSeconds: Int = 0,
        @JvmField var enableAdaptiveBitrateBroadcaster: Boolean = false,
        @JvmField var enableAdaptiveBitrateSubscriber: Boolean = false,
        @JvmField var statisticsHost: String? = null,
        @JvmField var sdkVersion: String? = null
)
