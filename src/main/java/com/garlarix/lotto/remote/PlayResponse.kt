/*
 * Holds a decoded play reply: a code string, a required message and optional data.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayResponse(
    @Json(name = "code") val resultCode: String,
    @Json(name = "message") val message: PlayMessage,
    @Json(name = "data") val data: PlayData?
)
