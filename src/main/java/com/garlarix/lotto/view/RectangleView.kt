package com.garlarix.lotto.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A wide choice button of the play screen.
 */
class RectangleView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
