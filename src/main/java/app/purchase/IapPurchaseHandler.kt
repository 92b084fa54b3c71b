package app.purchase

import com.evsanor.pressreader.android.iap.IapProduct

/**
 * Hands the store product that the reader picked to its listener, which buys it.
 */
class IapPurchaseHandler {

    var listener: Listener? = null

    interface Listener {
        fun onPurchase(product: IapProduct)
    }
}
