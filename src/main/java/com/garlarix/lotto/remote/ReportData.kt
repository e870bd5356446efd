/*
 * Holds three optional lists of Win, WinLost and Statement entries read from a report's data
 * object.
 */
package com.garlarix.lotto.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportData(
    @Json(name = "objLotoBettingWin") val winList: List<Win>?,
    @Json(name = "objLotoBettingWinLose") val winLostLst: List<WinLost>?,
    @Json(name = "objGroupStatement") val statementList: List<Statement>?
)
