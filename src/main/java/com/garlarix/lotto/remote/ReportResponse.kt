/*
 * Holds a decoded report reply: a code string, a required ReportMessage and optional ReportData.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportResponse(
  @Json(name = "code") val resultCode: String,
  @Json(name = "message") val message: ReportMessage,
  @Json(name = "data") val data: ReportData?
)
