/*
 * Password update screen state; its defaults mean idle with no error.
 */
package app.lotto.password

data class UpdatePwdViewState(
    val initial: Boolean = false,
    val isProgress: Boolean = false,
    val isUpdateSuccess: Boolean = false,
    val error: String? = null
)
