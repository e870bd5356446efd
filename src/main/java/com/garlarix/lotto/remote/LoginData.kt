/*
 * Login payload read from JSON, where the key lotoSetResult fills lottoSet and every field may be
 * null or absent.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginData(
        @Json(name = "user") val user: User?,
        @Json(name = "token") val token: String?,
        @Json(name = "lotoSetResult") val lottoSet: List<LottoSet>?,
        @Json(name = "limit") val limit: Limit?
)
