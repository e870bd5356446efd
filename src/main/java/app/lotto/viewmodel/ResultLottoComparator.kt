package app.lotto.viewmodel

import com.garlarix.lotto.remote.ResultLotto
import java.util.Comparator

// Orders results by their lottery number
class ResultLottoComparator<T> : Comparator<T> {
    /**
     * Both arguments must be ResultLotto or the cast throws; the order is ascending.
     */
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as ResultLotto).no, (o2 as ResultLotto).no)
}
