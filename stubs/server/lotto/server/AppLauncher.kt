// Starts the stand-in server and the app under Robolectric (this machine's Android host): App, then
// SplashScreenActivity and each screen it opens, printing the activity and the texts it shows.
// Not part of the test suite; README gives the command.
package lotto.server

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        var activity: Activity = Robolectric.buildActivity(
            com.garlarix.lotto.screen.splash.SplashScreenActivity::class.java).setup().get()
        while (true) {
            println("Screen: ${activity.javaClass.simpleName} ${texts(activity.window.decorView)}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString().ifEmpty { view.hint?.toString() ?: "" }).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            LottoServer().start().use { server ->
                System.setProperty("lotto.api.url", server.apiUrl)
                System.setProperty("lotto.socket.url", server.socketUrl)
                println("Stand-in server: ${server.apiUrl} and ${server.socketUrl}")
                val result = JUnitCore.runClasses(AppLauncher::class.java)
                result.failures.forEach { println(it.trace) }
                System.exit(if (result.wasSuccessful()) 0 else 1)
            }
        }
    }
}
