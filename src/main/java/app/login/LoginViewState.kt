/*
 * Immutable snapshot of the login screen, replaced through copy on each update.
 */
package app.login

data class LoginViewState(
    val initial: Boolean = false,
    val isProgress: Boolean = false,
    val isLoginSuccess: Boolean = false,
    val error: String? = null
)
