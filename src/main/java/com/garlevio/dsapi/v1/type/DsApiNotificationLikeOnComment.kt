package com.garlevio.dsapi.v1.type

/**
 * Data class equality compares every field, including the images map and likes list; mutating any
 * field after use as a map key or set element breaks lookup.
 */
data class DsApiNotificationLikeOnComment(

    /**
     * contains a comment object that the user originally posted and others liked
     */
    @JvmField var originalComment: DsApiDiscussionComment? = null,
    @JvmField var likes: List<DsApiUserOverview>? = null,
    @JvmField var totalPointValue: Long = 0,
    @JvmField var postId: String? = null,
    @JvmField var title: String? = null,
    @JvmField var userShareable: Boolean = false,
    @JvmField var isSocialPost: Boolean = false,

    /**
     * Contains a set of images associated with the post.
     */
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var description: String? = null,
    @JvmField var author: DsApiPostAuthor? = null,
    @JvmField var provider: String? = null,
    @JvmField var providerId: String? = null,

    @JvmField var displayMode: String? = null,
) {
    // Typed view of displayMode; null when the stored name matches no enum constant.
    var displayModeEnum: DsApiEnums.DisplayModeEnum?
        @JvmName("getDisplayMode")
        get() = DsApiEnums.DisplayModeEnum.values()
            .firstOrNull { it.name == displayMode }
        /**
         * JVM names match displayMode's accessors, so Java callers see typed
         * getDisplayMode/setDisplayMode while Kotlin keeps both properties.
         */
        @JvmName("setDisplayMode")
        set(value){
            // Null clears the stored string; any constant round-trips by name.
            displayMode = value?.name
        }
}
