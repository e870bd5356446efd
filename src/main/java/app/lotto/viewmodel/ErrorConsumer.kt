/*
 * Turns a stream error into UI state: it stops the progress flag and shows a fixed message
 * followed by the error code.
 */
package app.lotto.viewmodel

import app.ui.animation.ViewExtensionsKt.errorCodeOf
import io.reactivex.functions.Consumer

class ErrorConsumer<T>(private val presenter: MainViewModel) : Consumer<T> {
    override fun accept(o: T) {
        // Any value that is not a Throwable fails this cast.
        val t = o as Throwable
        val error = "ប្រតិបត្តិការមិនជោគជ័យ\n${errorCodeOf(t)}"

        presenter.shareState.value = presenter.requireShareState().copy(
                isProgress = false,
                error = error
        )
    }

}
