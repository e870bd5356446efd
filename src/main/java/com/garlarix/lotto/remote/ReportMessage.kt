/*
 * Holds a report message: a code and the text read from the descriptions key.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportMessage(
  @Json(name = "code") val code: String,
  @Json(name = "descriptions") val description: String
)
