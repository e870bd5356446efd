/*
 * Tells a permission the user can still be asked about apart from a blocked one, by recording in
 * KeyValueStore that a rationale was once due.
 */
package app.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.afollestad.assent.Permission
import storage.KeyValueStore

class PermissionRationale(
    private val activity: Activity,
    private val prefs: KeyValueStore
) {
    fun shouldShowRationale(permission: Permission) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val shouldShow = activity.shouldShowRequestPermissionRationale(permission.value)
            if (shouldShow) {
                prefs.put("show_rationale__${permission.value}", shouldShow)
            }
            shouldShow
        } else {
            false
        }

    fun isPermissionBlocked(permission: Permission): Boolean {
        // True only when a rationale was recorded before, the permission is still not granted and
        // no rationale is due now; the later checks run only if the stored flag is true.
        return prefs.get<Boolean>("show_rationale__${permission.value}") ?: false &&
                ContextCompat.checkSelfPermission(activity, permission.value) != PackageManager.PERMISSION_GRANTED &&
                !shouldShowRationale(permission)
    }
}
