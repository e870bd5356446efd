/*
 * Both fields may be null; id is a var and can change after parsing.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyBetting(
    @Json(name = "_id")
    var id: String?,
    @Json(name = "data")
    val data: List<ListItem>?
)
