/*
 * Records one imported contact's details and its result, keeping the result as an enum name string
 * that the two accessors convert.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPrivateMobileContactImport(
    @JvmField var email: String? = null,
    @JvmField var firstName: String? = null,
    @JvmField var lastName: String? = null,
    @JvmField var result: String? = null,
) {
    /**
     * Matches the stored string against each constant's exact name, so a null or unrecognised
     * string returns null.
     */
    fun getResult(): DsApiEnums.MergedContactResultEnum? {
        for (mcre in DsApiEnums.MergedContactResultEnum.values()) {
            if (mcre.name == result) {
                return mcre
            }
        }
        return null
    }

    fun setResult(result: DsApiEnums.MergedContactResultEnum?) {
        // Passing null clears the stored string.
        this.result = result?.name
    }
}
