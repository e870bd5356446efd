/*
 * Top-level response with a required code string and message; data may be null or absent.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResultResponse(
    @Json(name = "code")
    val resultCode: String,
    @Json(name = "message")
    val message: ResultMessage,
    @Json(name = "data")
    val data: ResultData?
)
