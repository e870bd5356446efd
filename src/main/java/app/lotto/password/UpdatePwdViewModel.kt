/*
 * Keeps password-update screen state in LiveData, which the consumers write and the UI observes
 * through liveState.
 */
package app.lotto.password

import androidx.lifecycle.LiveData
import app.events.PrefHelper
import app.ticket.DisposableViewModel
import com.garlarix.lotto.remote.service.ApiService
import androidx.lifecycle.MutableLiveData

class UpdatePwdViewModel(
    val apiService: ApiService,
    val prefHelper : PrefHelper
) : DisposableViewModel() {

    internal val state = MutableLiveData(UpdatePwdViewState())
    val liveState: LiveData<UpdatePwdViewState> = state

    fun currentState(): UpdatePwdViewState {
        // The !! holds while state is never set to null, because it starts with a default
        // UpdatePwdViewState.
        return state.value!!
    }

}
