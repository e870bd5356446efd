/*
 * Rx success handler for a password update. Result code "1" marks the update successful and clears
 * stored preferences; any other code shows the response's message description in brackets.
 */
package app.lotto.password

import com.garlarix.lotto.remote.UpdatePwdResponse
import io.reactivex.functions.Consumer

class UpdatePwdSuccessConsumer<T>(private val viewModel: UpdatePwdViewModel) : Consumer<T> {
    override fun accept(t: T) {
        val response = t as UpdatePwdResponse
        // "1" is the success result code
        if (response.resultCode == "1") {
            // Assigning value directly means this handler must run on the main thread.
            viewModel.state.value = viewModel.currentState().copy(
                isProgress = false,
                isUpdateSuccess = true
            )
            viewModel.prefHelper.clear()
        } else {
            viewModel.state.value = viewModel.currentState().copy(
                isProgress = false,
                error = "[${response.message.description}]"
            )
        }
    }
}
