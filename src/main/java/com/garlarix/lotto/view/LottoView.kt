package com.garlarix.lotto.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * One cell of the drawn-numbers board; it holds the cell's number text.
 */
class LottoView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
