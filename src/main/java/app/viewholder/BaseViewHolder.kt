/*
 * Base for holders that bind DiffItem rows, with shared text formatters.
 */
package app.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DiffItem

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: DiffItem)

    companion object {
        // Integer division truncates: 1999 gives "1K", and 999 gives "0K".
        @JvmStatic
        fun formatCount(count: Int): String =
            "${count / 1000}K"

        // The match is case-sensitive, and any other size passes through unchanged.
        @JvmStatic
        fun toSizeCode(size: String) = when (size) {
            "Small" -> "U"
            "Large" -> "O"
            else -> size
        }
    }
}
