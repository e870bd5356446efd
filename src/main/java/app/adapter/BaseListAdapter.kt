/*
 * Feeds DiffItem lists through ListAdapter's diffing and binds each row through BaseViewHolder.
 */
package app.adapter

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.viewholder.BaseViewHolder

abstract class BaseListAdapter : ListAdapter<DiffItem, RecyclerView.ViewHolder>(DiffItem.ItemCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are neither bound nor have their click listener changed.
        if (holder is BaseViewHolder) {
            holder.bind(getItem(position))

            holder.itemView.setOnClickListener(null)
        }
    }

    fun setItems(items: List<DiffItem>) = submitList(items)
}
