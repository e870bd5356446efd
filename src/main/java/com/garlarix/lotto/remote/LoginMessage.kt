/*
 * Login status message whose JSON key descriptions fills description; both values are non-null
 * strings.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginMessage(
        @Json(name = "code") val code: String,
        @Json(name = "descriptions") val description: String
)
