/*
 * Converts an Rx error into login view state: progress stops, and the error text is a fixed
 * message line followed by the code from errorCodeOf.
 */
package app.login

import app.login.LoginViewModel.Companion.currentState
import app.ui.animation.ViewExtensionsKt.errorCodeOf
import io.reactivex.functions.Consumer

class LoginErrorHandler(val viewModel: LoginViewModel) : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        val s = "ប្រតិបត្តិការមិនជោគជ័យ\n${errorCodeOf(error!!)}"
        viewModel.mutableState.value = currentState(viewModel).copy(isProgress = false, error = s)
    }
}
