/*
 * Applies a login response to the login view model. With result code "1" and the allowed role, it
 * marks login as successful and saves the token, user, bet limits and lotto set. Any other
 * response stops progress and sets an error message. The token and limits go to prefHelper's
 * preferences, while the user and lotto set go to AppPreferences, as JSON.
 */
package app.login

import app.events.AppPreferences
import app.login.LoginViewModel.Companion.currentState
import com.google.gson.GsonBuilder
import com.garlarix.lotto.remote.LoginResponse
import io.reactivex.functions.Consumer

class LoginSuccessHandler(val viewModel: LoginViewModel) : Consumer<LoginResponse> {
    override fun accept(response: LoginResponse?) {
        if (response!!.resultCode == "1") {
            // Only users with this role id are allowed to play
            if (response.data?.user?.roles == "5f801651aceefc261088ee73") {
                viewModel.mutableState.value = currentState(viewModel).copy(isProgress = false, isLoginSuccess = true)
                // A missing token is saved as an empty string, so the key is always written on
                // success.
                viewModel.prefHelper.preferences.edit().putString("tokenCode", response.data!!.token ?: "").apply()
                AppPreferences.preferences.edit().putString("user_key", GsonBuilder().create().toJson(response.data!!.user)).apply()
                // Min and max are written only when a limit is present; otherwise any earlier
                // stored values stay.
                response.data!!.limit?.let {
                    viewModel.prefHelper.preferences.edit().putInt("min_key", it.amountMin).apply()
                    viewModel.prefHelper.preferences.edit().putInt("max_key", it.amountMax).apply()
                }
                // Without a lotto set, the previously stored lotto_key value is left as it was.
                response.data!!.lottoSet?.let {
                    AppPreferences.preferences.edit().putString("lotto_key", GsonBuilder().create().toJson(it)).apply()
                }
            } else {
                viewModel.mutableState.value = currentState(viewModel).copy(isProgress = false, error = "Sorry, you are not allow to play!")
            }
        } else {
            // The server description is wrapped in brackets; for example, "Expired" is shown as
            // "[Expired]".
            viewModel.mutableState.value = currentState(viewModel).copy(isProgress = false, error = "[${response.message!!.description}]")
        }
    }
}
