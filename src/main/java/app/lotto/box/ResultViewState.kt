/*
 * Screen state for progress, error text and fetched lotto results, where resultList alone can be
 * reassigned.
 */
package app.lotto.box

import com.garlarix.lotto.remote.ResultLotto

data class ResultViewState(
    val initial: Boolean = true,
    val isProgress: Boolean = false,
    val error: String? = null,
    var resultList : List<ResultLotto>? = null
)
