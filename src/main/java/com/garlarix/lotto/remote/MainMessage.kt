/*
 * Pairs a response code with its text, which is read from the "descriptions" key; both are
 * required strings.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainMessage(
    @Json(name = "code") val code: String,
    @Json(name = "descriptions") val description: String
)
