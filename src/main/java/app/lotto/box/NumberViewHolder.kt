/*
 * Binds one numbered row. It finds its image and text views once at construction, then on each
 * bind turns a Table2ListItem's rangeNumber into a circle color and the same number as text.
 */
package app.lotto.box

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.DiffItem
import app.viewholder.BaseViewHolder
import com.garlarix.lotto.R

class NumberViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val colorImage: ImageView
    private val numberText: TextView

    init {
        colorImage = itemView.findViewById(R.id.img_color)
        numberText = itemView.findViewById(R.id.tv_number)
    }

    /**
     * Items that are not Table2ListItem leave image and text as the recycled view last showed
     * them; numbers outside 1..5 clear both.
     */
    override fun bind(item: DiffItem) {
        if (item is Table2ListItem) {
            // Each value from 1 to 5 has its own circle: 1 yellow, 2 blue, 3 green, 4 red and 5
            // pink. For example, rangeNumber 3 gives the green circle and the text "3".
            when (item.rangeNumber) {
                1 -> {
                    this.colorImage.setImageResource(R.drawable.bg_circle_yellow)
                    numberText.text = item.rangeNumber.toString()
                }
                2 -> {
                    this.colorImage.setImageResource(R.drawable.bg_circle_blue)
                    numberText.text = item.rangeNumber.toString()
                }
                3 -> {
                    this.colorImage.setImageResource(R.drawable.bg_circle_green)
                    numberText.text = item.rangeNumber.toString()
                }
                4 -> {
                    this.colorImage.setImageResource(R.drawable.bg_circle_red)
                    numberText.text = item.rangeNumber.toString()
                }
                5 -> {
                    this.colorImage.setImageResource(R.drawable.bg_circle_pink)
                    numberText.text = item.rangeNumber.toString()
                }
                else -> {
                    // Both views are reset because a recycled view may still hold the previous
                    // item's circle and number.
                    this.colorImage.setImageDrawable(null)
                    numberText.text = ""
                }
            }
        }
    }
}
