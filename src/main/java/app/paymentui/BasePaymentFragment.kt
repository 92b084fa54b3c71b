package app.paymentui

import android.view.View
import app.payment.PaymentFragment
import payment.PaymentData

/**
 * A payment screen fed with [PaymentData]: [onDataUpdated] gets each new data, and [bindData]
 * and [bindViews] are the steps a screen fills its fields and then its views in.
 */
abstract class BasePaymentFragment : PaymentFragment() {

    open fun onDataUpdated(data: PaymentData) {}

    /** Reads the newest data into the screen's own fields. */
    open fun bindData() {}

    /** Shows the screen's fields in the views under [view]. */
    open fun bindViews(view: View) {}
}
