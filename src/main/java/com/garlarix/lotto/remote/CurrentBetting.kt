package com.garlarix.lotto.remote

import f.h.a.k_2
import f.h.a.p

/**
 * Only win_lose and amount_win may be null. id, no and setId can be reassigned, and amounts stay
 * strings.
 */
@p(generateAdapter = true)
data class CurrentBetting(@k_2(name = "_id") var id: String,
                          @k_2(name = "no") var no: String,
                          @k_2(name = "set_result_id") var setId: String,
                          @k_2(name = "type_of_betting") val typeOfBetting: String,
                          @k_2(name = "category") val category: String,
                          @k_2(name = "user_id") val userId: String,
                          @k_2(name = "date") val date: String,
                          @k_2(name = "amount") val amount: String,
                          @k_2(name = "cast") val cast: String,
                          @k_2(name = "win_lose") val win_lose: String?,
                          @k_2(name = "amount_win") val amount_win: String?
)
