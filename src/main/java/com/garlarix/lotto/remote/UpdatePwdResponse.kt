/*
 * Pairs a result code with a LoginMessage, read from the JSON keys "code" and "message".
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class UpdatePwdResponse(
    @Json(name = "code")val resultCode: String,
    @Json(name = "message")val message: LoginMessage
)
