/*
 * Calls updateState on the CreateAccountView on each checked change; neither the button nor the
 * new checked value is used.
 */
package app.accounts.listeners

import android.widget.CompoundButton
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView

class CreateAccountPromoListener(
    private val view: CreateAccountView
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        view.updateState()
    }
}
