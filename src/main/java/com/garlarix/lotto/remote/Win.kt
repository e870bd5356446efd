/*
 * Holds one betting record read from JSON, with each property tied to its JSON key by @Json; only
 * win_lose and amount_win may be null, so every other key must be present and non-null when
 * WinJsonAdapter parses it.
 */
package com.garlarix.lotto.remote

import app.adapter.DiffItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Win(
        @Json(name = "_id")
        var id: String,
        @Json(name = "date")
        val date: String,
        @Json(name = "filter_date")
        var filterDate: String,
        @Json(name = "no")
        val no: String,
        @Json(name = "user_name")
        val userName: String,
        @Json(name = "bank_account")
        val bankAccount: String,
        @Json(name = "total_ramdom")
        val totalRandom: String,
        @Json(name = "type_of_betting")
        val typeOfBetting: String,
        @Json(name = "color")
        val color: String,
        @Json(name = "amount")
        val amount: String,
        @Json(name = "cast")
        val cast: String,
        @Json(name = "win_lose")
        val win_lose: String?,
        @Json(name = "amount_win")
        val amount_win: String?

) : DiffItem() {
    /**
     * The stable id is the _id value; because id is a var, reassigning it changes what this
     * returns.
     */
    override fun getStableId(): String = id

}
