/*
 * Holds three integer counts (direct, extended and full organization), each defaulting to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserOrgReportCounts(@JvmField var directReports: Int = 0,
                                           @JvmField var extendedReports: Int = 0,
                                           @JvmField var fullOrganization: Int = 0)
