/*
 * Carries a username and password, serialized under the JSON keys "user_name" and "password".
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
class UpdatePwdRequest(
    @Json(name = "user_name")val username: String,
    @Json(name = "password")val password: String
)
