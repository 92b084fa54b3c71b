package app.payment

/**
 * What the payment flow asks of the screen that shows it.
 */
sealed interface PaymentAction {
    /** A question to the user (e.g. to confirm a purchase); the callback gets the answer. */
    class Request(val callback: (Boolean) -> Unit) : PaymentAction
}
