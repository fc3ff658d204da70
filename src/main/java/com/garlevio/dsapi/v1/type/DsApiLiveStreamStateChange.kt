package com.garlevio.dsapi.v1.type

data class DsApiLiveStreamStateChange(
    @JvmField var id: String? = null,
    @JvmField var state: String? = null,
) {
    // Maps the raw state name to its enum constant, or null if none matches.
    fun getState(): DsApiEnums.LiveStreamStateEnum? {
        for (entry in DsApiEnums.LiveStreamStateEnum.values()) {
            // The match is exact and case-sensitive on the enum name, so other spellings give
            // null.
            if (entry.name == state) {
                return entry
            }
        }
        return null
    }

    /**
     * Passing null clears the stored state, and the getter then returns null too.
     */
    fun setState(state: DsApiEnums.LiveStreamStateEnum?) {
        this.state = state?.name
    }
}
