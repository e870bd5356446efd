package app.ticket

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class DisposableViewModel : ViewModel() {

    /**
     * Use this field to add some Disposable for clear later.
     */
    val disposables = CompositeDisposable()

    override fun onCleared() {
        // Dispose everything added so far while keeping the container usable
        disposables.clear()
        super.onCleared()
    }
}
