/*
 * Runs the settings screen of the ticket app, where the user changes the password, sets auto
 * print, pairs or unpairs a Bluetooth printer, logs out or closes the screen. onCreate builds the
 * UpdatePwdViewModel and the click sound and reads the user from the host activity. onViewCreated
 * then restores switch and printer state and wires every control. A password change goes through
 * apiService, whose consumers update the view model; its liveState is observed here to return to
 * login on success or show an error. Printer state lives in Paper under "paired printer", and the
 * scan result comes back through onActivityResult with request code 115.
 */
package com.garlarix.lotto.screen.setting

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import app.lotto.password.UpdatePwdErrorConsumer
import app.lotto.password.UpdatePwdSuccessConsumer
import app.lotto.password.UpdatePwdViewModel
import app.ui.animation.ViewExtensionsKt.btnClickCompletable
import app.ticket.TicketFragment
import com.google.android.material.textfield.TextInputLayout
import com.garlarix.lotto.R
import com.garlarix.lotto.app.App
import com.garlarix.lotto.app.ShareActivity
import com.garlarix.lotto.remote.User
import com.garlarix.lotto.screen.login.LoginActivity
import com.garlarix.lotto.view.SettingButtonView
import com.mazenrashed.printooth.data.PairedPrinter
import com.mazenrashed.printooth.ui.ScanningActivity
import io.paperdb.Paper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The nested listener classes keep a reference to this fragment and reach its private appSession
 * and betTouchPlayer directly, so these fields must stay set while the view exists.
 */
class SettingFragment : TicketFragment(R.layout.fragment_setting) {

    private lateinit var closeButton: ImageView

    private lateinit var user: User

    private lateinit var betTouchPlayer: MediaPlayer
    private val appSession = App.prefHelper

    private lateinit var settingViewModel: UpdatePwdViewModel

    companion object {
        const val initialIndex: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is created before super.onCreate, so it already exists when onViewCreated
        // observes liveState and when onDestroy clears its disposables.
        settingViewModel = UpdatePwdViewModel(App.apiService, App.prefHelper)
        super.onCreate(savedInstanceState)
        // Unlike the safe cast in onViewCreated, this cast throws if the host is not a
        // ShareActivity, so the fragment can only be created inside one.
        val shareActivity = requireActivity() as ShareActivity
        //betTouch player
        betTouchPlayer = MediaPlayer.create(shareActivity, R.raw.bettouch)
        // The user is taken once at creation, and its id and userName are what the password
        // request sends.
        user = shareActivity.userShare
    }

