/*
 * Holds one lotto result record as non-null strings, using Result's JSON keys except total_ramdom,
 * and serves as the element type of the list in ResultData.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResultLotto(
    @Json(name = "_id")
    var id: String,
    @Json(name = "no")
    var no: String,
    @Json(name = "set_result_id")
    var smallBigSetId: String,
    @Json(name = "type_of_betting")
    val typeOfBetting: String,
    @Json(name = "category")
    var categorySmallOrBig: String,
    @Json(name = "set_result_id_range")
    var rangeSetId: String,
    @Json(name = "type_of_betting_range")
    val typeOfBettingRange: String,
    @Json(name = "category_range")
    var categoryRange: String
)
