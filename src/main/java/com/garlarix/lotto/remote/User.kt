/*
 * Describes a user read from the JSON keys "_id", "user_name", "account_balances" and "roles";
 * only id can be reassigned.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class User(
    @Json(name = "_id")var id: String,
    @Json(name = "user_name")val userName: String,
    @Json(name = "account_balances")val accountBalances: Double,
    @Json(name = "roles")val roles: String
)
