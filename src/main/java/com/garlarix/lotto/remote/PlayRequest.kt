/*
 * Serialized under the JSON names shown; as a plain class it lacks data-class equals, hashCode and
 * copy.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PlayRequest(
    @Json(name = "set_result_id")
    val setID: String,
    @Json(name = "user_id")
    val userId: String,
    @Json(name = "no")
    val no: String,
    @Json(name = "cast")
    val cast: Double,
    @Json(name = "amount")
    val amount: Int
)
