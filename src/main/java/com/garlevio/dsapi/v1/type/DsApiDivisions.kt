/*
 * Lists the available divisions and a prompt, plus flags for showing, requiring or multiply
 * selecting user divisions.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDivisions(
    @JvmField var divisions: List<DsApiDivision>? = null,
    @JvmField var prompt: String? = null,
    @JvmField var showUserDivisionSelection: Boolean = false,
    @JvmField var showUserDivisionSelectionDuringOnboarding: Boolean = false,
    @JvmField var requireUserDivisionSelection: Boolean = false,
    @JvmField var allowMultipleDivisions: Boolean = false,
)
