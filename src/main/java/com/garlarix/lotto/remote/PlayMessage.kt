/*
 * Same shape as MainMessage: a required code plus a description read from "descriptions".
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayMessage(
    @Json(name = "code")
    val code: String,
    @Json(name = "descriptions")
    val description: String
)
