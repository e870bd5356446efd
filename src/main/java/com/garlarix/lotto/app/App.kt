/*
 * Sets up process-wide singletons when the application starts: shared preferences, Paper storage,
 * the Printooth library, a global Picasso, a dim range chosen from the screen's shape, and a
 * Retrofit API client built on OkHttp with two interceptors. The results go into companion fields
 * that other classes read through App, so they can be used only after onCreate has run. A single
 * MainViewModel is built from the API service, PrefHelper and socket client, and all screens share
 * it.
 */
package com.garlarix.lotto.app

import android.app.Application
import android.content.Context

import com.garlarix.lotto.remote.service.ApiService
import com.garlarix.lotto.util.displayMetrics
import com.squareup.picasso.Picasso

import app.lotto.viewmodel.AuthHeaderInterceptor
import app.lotto.viewmodel.MainViewModel
import app.lotto.viewmodel.UnauthorizedInterceptor
import app.betting.socket.BettingSocketClient
import app.events.AppPreferences
import app.events.PrefHelper

import com.mazenrashed.printooth.Printooth

import com.squareup.moshi.Moshi

import io.paperdb.Paper

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class App: Application() {
    /**
     * Every lateinit here is assigned in onCreate. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var retrofit: Retrofit
        lateinit var apiService: ApiService
        lateinit var socketClient: BettingSocketClient
        lateinit var picasso: Picasso
        lateinit var shareViewModel: MainViewModel
        lateinit var prefHelper: PrefHelper
        var dimStart = 0f
        var dimEnd = 100f
    }

    override fun onCreate() {
        super.onCreate()
        AppPreferences.preferences = getSharedPreferences("PREFERENCES_MODEL_FILE", Context.MODE_PRIVATE)
        Paper.init(this)
        Printooth.init(this)
        picasso = Picasso.Builder(applicationContext).loggingEnabled(true).build()
        // Register as the global Picasso instance
        Picasso.setSingletonInstance(picasso)
        // This is width as a percentage of height, using integer math. For example, 1080x2340
        // gives 46, so the range becomes 0 to 1, while 1080x1920 gives 56, so it becomes 0.05 to
        // 0.95. The initial dimEnd of 100f is always replaced here.
        val ratio = displayMetrics.widthPixels * 100 / displayMetrics.heightPixels
        if (ratio in 30..54) {
            dimStart = 0f
            dimEnd = 1f
        } else {
            dimStart = 0.05f
            dimEnd = 0.95f
        }

        // prefHelper must exist before the client is built, because both interceptors take it.
        // OkHttp runs application interceptors in the order they were added, so the auth header
        // interceptor runs before the unauthorized one.
        prefHelper = PrefHelper(this)

        // --- OkHttp client ---
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(AuthHeaderInterceptor(prefHelper))
            .addInterceptor(UnauthorizedInterceptor(this, prefHelper))
            .build()

        // --- Retrofit setup ---
        val moshi = Moshi.Builder().build()
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("lotto.api.url", "http://api.example:3010"))
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi).withNullSerialization())
            .build()
        // The service, the socket client and the shared view model are created last, because the
        // view model needs the service, PrefHelper and socket client.
        apiService = retrofit.create(ApiService::class.java)
        socketClient = BettingSocketClient()
        shareViewModel = MainViewModel(
            apiService,
            prefHelper,
            socketClient
        )

    }
}
