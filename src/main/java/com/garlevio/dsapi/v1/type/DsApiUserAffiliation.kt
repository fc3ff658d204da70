/*
 * Pairs an affiliation question with its answer; either may be null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserAffiliation(
        @JvmField var question: DsApiAffiliationQuestion? = null,
        @JvmField var answer: DsApiAffiliationAnswer? = null
) {
}
