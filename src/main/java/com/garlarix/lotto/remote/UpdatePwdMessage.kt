/*
 * Holds a code and description read from the JSON keys "code" and "descriptions".
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class UpdatePwdMessage(
    @Json(name = "code")val code: String,
    @Json(name = "descriptions")val description: String
)
