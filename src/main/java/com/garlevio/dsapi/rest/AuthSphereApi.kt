package com.garlevio.dsapi.rest

import com.garlevio.dsapi.v1.endpoints.DirectorApi
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere

/**
 * Fetches a sphere by its id.
 */
public fun getSphereById(id: Long): DsApiResponse<DsApiAuthGetSphere> =
    NetworkManager.executeRequest(DirectorApi.getById(id))

/**
 * Searches spheres matching the given term.
 */
public fun searchSpheres(searchTerm: String): DsApiResponse<DsApiAuthGetSphere> =
    NetworkManager.executeRequest(DirectorApi.searchByTerm(searchTerm))
