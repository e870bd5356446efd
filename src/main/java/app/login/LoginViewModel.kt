/*
 * Holds the login screen state in a LiveData that starts with a default LoginViewState. The
 * handlers write to mutableState, while the screen observes the read-only state.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.events.PrefHelper
import app.ticket.DisposableViewModel
import com.garlarix.lotto.remote.service.ApiService

class LoginViewModel(
    val apiService: ApiService,
    val prefHelper: PrefHelper
) : DisposableViewModel() {

    val mutableState: MutableLiveData<LoginViewState> = MutableLiveData(LoginViewState())
    val state: LiveData<LoginViewState> = mutableState

    companion object {
        /**
         * Uses !!, so it throws if the value was ever set to null; the initial state keeps it
         * non-null.
         */
        @JvmStatic
        fun currentState(viewModel: LoginViewModel): LoginViewState = viewModel.mutableState.value!!
    }
}
