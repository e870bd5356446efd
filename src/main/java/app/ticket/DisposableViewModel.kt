package app.ticket

import androidx.lifecycle.ViewModel

abstract class DisposableViewModel : ViewModel() {

    /**
     * Use this field to add some Disposable for clear later.
     */
    val disposables = g.a.w.a()

    override fun onCleared() {
        // Dispose everything added so far while keeping the container usable
        val composite = disposables
        // h is checked outside and again inside the lock, so at most one caller takes g_3 and
        // passes it to d.
        if (!composite.h) {
            val resources = synchronized(composite) {
                if (composite.h) {
                    return
                }
                val current = composite.g_3
                composite.g_3 = null
                current
            }
            composite.d(resources)
        }
        super.onCleared()
    }
}
