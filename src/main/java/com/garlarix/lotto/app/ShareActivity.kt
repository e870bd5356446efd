package com.garlarix.lotto.app

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.github.nkzawa.socketio.client.Socket
import com.garlarix.lotto.R
import com.garlarix.lotto.remote.User
import com.garlarix.lotto.screen.main.MainFragment

import app.lotto.core.ticket.BaseActivity
import app.events.AppPreferences
import app.events.PrefHelper

import f.e.b.c
import f.e.b.u.d
import f.e.b.u.f_2
import f.e.b.u.g_2
import f.e.b.u.j_2
import f.e.b.u.l.m_2
import f.e.c.k_2

import java.net.URISyntaxException

class ShareActivity: BaseActivity() {
    lateinit var userShare : User
    lateinit var sharePref: PrefHelper
    lateinit var reportImageView: ImageView
    lateinit var settingImageView: ImageView
    lateinit var soundImageView: ImageView
    lateinit var refreshImageView: ImageView
    lateinit var groupToolbarIcons: Group
    lateinit var remoteConfig: f_2
    lateinit var amountText:TextView
    lateinit var userIdText:TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        val json: String? = AppPreferences.preferences.getString("user_key", null)
        val gson = k_2()
        val user = gson.a().b(json, User::class.java)
        if (user != null) {
            userShare = user
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        sharePref = App.prefHelper

        // Get Remote Config instance.
        val firebaseApp = c.b()
        firebaseApp.a()
        remoteConfig = firebaseApp.d_4.a(j_2::class.java).c()

        // Remote Config settings: minimum fetch interval of one hour.
        val configInit: g_2.b.() -> Unit = { a = 3600L }
        val settingsBuilder = g_2.b()
        settingsBuilder.configInit()
        val configSettings = g_2(settingsBuilder, null)
        f.d.a.f.a.b(remoteConfig.b, f.e.b.u.e_2(remoteConfig, configSettings))

        if (savedInstanceState == null) {
            val beginTransaction = e.k.b.a(n())
            val mainFragment = MainFragment()
            val args = Bundle()
            mainFragment.l0(args)
            beginTransaction.b(R.id.container, mainFragment)
            beginTransaction.e(null)
            beginTransaction.f()
        }

        // Fetch and then activate the remote values.
        val fetchHandler = remoteConfig.f
        val minimumFetchInterval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds", f.e.b.u.l.k_2.i)
        fetchHandler.e.b().f(fetchHandler.c, f.e.b.u.l.g_2(fetchHandler, minimumFetchInterval))
            .l(d.a_4)
            .m(remoteConfig.b, f.e.b.u.b(remoteConfig))

        // Read "is_activated" from the activated values, falling back to the defaults.
        val configGetter = remoteConfig.g
        var isActivated: String? = m_2.b(configGetter.c, "is_activated")
        if (isActivated != null) {
            val activatedConfig = m_2.a(configGetter.c)
            if (activatedConfig != null) {
                synchronized(configGetter.a) {
                    for (listener in configGetter.a) {
                        configGetter.b.execute(f.e.b.u.l.l_2(listener, "is_activated", activatedConfig))
                    }
                }
            }
        } else {
            isActivated = m_2.b(configGetter.d, "is_activated")
            if (isActivated == null) {
                Log.w(
                    "FirebaseRemoteConfig",
                    String.format("No value of type '%s' exists for parameter key '%s'.", "String", "is_activated")
                )
                isActivated = ""
            }
        }
        if (isActivated == "0") {
            finishAffinity()
        }

        reportImageView = findViewById(R.id.iv_report)
        settingImageView = findViewById(R.id.iv_setting)
        soundImageView = findViewById(R.id.iv_sound)
        refreshImageView = findViewById(R.id.iv_auto_new)
        groupToolbarIcons = findViewById(R.id.group_toolbar_icons)
        userIdText = findViewById(R.id.tv_user_id)
        amountText = findViewById(R.id.tv_amount)

        soundImageView.setOnClickListener {
            if (sharePref.isMute()) {
                sharePref.preferences.edit().putBoolean("isMute", false).apply()
                soundImageView.setImageResource(R.drawable.ic_unmute)
            } else {
                sharePref.preferences.edit().putBoolean("isMute", true).apply()
                soundImageView.setImageResource(R.drawable.ic_mute)
            }
        }

        if (sharePref.isMute()) {
            soundImageView.setImageResource(R.drawable.ic_mute)
        } else {
            soundImageView.setImageResource(R.drawable.ic_unmute)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
        val viewModel = App.shareViewModel
        viewModel.socketClient.listeners.remove(viewModel)
        val socket: Socket? = viewModel.socketClient.socket
        if (socket != null) {
            // Disconnect the socket on its event thread.
            f.d.a.e.a.a(f.d.a.d.a.n_2(socket))
        }
    }

    override fun onResume() {
        super.onResume()
        val userId = userShare.id
        val viewModel = App.shareViewModel
        try {
            val query = n.a.b()
            query.p("_id", "group-loto-betting")
            query.p("user_id", userId)
            viewModel.socketClient.listeners.add(viewModel)
            viewModel.socketClient.connect(query)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        val cnt: Int = n().d?.size ?: 0
        if (cnt == 1) {
            finish()
        } else {
            groupToolbarIcons.visibility = View.VISIBLE
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        }
    }
}
