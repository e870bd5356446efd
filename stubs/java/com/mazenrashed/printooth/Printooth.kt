// Stand-in for the Printooth printer library (not served here): the app's context and the printing
// controller it caches, as the app uses them.
package com.mazenrashed.printooth

import android.content.Context
import app.bluetooth.Printing

object Printooth {
    var context: Context? = null
    var printer: Printing? = null

    fun init(context: Context) {
        this.context = context
    }
}
