package com.garlevio.dsapi.v1.type

import org.parceler.Parcel

/**
 * A direct share with provider and postId information.
 */
@Parcel
data class DsApiDirectShare(@JvmField var postId: String? = null,
                            @JvmField var provider: String? = null) {
}
