/*
 * Report screen state with one nullable list per report type. The lists are var, so they can
 * change without copy.
 */
package app.report

import com.garlarix.lotto.remote.Statement
import com.garlarix.lotto.remote.Win
import com.garlarix.lotto.remote.WinLost

data class ReportViewState (
    val initial: Boolean = true,
    val isProgress: Boolean = false,
    val error: String? = null,
    var winList: List<Win>? = null,
    var winLostList: List<WinLost>? = null,
    var statementList: List<Statement>? = null,
)
