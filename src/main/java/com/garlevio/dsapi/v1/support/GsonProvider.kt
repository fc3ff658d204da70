/*
 * Returns the Gson built by ApiUtils.createGson and leaves all of its configuration to that call.
 */
package com.garlevio.dsapi.v1.support

import com.garlevio.dsapi.rest.ApiUtils
import com.google.gson.Gson

object GsonProvider {

  fun createGson(): Gson {
    return ApiUtils.createGson()
  }
}
