/*
 * Holds one betting set read from JSON, mapping snake_case keys such as start_number and _id onto
 * properties; all seven fields are non-null.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LottoSet(
    @Json(name = "_id") var id: String,
    @Json(name = "type_of_betting") val typeOfBetting: String,
    @Json(name = "start_number") val startNumber: Int,
    @Json(name = "end_number") val endNumber: Int,
    @Json(name = "payment") val payment: Double,
    @Json(name = "category") val category: String,
    @Json(name = "type") val type: String
)
