/*
 * Enables the CreateAccountView's sign-up button while the watched compound button is checked and
 * disables it while unchecked.
 */
package app.accounts.listeners

import android.widget.CompoundButton
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView

class SignUpButtonToggleListener(
    private val view: CreateAccountView
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        view.signUpButton.isEnabled = isChecked
    }
}
