package billing

import com.evsanor.pressreader.android.core.Service
import purchase.PurchaseInfo

/**
 * The store side of buying issues: what the reader has bought and may buy on a service.
 */
interface BillingService {

    /** The reader's purchases and the offers on the service; blocks, so call it off the main thread. */
    fun getPurchaseInfo(service: Service?): PurchaseInfo
}
