/*
 * Hosts the main screen. It restores the stored user, places MainFragment in the container, checks
 * a Remote Config flag that can close the app, and wires the toolbar sound toggle. It ties the
 * shared App.shareViewModel to the betting socket for as long as the activity is in the
 * foreground: onResume registers the view model as a listener and connects with the user's id, and
 * onPause removes it and disconnects. The user parsed in onCreate has to be present, since
 * onResume reads its id.
 */
package com.garlarix.lotto.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.github.nkzawa.socketio.client.Socket
import com.garlarix.lotto.R
import com.garlarix.lotto.remote.User
import com.garlarix.lotto.screen.main.MainFragment

import app.ticket.TicketActivity
import app.events.AppPreferences
import app.events.PrefHelper

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.GsonBuilder

import org.json.JSONObject

import java.net.URISyntaxException

class ShareActivity: TicketActivity() {
    lateinit var userShare : User
    lateinit var sharePref: PrefHelper
    lateinit var reportImageView: ImageView
    lateinit var settingImageView: ImageView
    lateinit var soundImageView: ImageView
    lateinit var refreshImageView: ImageView
    lateinit var groupToolbarIcons: Group
    lateinit var remoteConfig: FirebaseRemoteConfig
    lateinit var balanceTextView:TextView
    lateinit var userIdText:TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // The user is read as JSON under "user_key" before super.onCreate. If nothing is stored,
        // Gson yields null and userShare stays unset, but onResume reads userShare.id and needs it
        // set.
        val json: String? = AppPreferences.preferences.getString("user_key", null)
        val user = GsonBuilder().create().fromJson(json, User::class.java)
        if (user != null) {
            userShare = user
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        sharePref = App.prefHelper

        // Get Remote Config instance.
        remoteConfig = FirebaseRemoteConfig.getInstance()

        // Remote Config settings: minimum fetch interval of one hour.
        remoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build())

        // This runs only on first creation. After a recreate, the fragment manager restores
        // MainFragment by itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            val mainFragment = MainFragment()
            val args = Bundle()
            mainFragment.arguments = args
            beginTransaction.replace(R.id.container, mainFragment)
            // Because MainFragment goes on the back stack, onBackPressed treats a count of 1 as
            // the root screen.
            beginTransaction.addToBackStack(null)
            beginTransaction.commit()
        }

        // Fetch and then activate the remote values.
        remoteConfig.fetchAndActivate()

        // Read "is_activated" from the activated values.
        val isActivated = remoteConfig.getString("is_activated")
        // fetchAndActivate is asynchronous and is not awaited here, so this reads whatever values
        // were activated earlier. A value of "0" closes every activity in the task.
        if (isActivated == "0") {
            finishAffinity()
        }

        reportImageView = findViewById(R.id.iv_report)
        settingImageView = findViewById(R.id.iv_setting)
        soundImageView = findViewById(R.id.iv_sound)
        refreshImageView = findViewById(R.id.iv_auto_new)
        groupToolbarIcons = findViewById(R.id.group_toolbar_icons)
        userIdText = findViewById(R.id.tv_user_id)
        balanceTextView = findViewById(R.id.tv_amount)

        // Flips the stored "isMute" flag and swaps the icon to match the new state.
        soundImageView.setOnClickListener {
            if (sharePref.isMute()) {
                sharePref.preferences.edit().putBoolean("isMute", false).apply()
                soundImageView.setImageResource(R.drawable.ic_unmute)
            } else {
                sharePref.preferences.edit().putBoolean("isMute", true).apply()
                soundImageView.setImageResource(R.drawable.ic_mute)
            }
        }

        // Sets the starting icon from the saved flag, so it agrees with the toggle above.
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
        // Undoes onResume in reverse order: first the view model stops listening, then the socket
        // disconnects if one exists.
        viewModel.socketClient.listeners.remove(viewModel)
        val socket: Socket? = viewModel.socketClient.socket
        if (socket != null) {
            // Disconnect the socket on its event thread.
            socket.disconnect()
        }
    }

    override fun onResume() {
        super.onResume()
        val userId = userShare.id
        val viewModel = App.shareViewModel
        // The query names the betting group and the user. The listener is added before connect, so
        // the view model is registered before any events arrive. A URISyntaxException is only
        // printed, which leaves the listener registered with no connection.
        try {
            val query = JSONObject()
            query.put("_id", "group-loto-betting")
            query.put("user_id", userId)
            viewModel.socketClient.listeners.add(viewModel)
            viewModel.socketClient.connect(query)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // A count of 1 means only MainFragment is left, and popping it would empty the container,
        // so the activity finishes instead. For deeper screens, the toolbar icons are shown again
        // before the pop.
        val cnt: Int = supportFragmentManager.backStackEntryCount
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
        // The immersive flags are reapplied each time the window regains focus, so the system bars
        // stay hidden after dialogs or task switches.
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
