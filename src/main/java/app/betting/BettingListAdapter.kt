/*
 * Creates the view holders for the betting list. Each row inflates the table-holder layout and
 * gets the adapter's betting id and its onAction callback.
 */
package app.betting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseListAdapter
import com.garlarix.lotto.R
import com.garlarix.lotto.screen.main.MainListViewHolder

class BettingListAdapter(val myBettingId: String) : BaseListAdapter() {
    /**
     * Each holder receives the value held here when it is created, so assign this before rows are
     * built; reassigning it later does not update existing holders.
     */
    var onAction: ((String, String, String, String, String, String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MainListViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_table_holder, parent, false),
            myBettingId,
            onAction
        )
    }
}
