package app.report

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseListAdapter
import com.garlarix.lotto.R
import com.garlarix.lotto.screen.report.ReportListViewHolder
import com.garlarix.lotto.screen.report.Type
import kotlin.NoWhenBranchMatchedException

class ReportListAdapter(val type: Type) : BaseListAdapter() {
    var onAction: ((String, String, String, String, String, String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Branches on ordinal, so reordering Type constants changes each report's layout.
        return when(type.ordinal) {
            // The first two constants share the table layout and onAction.
            0 -> {
                ReportListViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_table_holder, parent, false),
                    onAction
                )
            }
            1 -> {
                ReportListViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_table_holder, parent, false),
                    onAction
                )
            }
            // The third constant uses the report layout and gets no action callback.
            2 -> {
                ReportListViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_report, parent, false),
                    null
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }

    }
}
