/*
 * Passes every invoked view straight to the wrapped onSafeClick function.
 */
package com.garlarix.lotto.extension

import android.view.View

class SafeClickListener(private val onSafeClick: (View) -> Unit) : (View) -> Unit {
    override fun invoke(it: View) {
        onSafeClick(it)
    }
}
