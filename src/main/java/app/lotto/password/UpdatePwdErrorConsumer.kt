/*
 * Rx error handler for a password update that ends progress and posts a fixed message followed by
 * errorCodeOf's result on a new line.
 */
package app.lotto.password

import app.ui.animation.ViewExtensionsKt.errorCodeOf
import io.reactivex.functions.Consumer

class UpdatePwdErrorConsumer<T>(private val viewModel: UpdatePwdViewModel) : Consumer<T> {
    override fun accept(t: T) {
        val error = t as Throwable
        val message = "ប្រតិបត្តិការមិនជោគជ័យ\n${errorCodeOf(error)}"
        viewModel.state.value = viewModel.currentState().copy(
            isProgress = false,
            error = message
        )
    }
}
