/*
 * Binds one list row for three item kinds: Win and WinLost tickets share the same steps, and
 * Statement rows show account movements. For a ticket, bind fills in the number, bet type and
 * ticket code. It builds a "stakeKxcast=result" string, colours the result by win_lose, and makes
 * the code view hand the shown values to callback when tapped. Statement rows choose an icon from
 * the note and, for lotto entries, show a coloured result. Views are looked up on every bind, so
 * nothing is kept between rows.
 */
package com.garlarix.lotto.screen.report

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.garlarix.lotto.R
import com.garlarix.lotto.remote.Statement
import com.garlarix.lotto.remote.Win
import com.garlarix.lotto.remote.WinLost

import app.adapter.DiffItem
import app.viewholder.BaseViewHolder
import app.ui.animation.ViewExtensionsKt.btnClickCompletable
import app.ui.animation.ViewExtensionsKt.setSafeOnClick

import io.reactivex.functions.Action

import java.text.DecimalFormat

/**
 * callback receives, in order, ticketID, item.no, item.date, betType, betCast and winLose; when it
 * is null, taps do nothing.
 */
class ReportListViewHolder(itemView: View, val callback: ((String, String, String, String, String, String) -> Unit)?) : BaseViewHolder(itemView) {

    /**
     * A new DecimalFormat is built on each call and groups thousands, so 1234567 gives "1,234,567"
     * with the default locale's separator.
     */
    fun formatAmount(amount: Int): String {
        val decimalFormat = DecimalFormat("#,###")
        return decimalFormat.format(amount)
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: DiffItem) {
        if (item is Win) {
            val tvId = itemView.findViewById<TextView>(R.id.tv_id)
            val tvBet = itemView.findViewById<TextView>(R.id.tv_bet)
            val tvAmount = itemView.findViewById<TextView>(R.id.tv_amount)
            val tvCode = itemView.findViewById<TextView>(R.id.tv_code)
            // Keeps the last seven characters as the ticket code; an id shorter than seven
            // characters makes substring throw.
            val ticketID = item.id.substring(item.id.length - 7)
            var betType = item.typeOfBetting
            // Only these two exact values are mapped, "Small" to "U" and "Large" to "O"; any other
            // bet type is shown unchanged.
            when (betType) {
                "Small" -> betType = "U"
                "Large" -> betType = "O"
            }
            // Integer division drops the remainder, so 25500 shows as "25K" and anything under
            // 1000 shows as "0K".
            val betamount = "${item.amount.toInt() / 1000}K"
            // With a stake of 25000 and cast 3, this gives "25Kx3".
            val betCast = betamount + "x" + item.cast
            // "???" stays when win_lose is null, and the click callback receives it then too.
            var winLose = "???"
            tvId.setText(item.no)
            tvBet.setText(betType)
            tvCode.setText(ticketID)

            if (item.win_lose != null) {
                winLose = item.amount_win.toString()
                tvAmount.setText(betCast + "=" + winLose)
                // A non-null win_lose other than "true" or "false" leaves the text colour as the
                // view already had it.
                when (item.win_lose) {
                    "true" -> {
                        tvAmount.setTextColor(Color.BLUE)

                    }

                    "false" -> {
                        tvAmount.setTextColor(Color.RED)
                    }
                }
            } else {
                tvAmount.setText(betCast + "=" + winLose)
                // tvBet is never coloured, so it holds the row's plain text colour.
                tvAmount.setTextColor(tvBet.textColors)
            }

            // The callback runs only once the click completable finishes, and it passes the values
            // captured in this bind.
            setSafeOnClick(tvCode) {
                btnClickCompletable(it).subscribe(Action {
                    callback?.invoke(ticketID, item.no, item.date, betType, betCast, winLose)
                })
            }

        } else if (item is WinLost) {
            // Repeats the Win branch step for step, so both ticket kinds render the same way.
            val tvId = itemView.findViewById<TextView>(R.id.tv_id)
            val tvBet = itemView.findViewById<TextView>(R.id.tv_bet)
            val tvAmount = itemView.findViewById<TextView>(R.id.tv_amount)
            val tvCode = itemView.findViewById<TextView>(R.id.tv_code)
            val ticketID = item.id.substring(item.id.length - 7)
            var betType = item.typeOfBetting
            when (betType) {
                "Small" -> betType = "U"
                "Large" -> betType = "O"
            }
            val betamount = "${item.amount.toInt() / 1000}K"
            val betCast = betamount + "x" + item.cast
            var winLose = "???"
            tvId.setText(item.no)
            tvBet.setText(betType)
            tvCode.setText(ticketID)

            if (item.win_lose != null) {
                winLose = item.amount_win.toString()
                tvAmount.setText(betCast + "=" + winLose)
                when (item.win_lose) {
                    "true" -> {
                        tvAmount.setTextColor(Color.BLUE)

                    }

                    "false" -> {
                        tvAmount.setTextColor(Color.RED)
                    }
                }
            } else {
                tvAmount.setText(betCast + "=" + winLose)
                // tvBet is never coloured, so it holds the row's plain text colour.
                tvAmount.setTextColor(tvBet.textColors)
            }

            setSafeOnClick(tvCode) {
                btnClickCompletable(it).subscribe(Action {
                    callback?.invoke(ticketID, item.no, item.date, betType, betCast, winLose)
                })
            }

        } else if (item is Statement) {
            val imgC1 = itemView.findViewById<ImageView>(R.id.img_c1)
            val tvC2 = itemView.findViewById<TextView>(R.id.tv_c2)
            val tvC3 = itemView.findViewById<TextView>(R.id.tv_c3)
            val tvC4 = itemView.findViewById<TextView>(R.id.tv_c4)

            tvC2.setText(item.date)
            // amount!! throws if the statement has no amount; the value is truncated to Int before
            // grouping.
            tvC3.setText(formatAmount(item.amount!!.toInt()))

            // Only these exact note strings are matched; any other note leaves imgC1 and tvC4 as
            // the row last showed them.
            when (item.note) {
                "Deposite" -> {
                    imgC1.setImageResource(R.drawable.deposit)
                    tvC4.text = ""
                }

                "Widthraw" -> {
                    imgC1.setImageResource(R.drawable.withdraw)
                    tvC4.text = ""
                }

                "Loto" -> {
                    // A negative result is shown in red, zero or positive in blue; tvC4 is
                    // emptied for deposit and withdraw rows.
                    if (item.amountWin!! < 0) {
                        imgC1.setImageResource(R.drawable.bet)
                        // formatAmount keeps the sign, so -15000 shows as "-15,000".
                        tvC4.setText(formatAmount(item.amountWin.toInt()))
                        tvC4.setTextColor(Color.RED)
                    } else {
                        imgC1.setImageResource(R.drawable.bet)
                        tvC4.setText(formatAmount(item.amountWin.toInt()))
                        tvC4.setTextColor(Color.BLUE)
                    }
                }
            }


        }
    }


}
