package com.garlevio.dsapi.v1.type

import org.parceler.Parcel

/** Configuration of Facebook Messenger. */
@Parcel(value = Parcel.Serialization.FIELD)
data class DsApiFacebookMessengerConfig(
        /** Is facebook messenger enabled. */
        @JvmField var isEnabled: Boolean = false,

        /** Facebook page id. */
        @JvmField var pageId: String? = null,

        /** Messenger App id. */
        @JvmField var messengerAppId: String? = null,

        /** Verification token. */
        @JvmField var verificationToken: String? = null)
