/*
 * Binds one box row by finding its image view once at construction and setting a colored circle
 * from a Table1ListItem's color.
 */
package app.lotto.box

import android.view.View
import android.widget.ImageView
import app.adapter.DiffItem
import app.viewholder.BaseViewHolder
import com.garlarix.lotto.R

class BoxViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val colorImage: ImageView

    init {
        // Found once here so each bind reuses the reference instead of searching the view tree
        // again.
        colorImage = itemView.findViewById(R.id.img_color)
    }

    override fun bind(item: DiffItem) {
        // Items of other DiffItem types are skipped, so the view keeps whatever image it last
        // showed.
        if (item is Table1ListItem) {
            // Color 1 shows blue and 2 red; any other value clears the recycled view's image.
            when (item.color) {
                1 -> {
                    this.colorImage.setImageResource(R.drawable.bg_circle_blue)
                }
                2 -> {
                    this.colorImage.setImageResource(R.drawable.bg_circle_red)
                }
                else -> this.colorImage.setImageDrawable(null)
            }
        }
    }

}
