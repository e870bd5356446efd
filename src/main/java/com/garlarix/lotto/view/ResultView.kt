/*
 * Builds both layers in code at construction, each sized to fill the frame, so the box and the
 * text share the same bounds.
 */
package com.garlarix.lotto.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A result panel: the box behind (vBox) and the result text or image on it (tvResult).
 */
class ResultView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val vBox = View(context)
    val tvResult = TextView(context)

    init {
        addView(vBox, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        tvResult.gravity = Gravity.CENTER
        // Added second, so the text draws above the box.
        addView(tvResult, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
