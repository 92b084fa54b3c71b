/*
 * Boolean callback that ignores its flag and refreshes the sign-in button, found in the stored
 * view by its id.
 */
package app.service

import app.account5.AccountFragment

import android.view.View
import android.widget.TextView
import com.evsanor.camdennews.android.R

class SignInButtonCallback(
    private val fragment: AccountFragment,
    private val view: View
) : (Boolean) -> Unit {

    override fun invoke(show: Boolean) {
        fragment.updateSignInButton(view.findViewById<TextView>(R.id.sign_in_button))
    }

}
