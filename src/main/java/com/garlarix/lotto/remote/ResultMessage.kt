/*
 * Holds a response message's code and text, read from the code and descriptions keys.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResultMessage(
    @Json(name = "code")
    val code: String,
    @Json(name = "descriptions")
    val description: String
)
