/*
 * Adds the saved access token as an Authorization header to outgoing OkHttp requests, unless the
 * request opts out with a No-Authentication header or no token is stored.
 */
package app.lotto.viewmodel

import app.events.PrefHelper
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor(private val prefHelper: PrefHelper) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (request.header("No-Authentication") != null) return chain.proceed(request)

        if (prefHelper.accessToken.isNotEmpty()) {
            val token = prefHelper.accessToken
            // add keeps any Authorization header already present; the token is sent as stored,
            // with no prefix.
            val header = request.headers.newBuilder()
                    .add("Authorization", token)
                    .build()

            val authorisedRequest = request.newBuilder()
                    .headers(header)
                    .build()

            return chain.proceed(authorisedRequest)
        }

        return chain.proceed(request)
    }
}
