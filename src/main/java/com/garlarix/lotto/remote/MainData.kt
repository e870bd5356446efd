/*
 * Top-level response payload: the balance is required text, while the next number, current result
 * and current betting may each be JSON null.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainData(
    @Json(name = "accountBalances") val accountBalance: String,
    @Json(name = "newResult") val nextNo: String?,
    @Json(name = "currentResult") val result: Result?,
    @Json(name = "currentBetting") val myBetting: MyBetting?
)