    override fun onDestroy() {
        super.onDestroy()
        betTouchPlayer.release()
        // Clearing disposes a password request that is still pending, so its consumers do not run
        // for a destroyed screen.
        settingViewModel.disposables.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 115 is the request code PrintToggleRunnable passes when it opens ScanningActivity; a
        // cancelled scan leaves the icon and the text unchanged.
        if (requestCode == 115) { //if scan/pairing activity is success
            if (resultCode == Activity.RESULT_OK) {//if result is ok
                // If nothing is stored under the key, pairedPrinter is null and the label is set
                // to null.
                val pairedPrinter = Paper.book().read<PairedPrinter>("paired printer", null)
                val printerButton = requireView().findViewById<SettingButtonView>(R.id.v_print)
                printerButton.setImageViewIcon(R.drawable.blue_text_dc)//cng icon tp dis connect
                val textConnect = requireView().findViewById<TextView>(R.id.text_connect)
                textConnect.text = pairedPrinter?.name
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner so updates stop with the view. finishAffinity closes this
        // activity and those below it in the task, so back cannot return to the old session.
        settingViewModel.liveState.observe(viewLifecycleOwner, Observer { state ->
            if (state.isUpdateSuccess) {
                startActivity(Intent(requireContext(), LoginActivity::class.java))
                requireActivity().finishAffinity()
            }
            // An error stays shown until the next save click clears tv_error.
            if (state.error != null) {
                requireView().findViewById<TextView>(R.id.tv_error).setText(state.error)
            }
        })

        // If the host is not a ShareActivity, the close button gets no listener and the toolbar
        // icons are left as they are.
        val shareActivity = requireActivity() as? ShareActivity
        if (shareActivity != null) {
            shareActivity.groupToolbarIcons.visibility = View.GONE
            closeButton = view.findViewById<ImageView>(R.id.btn_close)
            closeButton.setOnClickListener(BackClickListener(shareActivity, this, view))
        }
        val tilNewPwd = view.findViewById<TextInputLayout>(R.id.til_new_pwd)
        val tilConfirmPwd = view.findViewById<TextInputLayout>(R.id.til_confirm_pwd)
        // auto print switch
        val printSwitch = view.findViewById<SwitchCompat>(R.id.sw_print)
        // The stored value is applied before the listener is attached further down, so restoring
        // it neither plays the sound nor writes the preference again.
        printSwitch.isChecked = appSession.preferences.getBoolean("autoPrintKey", false)
        //..printer paired and connect
        val hasPairedPrinter = Paper.book().read<PairedPrinter>("paired printer", null) != null
        // Reflects a printer paired in an earlier session; with none stored, the button keeps its
        // layout icon and the label stays as in the layout.
        if (hasPairedPrinter) {
            //set icon to dis connect.
            val printerButton = view.findViewById<SettingButtonView>(R.id.v_print)
            printerButton.setImageViewIcon(R.drawable.blue_text_dc)
            val pairedPrinter = Paper.book().read<PairedPrinter>("paired printer", null)
            val textConnect = view.findViewById<TextView>(R.id.text_connect)
            textConnect.text = pairedPrinter?.name
        }
        view.findViewById<SettingButtonView>(R.id.v_save)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The sound starts at once, while the validation below waits for the
                        // completable from btnClickCompletable to complete.
                        if (!appSession.isMute()) {
                            betTouchPlayer.start()
                        }
                        btnClickCompletable(v).subscribe(object : Action {
                            override fun run() {
                                //..reset rror..//
                                view.findViewById<TextView>(R.id.tv_error).setText("")
                                tilNewPwd.error = null
                                tilNewPwd.isErrorEnabled = false
                                tilConfirmPwd.error = null
                                tilConfirmPwd.isErrorEnabled = false
                                val newPasswordEdit = view.findViewById<AppCompatEditText>(R.id.et_new_pwd)
                                val newPassword = newPasswordEdit.text

                                val confirmPasswordEdit = view.findViewById<AppCompatEditText>(R.id.et_confirm_pwd)
                                val confirmPassword = confirmPasswordEdit.text

                                // The checks run in order and the first failure returns. New "abc"
                                // with confirm "" flags the confirm field; "abc" with "abd" flags
                                // both fields with err_wrong_pwd; "abc" with "abc" goes on to the
                                // request.
                                if (newPassword == null || newPassword.length == 0) {
                                    tilNewPwd.error = getString(R.string.err_not_empty)
                                    tilNewPwd.requestFocus()
                                    view.findViewById<TextView>(R.id.tv_error).setText(getString(R.string.err_not_empty))
                                    return
                                } else if (confirmPassword == null || confirmPassword.length == 0) {
                                    tilConfirmPwd.error = getString(R.string.err_not_empty)
                                    tilConfirmPwd.requestFocus()
                                    view.findViewById<TextView>(R.id.tv_error).setText(getString(R.string.err_not_empty))
                                    return
                                } else if (newPassword.toString() != confirmPassword.toString()) {
                                    tilNewPwd.error = getString(R.string.err_wrong_pwd)
                                    tilConfirmPwd.error = getString(R.string.err_wrong_pwd)
                                    view.findViewById<TextView>(R.id.tv_error).setText(getString(R.string.err_wrong_pwd))
                                    return
                                }

                                val viewModel = settingViewModel
                                val userId = user.id
                                val username = user.userName
                                val password = newPassword.toString()
                                // update the password unless a request is already running
                                if (!viewModel.state.value!!.isProgress) {
                                    viewModel.state.value = viewModel.state.value!!.copy(isProgress = true)
                                    // The subscription goes into the view model's disposables,
                                    // cleared at onDestroy. With the timeout, a request still
                                    // pending after 60 seconds ends in UpdatePwdErrorConsumer.
                                    viewModel.disposables.add(viewModel.apiService.updatePassword(userId, username, password)
                                            .timeout(60L, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(UpdatePwdSuccessConsumer(viewModel), UpdatePwdErrorConsumer(viewModel)))
                                }
                            }
                        })
                    }
                })
        //start listening for auto print switch
        printSwitch.setOnCheckedChangeListener(SwitchCheckedListener(0, this))

        //..toggle bluetooth switch
        val switchBluetooth = view.findViewById<SwitchCompat>(R.id.sw_bluetooth)
        // Kind 1 only plays the sound; this switch's state is neither stored nor restored here.
        switchBluetooth.setOnCheckedChangeListener(SwitchCheckedListener(1, this))

        // One button both pairs and unpairs, based on whether a printer is stored when it is
        // tapped.
        view.findViewById<SettingButtonView>(R.id.v_print).setOnClickListener(
                PrintClickListener(this))

        val logoutButton = view.findViewById<SettingButtonView>(R.id.v_logout)
        logoutButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!appSession.isMute()) {
                    betTouchPlayer.start()
                }
                btnClickCompletable(v).subscribe(object : Action {
                    override fun run() {
                        // The session is cleared before LoginActivity starts, and finishAffinity
                        // removes the task below it, so back cannot reopen the logged-out screens.
                        appSession.clear()
                        val intent = Intent(requireContext(), LoginActivity::class.java)
                        startActivity(intent)
                        requireActivity().finishAffinity()
                    }
                })
            }
        })
    }


    /**
     * kind picks the behaviour: 0 is the auto print switch and 1 the Bluetooth switch.
     */
    private class SwitchCheckedListener : CompoundButton.OnCheckedChangeListener {

        private val fragment: SettingFragment
        private val kind: Int

        constructor(kind: Int, fragment: SettingFragment) {
            this.kind = kind
            this.fragment = fragment
        }

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            when (kind) {
                // Writes the new value to "autoPrintKey", the same key onViewCreated reads to
                // restore the switch.
                0 -> {
                    if (!fragment.appSession.isMute()) {
                        fragment.betTouchPlayer.start()
                    }
                    //save auto print switch value to pref
                    fragment.appSession.preferences.edit().putBoolean("autoPrintKey", isChecked).apply()
                }
                1 -> {
                    if (!fragment.appSession.isMute()) {
                        fragment.betTouchPlayer.start()
                    }
                }
                else -> {
                    // Only kinds 0 and 1 are created in this class, so this branch is not reached
                    // from the shown code.
                    throw NullPointerException()
                }
            }
        }
    }


    private class PrintClickListener : View.OnClickListener {
        private val fragment: SettingFragment

        constructor(fragment: SettingFragment) {
            this.fragment = fragment
        }

        /**
         * Run after the button's completable finishes. Each tap flips between unpairing the stored
         * printer and opening the scanner.
         */
        class PrintToggleRunnable : Action {
            private val listener: PrintClickListener

            constructor(listener: PrintClickListener) {
                this.listener = listener
            }

            override fun run() {
                // disconnect when a printer is paired now, otherwise start scanning
                if (Paper.book().read<PairedPrinter>("paired printer", null) != null) {
                    // After the delete, the next tap opens the scanner and the next onViewCreated
                    // shows no printer.
                    Paper.book().delete("paired printer")
                    val printerButton = listener.fragment.requireView().findViewById<SettingButtonView>(R.id.v_print)
                    printerButton.setImageViewIcon(R.drawable.blue_text_connect)
                    val textConnect = listener.fragment.requireView().findViewById<TextView>(R.id.text_connect)
                    textConnect.text = ""
                } else {

                    val intent = Intent(listener.fragment.requireActivity(), ScanningActivity::class.java)
                    // Started from the fragment, so the result comes to this fragment's
                    // onActivityResult, which checks for 115.
                    listener.fragment.startActivityForResult(intent, 115)
                }
            }


        }

        override fun onClick(v: View) {
            if (!fragment.appSession.isMute()) {
                fragment.betTouchPlayer.start()
            }
            // The sound plays at tap time, and the toggle waits for the button completable.
            btnClickCompletable(v).subscribe(PrintToggleRunnable(this))

        }
    }


    /**
     * The mute check reads the activity's sharePref, not the fragment's appSession; the sound
     * itself is the fragment's player.
     */
    private class BackClickListener : View.OnClickListener {
        private val activity: ShareActivity
        private val fragment: SettingFragment

        constructor(activity: ShareActivity, fragment: SettingFragment, view: View) {
            this.activity = activity
            this.fragment = fragment
        }

        override fun onClick(v: View) {
            if (!activity.sharePref.isMute()) {
                fragment.betTouchPlayer.start()
            }
            btnClickCompletable(v).subscribe(object : Action {
                override fun run() {
                    // Leaves the screen through the activity's normal back handling, after the
                    // button completable has finished.
                    activity.onBackPressed()
                }

            })
        }
    }
}
