/*
 * Envelope in which JSON "code" becomes resultCode, "message" is required, and "data" may be null
 * or absent.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainResponse(
    @Json(name = "code")
    val resultCode: String,
    @Json(name = "message")
    val message: MainMessage,
    @Json(name = "data")
    val data: MainData?
)
