/*
 * Holds a post's configuration, keeping postAutoNotification as a plain string that typed
 * accessors convert to and from PostAutoNotificationStatusEnum by constant name.
 */
package com.garlevio.dsapi.v1.type

/**
 *
 * Comprehensive configuration for a post.
 */
data class DsApiManageUserPostConfig(
        @JvmField var defaults: DsApiUserDefaults? = null,
        @JvmField var managedCategoryPermissions: DsApiCategoryPermissions? = null,
        @JvmField var openCategoryPermissions: DsApiCategoryPermissions? = null,
        @JvmField var targetPermissions: List<DsApiTargetDefPermissions>? = null,
        @JvmField var postAutoNotification: String? = null) {

    fun getPostAutoNotification(): DsApiEnums.PostAutoNotificationStatusEnum? {
        return postAutoNotification?.let {
            // The name match is exact and case-sensitive, so a null field and a string naming no
            // constant both give null.
            DsApiEnums.PostAutoNotificationStatusEnum.values().find { it.name == postAutoNotification }
        } ?: run {
            null
        }
    }

    /**
     * Stores the constant's name, so the getter returns the same constant afterwards; passing null
     * clears the field.
     */
    fun setPostAutoNotification(value: DsApiEnums.PostAutoNotificationStatusEnum?) {
        value?.let {
            postAutoNotification = it.name
        } ?: run {
            postAutoNotification = null
        }
    }
}
