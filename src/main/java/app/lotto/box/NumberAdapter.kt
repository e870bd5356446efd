/*
 * Inflates item_box_number rows and wraps each in a NumberViewHolder, which shows a colored circle
 * and a number.
 */
package app.lotto.box

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseListAdapter
import com.garlarix.lotto.R

class NumberAdapter : BaseListAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row to parent itself.
        return NumberViewHolder(inflater.inflate(R.layout.item_box_number, parent, false))
    }
}
