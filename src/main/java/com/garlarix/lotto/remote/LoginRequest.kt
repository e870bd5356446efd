/*
 * Login credentials carried as JSON with keys user_name and password, both non-null strings.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LoginRequest(
        @Json(name = "user_name") val username: String,
        @Json(name = "password") val password: String
)
