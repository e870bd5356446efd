/*
 * Lets a plain lambda observe LiveData by passing each changed value straight to it.
 */
package app.login

import androidx.lifecycle.Observer

class CallbackConsumer(val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        callback.invoke(t)
    }
}
