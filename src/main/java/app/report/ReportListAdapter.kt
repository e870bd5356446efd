/*
 * Creates report row view holders whose layout depends on the type fixed at construction. Win and
 * win-lost rows use the table-holder layout with onAction. Statement rows use the report layout
 * and get no callback.
 */
package app.report

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseListAdapter
import com.garlarix.lotto.R
import com.garlarix.lotto.screen.report.ReportListViewHolder
import com.garlarix.lotto.screen.report.Type

class ReportListAdapter(val type: Type) : BaseListAdapter() {
    /**
     * Captured when each holder is created, so assign it before the list builds rows.
     */
    var onAction: ((String, String, String, String, String, String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (type) {
            Type.WIN -> {
                ReportListViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_table_holder, parent, false),
                    onAction
                )
            }
            Type.WIN_LOST -> {
                ReportListViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_table_holder, parent, false),
                    onAction
                )
            }
            // Statement holders get null rather than onAction, so setting onAction has no effect
            // for this type.
            Type.STATEMENT -> {
                ReportListViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_report, parent, false),
                    null
                )
            }
        }

    }
}
