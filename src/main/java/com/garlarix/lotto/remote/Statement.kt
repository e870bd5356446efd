/*
 * JSON model of a statement entry with required id, date and note, and an optional Khmer note and
 * amounts.
 */
package com.garlarix.lotto.remote

import app.adapter.DiffItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Statement(
    @Json(name = "_id")
    var id: String,
    @Json(name = "date")
    val date: String,
    @Json(name = "note")
    val note: String,
    @Json(name = "note_khmer")
    val khmerNote: String?,
    @Json(name = "amount")
    val amount: Double?,
    @Json(name = "amount_win")
    val amountWin: Double?
) : DiffItem() {
    /**
     * Returns the _id value; because id is a var, reassigning it changes this stable id.
     */
    override fun getStableId(): String {
        return id
    }
}
