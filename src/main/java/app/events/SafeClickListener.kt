/*
 * Debounces clicks by the time of the last one it passed on.
 */
package app.events

import android.os.SystemClock
import android.view.View

/**
 * Hands a click on to onSafeCLick unless the last one it passed was less than defaultInterval ms
 * ago.
 */
class SafeClickListener @JvmOverloads constructor(
    private var defaultInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastTimeClicked: Long? = null

    override fun onClick(v: View) {
        val last = lastTimeClicked
        // With no click yet the first always passes; with 1000 ms, a click 400 ms after the last
        // passed one is dropped.
        if (last != null && SystemClock.elapsedRealtime() - last < defaultInterval) {
            return
        }
        // Only passed clicks reset the time, so a run of dropped clicks does not stretch the wait.
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
