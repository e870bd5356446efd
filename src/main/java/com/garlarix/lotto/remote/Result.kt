/*
 * Holds one result record with every field as a string, and the Json annotations map each property
 * to its JSON key, such as totalValue to total_ramdom.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Result(
    @Json(name = "_id")
    var id: String,
    @Json(name = "no")
    var no: String,
    @Json(name = "total_ramdom")
    var totalValue: String,
    @Json(name = "set_result_id")
    var smallBigSetId: String,
    @Json(name = "type_of_betting")
    val resultSmallOrBig: String,
    @Json(name = "category")
    var categorySmallOrBig: String,
    @Json(name = "set_result_id_range")
    var rangeSetId: String,
    @Json(name = "type_of_betting_range")
    val resultRange: String,
    @Json(name = "category_range")
    var categoryRange: String
)
