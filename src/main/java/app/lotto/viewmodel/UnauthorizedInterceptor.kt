/*
 * Checks every response for HTTP 401. On a 401 it clears the stored preferences and restarts at
 * LoginActivity, and it still returns the response to the caller.
 */
package app.lotto.viewmodel

import android.content.Context
import android.content.Intent
import app.events.PrefHelper
import com.garlarix.lotto.screen.login.LoginActivity
import okhttp3.Interceptor
import okhttp3.Response

class UnauthorizedInterceptor(private val context: Context, private val prefHelper: PrefHelper) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (response.code == 401) {
            prefHelper.clear()
            val intent = Intent(context, LoginActivity::class.java)
            // NEW_TASK lets a non-Activity context start the activity; CLEAR_TASK removes the
            // activities already in that task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }

        return response
    }
}
