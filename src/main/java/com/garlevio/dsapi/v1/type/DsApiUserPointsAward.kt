package com.garlevio.dsapi.v1.type

/**
 * User Points Award
 */
data class DsApiUserPointsAward(
	@JvmField var userPointId: Long = 0L
)
