/*
 * On each payment data update, rebinds data, then binds views only if a view exists.
 */
package app.account5

import app.paymentui.BasePaymentFragment
import payment.PaymentData

class DataBindingFragment : BasePaymentFragment() {

    override fun onDataUpdated(data: PaymentData) {
        bindData()
        view?.let { bindViews(it) }
    }

    companion object
}
