/*
 * Groups two middleware lists, named before and after, both empty by default.
 */
package com.garlevio.dsapi.rest

internal class MiddlewareConfig(
    val beforeMiddleware: List<Middleware> = listOf(),
    val afterMiddleware: List<Middleware> = listOf()
)
