package app.lotto.password

import app.errorCodeOf
import g.a.y.g_2

class UpdatePwdErrorConsumer<T>(private val viewModel: UpdatePwdViewModel) : g_2<T> {
    override fun accept(t: T) {
        val error = t as Throwable
        // The fixed text, a newline, then the throwable's error code.
        val message = "ប្រតិបត្តិការមិនជោគជ័យ\n${error.errorCodeOf()}"
        viewModel.state.i(viewModel.currentState().copy(
            isProgress = false,
            error = message
        ))
    }
}
