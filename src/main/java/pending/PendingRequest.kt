/*
 * Describes a pending permission request: the permissions asked for, its request code and the
 * callbacks waiting for its result.
 */
package pending

import com.afollestad.assent.AssentResult
import com.afollestad.assent.Permission

@PublishedApi
internal class PendingRequest(
        val permissions: Set<Permission>,
        var requestCode: Int,
        val callbacks: MutableList<(AssentResult) -> Unit>
) {
    override fun equals(other: Any?): Boolean {
        // Request code and callbacks are ignored, so two requests match only when their
        // permissions iterate as the same elements in the same order.
        return other != null && other is PendingRequest && permissions.toList() == other.permissions.toList()
    }

    override fun hashCode() = permissions.hashCode()

    override fun toString(): String = StringBuilder("PendingRequest(")
            .append("permissions=")
            .append(permissions)
            .append(", requestCode=")
            .append(requestCode)
            .append(", callbacks=")
            .append(callbacks)
            .append(")")
            .toString()
}
