/*
 * Holds one socket message; isPending means a countdown arrived but no result array yet.
 */
package app.socket

import org.json.JSONArray

data class SocketMessageDataModel(
        val type: String, val countDown: Int?, val resultArray: JSONArray?,
        val totalValue: Int?, val isBonus: Boolean?, val bonusNumber: Int?, val bonusValue: Int?
) {

    fun isPending() = countDown != null && resultArray == null
}
