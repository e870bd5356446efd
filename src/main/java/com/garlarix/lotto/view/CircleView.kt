package com.garlarix.lotto.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A round chip of the play screen.
 */
class CircleView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
