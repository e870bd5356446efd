/*
 * Shows the login form and prefills the username from the user JSON stored in preferences. On
 * click it checks that both fields are non-empty, marks the view model as in progress and sends
 * the login request with a 60-second timeout. The request runs on the io scheduler, and its result
 * reaches the success and error handlers on the main thread. Every state the view model publishes
 * is passed to render, which shows errors and opens the next screen after a successful login.
 */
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
import app.login.LoginErrorHandler
import app.login.LoginSuccessHandler
import app.login.LoginViewModel
import app.login.LoginViewState
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.ticket.TicketActivity

import java.util.concurrent.TimeUnit

class LoginActivity : TicketActivity() {
    companion object {
        const val NO_FLAG = 0
    }

    private var user: User? = null
    private lateinit var loginViewModel: LoginViewModel
    private val et_username by lazy { findViewById<EditText>(R.id.et_username) }
    private val et_password by lazy { findViewById<EditText>(R.id.et_password) }
    private val til_username by lazy { findViewById<TextInputLayout>(R.id.til_username) }
    private val til_password by lazy { findViewById<TextInputLayout>(R.id.til_password) }
    private val btn_login by lazy { findViewById<Button>(R.id.btn_login) }
    private val tv_error by lazy { findViewById<TextView>(R.id.tv_error) }


    override fun onCreate(savedInstanceState: Bundle?) {
        // A new view model is built on every onCreate, so its state and disposables belong only to
        // this activity instance.
        loginViewModel = LoginViewModel(
            App.apiService,
            App.prefHelper
        )

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Prefill the username of the last stored user
        val userString = AppPreferences.preferences.getString("user_key", null)
        // With no stored user, userString is null and Gson returns null, so the username field
        // stays empty.
        user = GsonBuilder().create().fromJson(userString, User::class.java)

        if (user != null) {
            et_username.setText(user?.userName)
        }
        loginViewModel.state.observe(this, Observer(::render))
        btn_login.setOnClickListener(View.OnClickListener {
            // Errors from the previous attempt are cleared first, so only the current check's
            // result is shown.
            til_username.isErrorEnabled = false
            til_username.error = null
            til_password.isErrorEnabled = false
            til_password.error = null

            val username = et_username.text
            val password = et_password.text
            // An empty username stops the click here: the password is not checked and focus moves
            // to the username field.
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
            // This assumes mutableState already holds a value. Skipping while isProgress is true
            // stops a second tap from sending another request while one is pending.
            if (!latestViewState!!.isProgress) {
                val loginCredentials = LoginRequest(
                    username = mUsername,
                    password = mPassword
                )
                val oldState = loginViewModel.mutableState.value
                // Progress is set before subscribing, so render clears old error text and later
                // taps are ignored until the state changes.
                loginViewModel.mutableState.value = oldState!!.copy(isProgress = true)

                // The subscription is held in the view model's disposables, cleared when this
                // activity is destroyed.
                loginViewModel
                    .disposables
                    .add(
                        loginViewModel
                            .apiService
                            .login(loginCredentials)
                            .timeout(60, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                LoginSuccessHandler(loginViewModel),
                                LoginErrorHandler(loginViewModel)
                            )
                    )
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        loginViewModel.disposables.clear()
    }

    /**
     * The checks are independent, so one state can trigger several of them. For example,
     * isProgress true with error "x" first clears the text and then shows "x".
     */
    private fun render(loginViewState: LoginViewState) {
        if (loginViewState.isProgress) {
            // Entering progress clears any earlier error text.
            tv_error.text = ""
        }

        if (loginViewState.isLoginSuccess) {
            startActivity(Intent(this@LoginActivity, ShareActivity::class.java))
            // finishAffinity closes this activity and those below it in the task, so Back does not
            // return to login.
            finishAffinity()
        }

        if (loginViewState.error != null) {
            tv_error.text = loginViewState.error
        }
    }

}
