/*
 * Login reply whose JSON key code fills resultCode; resultCode and message are non-null, while
 * data is nullable.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
        @Json(name = "code") val resultCode: String,
        @Json(name = "message") val message: LoginMessage,
        @Json(name = "data") val data: LoginData?
)
