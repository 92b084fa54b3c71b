package app.payment

import app.base.BaseFragment
import app.base.FragmentResultHandler

/**
 * The screen that takes a payment. When the user has to sign in first, the sign-in screen is
 * shown over it and its result goes to [fragmentListener].
 */
open class PaymentFragment : BaseFragment() {

    /** Told how the sign-in shown from this screen ended. */
    var fragmentListener: FragmentResultHandler? = null
}
