/*
 * Robolectric tests of the settings screen reached from the main screen. They cover the password
 * form's checks, a successful change that ends the session, the auto-print switch and logout, and
 * pairing a printer through the picker and then forgetting it. The password test changes the
 * server's stored password and sets it back in a finally block. The printer test fakes one bonded
 * Bluetooth device, completes the picker itself and hands its result back to the settings
 * activity.
 */
package com.garlarix.lotto

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.garlarix.lotto.app.App
import com.garlarix.lotto.app.ShareActivity
import com.garlarix.lotto.remote.LoginRequest
import com.garlarix.lotto.screen.login.LoginActivity
import com.garlarix.lotto.screen.setting.SettingFragment
import com.garlarix.lotto.view.SettingButtonView
import com.google.android.material.textfield.TextInputLayout
import com.mazenrashed.printooth.data.PairedPrinter
import com.mazenrashed.printooth.ui.ScanningActivity
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

class SettingsTest : LottoTest() {
    private fun settingsScreen(): ShareActivity {
        login()
        val activity = mainScreen()
        activity.settingImageView.performClick()
        settle()
        assertTrue(activity.screen() is SettingFragment)
        return activity
    }

    /**
     * Taps save and lets the screen settle before the caller reads the errors.
     */
    private fun ShareActivity.save(newPassword: String, confirm: String) {
        findViewById<EditText>(R.id.et_new_pwd).setText(newPassword)
        findViewById<EditText>(R.id.et_confirm_pwd).setText(confirm)
        findViewById<View>(R.id.v_save).performClick()
        settle()
    }

    /**
     * Null when the field shows no error.
     */
    private fun ShareActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun passwordChecksThenChangeEndsTheSession() {
        val activity = settingsScreen()
        val empty = activity.getString(R.string.err_not_empty)
        val mismatch = activity.getString(R.string.err_wrong_pwd)
        // With an empty new password, both its field and the shared error text show the empty
        // message.
        activity.save("", "")
        assertEquals(empty, activity.error(R.id.til_new_pwd))
        assertEquals(empty, activity.findViewById<TextView>(R.id.tv_error).text.toString())
        // Once the new password is filled its error clears, and the empty confirmation is flagged
        // instead.
        activity.save("newpass1", "")
        assertNull(activity.error(R.id.til_new_pwd))
        assertEquals(empty, activity.error(R.id.til_confirm_pwd))
        // Two different values flag both fields with the mismatch message.
        activity.save("newpass1", "newpass2")
        assertEquals(mismatch, activity.error(R.id.til_new_pwd))
        assertEquals(mismatch, activity.error(R.id.til_confirm_pwd))

        // The server's changePassword drops every token of the user, so the session ends and login
        // opens.
        activity.save("newpass1", "newpass1")
        try {
            waitFor { activity.isFinishing }
            assertEquals(LoginActivity::class.java.name, startedActivity(activity)?.component?.className)
            assertEquals("", App.prefHelper.accessToken)
            // The old password is now refused with code "0".
            assertEquals("0", App.apiService.login(LoginRequest("player1", "secret1")).blockingGet().resultCode)
        } finally {
            // Logs in with the new password and sets the seeded one back, so logins with secret1
            // work again on this server; the server accepts the change only when the user name
            // matches the token's user.
            login("player1", "newpass1")
            App.apiService.updatePassword(playerId, "player1", "secret1").blockingGet()
        }
    }

    @Test
    fun autoPrintSwitchIsSavedAndLogoutEndsTheSession() {
        val activity = settingsScreen()
        activity.findViewById<SwitchCompat>(R.id.sw_print).performClick()
        // One tap turns the switch on, and the value is stored at once.
        assertTrue(App.prefHelper.preferences.getBoolean("autoPrintKey", false))
        activity.findViewById<View>(R.id.v_logout).performClick()
        settle()
        assertEquals("", App.prefHelper.accessToken)
        assertEquals(LoginActivity::class.java.name, startedActivity(activity)?.component?.className)
    }

    /**
     * A depth-first search for the first ListView, since the picker's list has no id to find it
     * by.
     */
    private fun View.findList(): ListView? = this as? ListView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findList() } }

    @Test
    fun printerIsPairedFromTheScanScreenAndForgotten() {
        val app = RuntimeEnvironment.getApplication()
        // Android 12 and later require BLUETOOTH_CONNECT to read bonded devices and their names.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(device).setName("Printer 58")
        // A single bonded device, so the picker lists one row, at position 0.
        shadowOf(adapter).setBondedDevices(setOf(device))

        val activity = settingsScreen()
        val button = activity.findViewById<SettingButtonView>(R.id.v_print)
        // With no printer saved, tapping the button opens the picker for a result.
        button.performClick()
        settle()
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ScanningActivity::class.java.name, scan.intent.component?.className)
        // A result requested from a fragment carries the fragment's index in the upper 16 bits of
        // the request code, so only the low 16 bits hold the 115 the app asked for.
        assertEquals(115, scan.requestCode and 0xffff)

        // Built from the same intent, so the picker runs as the app launched it.
        val scanner = Robolectric.buildActivity(ScanningActivity::class.java, scan.intent).setup().get()
        val list = scanner.window.decorView.findList()!!
        // Tapping row 0 saves that device and finishes with RESULT_OK.
        list.performItemClick(list, 0, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals(PairedPrinter("Printer 58", "00:11:22:33:44:55"), Paper.book().read<PairedPrinter>("paired printer"))

        // Hands the result back with the same intent so its request code reaches the waiting
        // fragment; the label then shows the printer's name and the icon changes.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, null)
        assertEquals("Printer 58", activity.findViewById<TextView>(R.id.text_connect).text.toString())
        assertEquals(R.drawable.blue_text_dc, shadowOf(button.compoundDrawables[0]).createdFromResId)

        // A second tap, with a printer saved, forgets it instead of opening the picker: the saved
        // entry is removed and the label and icon return to the unpaired state.
        button.performClick()
        settle()
        assertNull(Paper.book().read<PairedPrinter>("paired printer"))
        assertEquals("", activity.findViewById<TextView>(R.id.text_connect).text.toString())
        assertEquals(R.drawable.blue_text_connect, shadowOf(button.compoundDrawables[0]).createdFromResId)
    }
}
