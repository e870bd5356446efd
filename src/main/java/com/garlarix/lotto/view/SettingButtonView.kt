/*
 * Lets a text button show a drawable resource beside its label.
 */
package com.garlarix.lotto.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView

/**
 * A clickable button: its label with an icon before it.
 */
class SettingButtonView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setImageViewIcon(@DrawableRes resId: Int) {
        // Left slot at intrinsic size; the zeros clear any top, right or bottom drawable.
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
    }
}
