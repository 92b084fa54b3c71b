/*
 * Copies one compound button's checked state onto both the email promo and news digest checkboxes
 * of a CreateAccountView, setting or clearing the pair together.
 */
package app.accounts.listeners

import android.widget.CompoundButton
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView

class EmailPromoCheckListener(
    private val view: CreateAccountView
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        view.let { accountView ->
            accountView.userEmailPromo.isChecked = isChecked
            accountView.userEmailNewsDigest.isChecked = isChecked
        }
    }
}
