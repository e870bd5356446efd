/*
 * Gives list items an identity for diffing: rows match by stable id, and their content is compared
 * with equals.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil

abstract class DiffItem {
    abstract fun getStableId(): String

    // diff utils
    companion object {
        @JvmField
        val ItemCallback: DiffUtil.ItemCallback<DiffItem> = object : DiffUtil.ItemCallback<DiffItem>() {
            override fun areItemsTheSame(oldItem: DiffItem, newItem: DiffItem): Boolean {
                return oldItem.getStableId() == newItem.getStableId()
            }

            // Without a subclass equals override this is reference identity, so an equal but new
            // object counts as changed.
            override fun areContentsTheSame(oldItem: DiffItem, newItem: DiffItem): Boolean = oldItem == newItem
        }
    }
}
