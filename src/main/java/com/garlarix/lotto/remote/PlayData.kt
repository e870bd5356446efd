/*
 * The current betting object and the balance are both optional, and the balance stays text.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlayData(
    @Json(name = "objCurrentBetting")
    val myBetting: CurrentBetting?,
    @Json(name = "accountBalances")
    val accountBalance: String?
)
