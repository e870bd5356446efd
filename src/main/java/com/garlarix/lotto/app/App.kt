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

import f.g.a.a
import f.h.c.g_2
import f.h.c.k_2
import f.h.c.l_2
import f.h.c.m_2
import f.h.c.p

import io.paperdb.Paper

import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections

import l.a0
import l.w

import o.t
import o.x
import o.y

class App: Application() {
    companion object {
        lateinit var retrofit: y
        lateinit var apiService: ApiService
        lateinit var sharePref: BettingSocketClient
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
        a.a = this
        val context = applicationContext
        val downloader = l_2(context)
        val cache = k_2(context)
        val service = m_2()
        val transformer = Picasso.d.a
        val stats = p(cache)

        picasso = Picasso(
            context,
            g_2(context, service, Picasso.k, downloader, cache, stats),
            cache, null, transformer, null, stats, null, false, true
        )
        // Register as the global Picasso instance
        synchronized(Picasso::class.java) {
            if (Picasso.l != null) {
                throw IllegalStateException("Singleton instance already exists.")
            }
            Picasso.l = picasso
        }
        val ratio = displayMetrics.value.widthPixels * 100 / displayMetrics.value.heightPixels
        if (ratio in 30..54) {
            dimStart = 0f
            dimEnd = 1f
        } else {
            dimStart = 0.05f
            dimEnd = 0.95f
        }

        prefHelper = PrefHelper(this)

        // --- OkHttp client ---
        val clientBuilder = a0.a()
        clientBuilder.c_3.add(AuthHeaderInterceptor(prefHelper))
        clientBuilder.c_3.add(UnauthorizedInterceptor(this, prefHelper))
        val okHttpClient = a0(clientBuilder)

        // --- Retrofit setup ---
        val platform = t.c
        val converterFactories = mutableListOf<o.e0.a.a>()
        val adapterFactories = mutableListOf<o.d0.a.f_2>()

        val baseUrl = w.a()
        baseUrl.d(null, "http://api.example:3010")

        val httpUrl = baseUrl.a()

        val pathSegments = httpUrl.g
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $httpUrl")
        }
        adapterFactories.add(o.d0.a.f_2(null, false))

        val moshi = f.h.a.w(f.h.a.w.a())
        converterFactories += o.e0.a.a(moshi, false, false, true)

        val executor = platform.a()
        val finalAdapterFactories = mutableListOf<o.e_2.a>()
        finalAdapterFactories.addAll(adapterFactories)
        val executorCallAdapterFactory = o.i_2(executor)
        finalAdapterFactories += if (platform.a) {
            listOf(o.g_2.a, executorCallAdapterFactory)
        } else {
            listOf(executorCallAdapterFactory)
        }

        // Built-in converters first, then the added ones, then the platform's optional converter
        val converterFactoriesFinal = ArrayList(listOf(o.c()) + converterFactories)
        if (platform.a) {
            converterFactoriesFinal.add(o.p.a)
        }

        val retrofitInstance = y(
            okHttpClient,
            httpUrl,
            Collections.unmodifiableList(converterFactoriesFinal),
            Collections.unmodifiableList(finalAdapterFactories),
            executor,
            false
        )
        retrofit = retrofitInstance
        if (!ApiService::class.java.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        val deque = ArrayDeque<Class<*>>(1)
        deque.add(ApiService::class.java)
        while (!deque.isEmpty()) {
            val candidate = deque.removeFirst()
            if (candidate.typeParameters.size != 0) {
                val message = StringBuilder("Type parameters are unsupported on ")
                message.append(candidate.name)
                if (candidate != ApiService::class.java) {
                    message.append(" which is an interface of ")
                    message.append(ApiService::class.java.name)
                }
                throw IllegalArgumentException(message.toString())
            }
            Collections.addAll(deque, *candidate.interfaces)
        }

        // When eager validation is enabled, validate all non-default, non-static methods
        if (retrofitInstance.f) {
            val platformInterface = t.c
            for (method in ApiService::class.java.declaredMethods) {
                val isDefaultMethod = platformInterface.a && method.isDefault
                if (!isDefaultMethod && !Modifier.isStatic(method.modifiers)) {
                    retrofitInstance.b(method)
                }
            }
        }
        apiService = Proxy.newProxyInstance(
            ApiService::class.java.classLoader,
            arrayOf(ApiService::class.java),
            x(retrofitInstance, ApiService::class.java)
        ) as ApiService
        sharePref = BettingSocketClient()
        shareViewModel = MainViewModel(
            apiService,
            prefHelper,
            sharePref
        )

    }
}
