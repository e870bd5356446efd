/*
 * Binds one ListItem into a betting row: the preset betting id, a short ticket code, a one-letter
 * bet type, and an amount line that reads "???" until the bet is settled. Tapping the code hands
 * the six shown strings to onBetClick once its click completable finishes. Items of any other type
 * leave the row untouched.
 */
package com.garlarix.lotto.screen.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView

import app.adapter.DiffItem
import app.viewholder.BaseViewHolder
import app.ui.animation.ViewExtensionsKt.btnClickCompletable
import app.ui.animation.ViewExtensionsKt.setSafeOnClick

import com.garlarix.lotto.R
import com.garlarix.lotto.remote.ListItem

class MainListViewHolder(itemView: View, private val myBettingId: String, private val onBetClick:  ((String, String,String,String,String,String) -> Unit)?) : BaseViewHolder(itemView) {
    val tvId: TextView = itemView.findViewById(R.id.tv_id)
    val tvBet: TextView = itemView.findViewById(R.id.tv_bet)
    val tvAmount: TextView = itemView.findViewById(R.id.tv_amount)
    val tvCode: TextView = itemView.findViewById(R.id.tv_code)

    @SuppressLint("SetTextI18n")
    override fun bind(item: DiffItem) {
        if (item is ListItem) {
            var ticketID = item.id
            // Keeps the last seven characters, so "TK00123456" becomes "0123456"; an id shorter
            // than seven characters throws.
            ticketID = ticketID.substring(ticketID.length - 7)

            // Integer division, so 25500 gives "25K" and anything under 1000 gives "0K".
            val amount = "${item.amount.toInt() / 1000}K"
            val betCast = "${amount}x${item.cast}"

            var betType: String = item.typeOfBetting

            betType = when (item.typeOfBetting) {
                "Large" -> "O"
                "Small" -> "U"
                else -> item.typeOfBetting
            }



            var winLose: String = "???"

            tvId.text = myBettingId
            tvBet.text = betType
            tvCode.text = ticketID

            if (item.win_lose != null) {
                winLose = item.amountWin.toString()
                tvAmount.text = "$betCast=$winLose"
                 // Only "true" and "false" set a colour; any other value keeps the current one.
                 when (item.win_lose) {
                    "true" -> tvAmount.setTextColor(Color.BLUE)
                    "false" -> tvAmount.setTextColor(Color.RED)
                }
            } else {
                tvAmount.text = "$betCast=$winLose"
                // tvBet is never coloured, so it holds the row's plain text colour.
                tvAmount.setTextColor(tvBet.textColors)
            }

            setSafeOnClick(tvCode) {
                btnClickCompletable(it).subscribe {
                    // winLose is captured at bind time, so it stays "???" for an unsettled item.
                    onBetClick?.invoke(ticketID,myBettingId,item.date,betType,betCast,winLose)
                }
            }
        }
    }
}
