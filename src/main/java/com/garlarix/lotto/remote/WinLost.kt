/*
 * Holds one win/lose record decoded from a JSON object, with each snake_case key bound to a
 * property. Every field is a string, and only win_lose and amount_win may be null.
 */
package com.garlarix.lotto.remote

import app.adapter.DiffItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WinLost(
    @Json(name="_id") var id :String,
    @Json(name="date") val date:String,
    @Json(name="filter_date") var filterDate:String,
    @Json(name="no") val no:String,
    @Json(name="user_name") val userName:String,
    @Json(name="bank_account") val bankAccount:String,
    @Json(name="total_ramdom") val totalRandom:String,
    @Json(name="type_of_betting") val typeOfBetting:String,
    @Json(name="color") val color:String,
    @Json(name="amount") val amount:String,
    @Json(name="cast") val cast:String,
    @Json(name="win_lose") val win_lose:String?,
    @Json(name="amount_win") val amount_win:String?,

    ): DiffItem() {

    /**
     * Returns the "_id" value as this item's stable identity. Because id is a var, reassigning it
     * changes the identity this method reports.
     */
    override fun getStableId(): String {
        return id
    }
}
