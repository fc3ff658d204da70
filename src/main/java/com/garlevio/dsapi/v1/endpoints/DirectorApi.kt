/*
 * Builds GET requests that look up a DsApiAuthGetSphere by code, by numeric id or by search term,
 * with the value placed directly into the path. Each call passes true as the builder's last
 * argument, while the other endpoint objects here pass false.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere

object DirectorApi {

  fun getByCode(
    code:String
  ): DsApiRequest<DsApiAuthGetSphere> {
    val builder = DsApiRequest.Builder(DsApiAuthGetSphere::class, "GET", "director/getbycode/$code",true)
    return builder.build()
  }

  fun getById(
    id:Long
  ): DsApiRequest<DsApiAuthGetSphere> {
    val builder = DsApiRequest.Builder(DsApiAuthGetSphere::class, "GET", "director/getbyid/$id",true)
    return builder.build()
  }

  fun searchByTerm(
    searchTerm:String
  ): DsApiRequest<DsApiAuthGetSphere> {
    val builder = DsApiRequest.Builder(DsApiAuthGetSphere::class, "GET", "director/match/$searchTerm",true)
    return builder.build()

  }
}
