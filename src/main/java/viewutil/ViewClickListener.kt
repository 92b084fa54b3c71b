/*
 * Handles a click, with type choosing the action on target and argument. Type 0 opens an
 * EditTextSpinner's dropdown, type 1 reports a library filter action to its adapter's listener,
 * and any other type reports a chosen country from a CountryPicker. Each type expects particular
 * classes for target and argument, and a mismatch throws at the cast.
 */
package viewutil

import android.content.Context
import android.view.View
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner
import com.evsanor.pressreader.android.mylibrary.MyLibraryFilterAdapter
import app.publications.ui.CountryPicker
import app.ads2.DeviceTypes
import app.catalog.Country
import app.ixdarix.DocumentAction
import app.di4.AppContainer
import android.view.inputmethod.InputMethodManager

class ViewClickListener(val target: Any, val argument: Any, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val spinner = this.target as EditTextSpinner
                val focusView = this.argument as View
                (AppContainer.getInstance().context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(spinner.editText.windowToken, 0)
                // The popup matches the width of the spinner_view child. On phones the two
                // spinners below get 1.6 times that width, truncated, so 301 px becomes 481 px.
                var width = spinner.findViewById<View>(R.id.spinner_view).width
                if (!DeviceTypes.isTablet()) {
                    // The country and expiry-month pickers get a wider dropdown
                    if (spinner.id in intArrayOf(R.id.user_credit_card_country, R.id.payment_credit_card_expire_month)) {
                        width = (width * 1.6).toInt()
                    }
                }
                spinner.popupWindow.setWidth(width)
                spinner.popupWindow.show()
                // Focus moves to the argument view only after the popup is shown.
                focusView.requestFocus()
            }
            1 -> {
                val adapter = this.target as MyLibraryFilterAdapter
                val item = this.argument as DocumentAction
                v.isPressed = true
                // With no listener set, the click only marks the view as pressed.
                adapter.listener?.onItemClick(item)
            }
            else -> {
                val picker = this.target as CountryPicker
                val country = this.argument as Country
                picker.listener?.onCountrySelected(country, picker.mCountrySpinnerItems)
            }
        }
    }
}
