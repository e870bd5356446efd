package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only winLose and amountWin may be null. bettingId, bettingNo and setResultId can be reassigned,
 * and amounts stay strings.
 */
@JsonClass(generateAdapter = true)
data class CurrentBetting(@Json(name = "_id") var bettingId: String,
                          @Json(name = "no") var bettingNo: String,
                          @Json(name = "set_result_id") var setResultId: String,
                          @Json(name = "type_of_betting") val typeOfBetting: String,
                          @Json(name = "category") val category: String,
                          @Json(name = "user_id") val userId: String,
                          @Json(name = "date") val date: String,
                          @Json(name = "amount") val amount: String,
                          @Json(name = "cast") val cast: String,
                          @Json(name = "win_lose") val winLose: String? = null,
                          @Json(name = "amount_win") val amountWin: String? = null
)
