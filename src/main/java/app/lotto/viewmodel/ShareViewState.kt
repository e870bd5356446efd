/*
 * Holds the main screen's state as a data class that MainViewModel replaces through copy(). Two
 * parts stay mutable: currentBetting is a var, and myBettingList is a MutableList that
 * MainViewModel prepends to in place.
 */
package app.lotto.viewmodel

import app.events.ObservableFlag
import com.garlarix.lotto.remote.CurrentBetting
import com.garlarix.lotto.remote.ListItem
import com.garlarix.lotto.remote.Result

data class ShareViewState(
    val initial: Boolean = true,
    val isProgress: Boolean = false,
    val error: String? = null,
    val myBettingId: String? = null,
    val myBettingList: MutableList<ListItem>? = null,
    val result: Result? = null,
    val nextNo: String? = null,
    val accountBalance: String? = null,
    var currentBetting: CurrentBetting? = null,
    val isAutoPrint: ObservableFlag<Boolean>? = null
)
