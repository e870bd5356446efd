package com.garlarix.lotto.screen.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.google.gson.GsonBuilder
import com.garlarix.lotto.R
import com.garlarix.lotto.app.App
import com.garlarix.lotto.app.ShareActivity
import com.garlarix.lotto.remote.LoginRequest
import com.garlarix.lotto.remote.User
import app.events.AppPreferences

import e.b.c.h_2

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : h_2() {
    companion object {
        const val NO_FLAG = 0
    }

    private var user: User? = null
    private lateinit var loginViewModel: LoginViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        loginViewModel = LoginViewModel(
            App.apiService,
            App.prefHelper
        )

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Prefill the username of the last stored user
        val userString = AppPreferences.preferences.getString("user_key", null)
        // With no stored user, userString is null and Gson returns null, so nothing is prefilled.
        user = GsonBuilder().create().fromJson(userString, User::class.java)

        if (user != null) {
            et_username.setText(user?.userName)
        }
        loginViewModel.state.observe(this, Observer(::render))
        btn_login.setOnClickListener(View.OnClickListener {
            til_username.isErrorEnabled = false
            til_username.error = null
            til_password.isErrorEnabled = false
            til_password.error = null

            val username = et_username.text
            val password = et_password.text
            // The username is checked first, so only the first empty field gets an error and
            // focus.
            if (username.isNullOrEmpty()) {
                til_username.error = getString(R.string.err_not_empty)
                til_username.requestFocus()
                return@OnClickListener
            }

            if (password.isNullOrEmpty()) {
                til_password.error = getString(R.string.err_not_empty)
                til_password.requestFocus()
                return@OnClickListener
            }
            val mUsername = username.toString()
            val mPassword = password.toString()
            val latestViewState = loginViewModel.mutableState.value
            // While a request is in flight isProgress is true, so repeated taps send nothing. The
            // !! relies on the view model having seeded the state.
            if (!latestViewState!!.isProgress) {
                val loginCredentials = LoginRequest(
                    username = mUsername,
                    password = mPassword
                )
                val oldState = loginViewModel.mutableState.value
                // Set before the request starts so that taps arriving during the call are ignored.
                loginViewModel.mutableState.value = oldState!!.copy(isProgress = true)

                // The subscription is held in the view model's disposables, not by this activity.
                loginViewModel
                    .disposables
                    .c(
                        loginViewModel
                            .apiService
                            .login(loginCredentials)
                            .f(60, TimeUnit.SECONDS)
                            .e(g.a.c0.a.b_3)
                            .b(g.a.v.a.a.a())
                            .c(
                                LoginSuccessHandler(loginViewModel),
                                LoginErrorHandler(loginViewModel)
                            )
                    )
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    private fun render(loginViewState: LoginViewState) {
        if (loginViewState.isProgress) {
            // message is always null, so entering progress clears any earlier error text.
            val message: String? = null;
            tv_error.text = message ?: ""
        }

        if (loginViewState.isLoginSuccess) {
            startActivity(Intent(this@LoginActivity, ShareActivity::class.java))
            // This clears this activity and those below it in the task, so Back does not return to
            // login.
            finishAffinity()
        }

        if (loginViewState.error != null) {
            tv_error.text = loginViewState.error
        }
    }

}
