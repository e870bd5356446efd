/*
 * Holds a minimum and a maximum amount, read from the amount_min and amount_max JSON keys.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Limit(
    @Json(name = "amount_min")
    val amountMin: Int,
    @Json(name = "amount_max")
    val amountMax: Int
)
