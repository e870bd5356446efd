package com.garlarix.lotto.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A square choice button of the play screen.
 */
class SquareView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
