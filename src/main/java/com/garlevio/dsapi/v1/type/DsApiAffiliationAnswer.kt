/*
 * Plain mutable data for one affiliation answer. Parceler's annotation pairs it with the wrapper
 * above, which builds it with the no-argument constructor and then sets each field.
 */
package com.garlevio.dsapi.v1.type

import org.parceler.Parcel

@Parcel
data class DsApiAffiliationAnswer (@JvmField var answerId: Long = 0,
                                   @JvmField var answer: String? = null,
                                   @JvmField var score: Double = 0.0,
                                   @JvmField var freeText: String? = null,
                                   @JvmField var declineToAnswer: Boolean = false,
                                   @JvmField var position: Long = 0)
