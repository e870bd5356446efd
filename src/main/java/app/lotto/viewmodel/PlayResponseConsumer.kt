/*
 * Handles a play response by updating the shared UI state in MainViewModel. On success it rebuilds
 * the list of the user's bets for the current betting number and stores it with the balance, the
 * current bet and the auto-print flag from preferences. On failure it shows the description from
 * the response's message. The list only grows while the betting number stays the same; a new
 * number starts a fresh one-item list.
 */
package app.lotto.viewmodel

import app.events.ObservableFlag
import com.garlarix.lotto.remote.ListItem
import com.garlarix.lotto.remote.PlayResponse
import io.reactivex.functions.Consumer

class PlayResponseConsumer<T>(private val presenter: MainViewModel) : Consumer<T> {
    override fun accept(o: T) {
        val response = o as PlayResponse
        // Only the string "1" counts as success; any other code goes to the error branch.
        if (response.resultCode == "1") {
            var set: MutableList<ListItem> = ArrayList()

            // If data or myBetting is missing, the method returns without changing shareState at
            // all.
            val data = response.data ?: return
            val currentBetting = data.myBetting ?: return

            // This check is also true when shareState.value is null, so the !! below only runs on
            // a non-null value.
            if (presenter.shareState.value?.myBettingList.isNullOrEmpty()) {
                set.add(ListItem(
                        currentBetting.bettingId,
                        currentBetting.setResultId,
                        currentBetting.typeOfBetting,
                        currentBetting.category,
                        currentBetting.userId,
                        currentBetting.date,
                        currentBetting.amount,
                        currentBetting.cast,
                        currentBetting.winLose,
                        "0"
                ))
            } else {
                // same betting: prepend to the existing list
                if (presenter.shareState.value!!.myBettingId == currentBetting.bettingNo) {
                    // The existing list object is cast and changed in place, so the previous state
                    // and the new copy share it. Example: with list [A, B] and myBettingId "7", a
                    // bettingNo of "7" gives [C, A, B], while a bettingNo of "8" gives [C] and
                    // myBettingId becomes "8".
                    set = presenter.shareState.value?.myBettingList as MutableList<ListItem>

                    set.add(0, ListItem(
                            currentBetting.bettingId,
                            currentBetting.setResultId,
                            currentBetting.typeOfBetting,
                            currentBetting.category,
                            currentBetting.userId,
                            currentBetting.date,
                            currentBetting.amount,
                            currentBetting.cast,
                            currentBetting.winLose,
                            "0"
                    ))
                } else {
                    // different betting: start a new list
                    set.add(ListItem(
                            currentBetting.bettingId,
                            currentBetting.setResultId,
                            currentBetting.typeOfBetting,
                            currentBetting.category,
                            currentBetting.userId,
                            currentBetting.date,
                            currentBetting.amount,
                            currentBetting.cast,
                            currentBetting.winLose,
                            "0"
                    ))
                }
            }

            presenter.shareState.value = presenter.requireShareState().copy(
                    isProgress = false,
                    error = null,
                    myBettingId = currentBetting.bettingNo,
                    myBettingList = set,
                    accountBalance = data.accountBalance,
                    currentBetting = currentBetting,
                    isAutoPrint = ObservableFlag(presenter.prefHelper.preferences.getBoolean("autoPrintKey", false))
            )
        } else {
            presenter.shareState.value = presenter.requireShareState().copy(
                    isProgress = false,
                    error = "[${response.message.description}]"
            )
        }
    }

}
