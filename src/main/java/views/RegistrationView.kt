package views

import android.content.Context

/**
 * The registration form, as its presenter sees it.
 */
interface RegistrationView {
    val context: Context
}
