/*
 * getItemOffsets makes the gaps and onDraw paints into them, both using the same size so the lines
 * fill the gaps exactly.
 */
package com.garlarix.lotto.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws divider, size pixels thick, on the right and bottom edges of each grid cell.
 */
class GridItemDecoration(context: Context, private val size: Int) : RecyclerView.ItemDecoration() {
    /**
     * Read once from the theme's listDivider attribute, and the typed array is then recycled; it
     * is null if the theme gives none, and then nothing is drawn.
     */
    var divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        val drawable = getDrawable(0)
        recycle()
        drawable
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every child gets the same gap whatever its place, so the last column and row get
        // trailing lines too.
        outRect.set(0, 0, size, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The vertical line runs size past the child's bottom, e.g. from a bottom of 100 down
            // to 102 with size 2, covering the corner the two lines share.
            drawable.setBounds(child.right, child.top, child.right + size, child.bottom + size)
            drawable.draw(c)
            drawable.setBounds(child.left, child.bottom, child.right, child.bottom + size)
            drawable.draw(c)
        }
    }
}
