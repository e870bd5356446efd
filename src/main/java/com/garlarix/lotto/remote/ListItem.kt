/*
 * Holds one record parsed from the listed snake_case JSON keys and supplies its id to DiffItem as
 * its stable identity.
 */
package com.garlarix.lotto.remote

import app.adapter.DiffItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListItem(
    @Json(name = "_id")
    var id: String,

    @Json(name = "set_result_id")
    var setId: String,

    @Json(name = "type_of_betting")
    val typeOfBetting: String,

    @Json(name = "category")
    val category: String,

    @Json(name = "user_id")
    val user_id: String,

    @Json(name = "date")
    val date: String,

    @Json(name = "amount")
    val amount: String,

    @Json(name = "cast")
    val cast: String,

    @Json(name = "win_lose")
    val win_lose: String?,

    @Json(name = "amount_win")
    val amountWin: String?

) : DiffItem() {
    /**
     * Because id is a var, reassigning it changes the value returned here for the same object.
     */
    override fun getStableId(): String {
        return id
    }

}
