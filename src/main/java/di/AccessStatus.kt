package di

import com.evsanor.pressreader.android.iap.IapProduct

/**
 * The reader's access to an issue as the store state reports it: subscription or trial, the
 * products on offer and the balance of the first live bundle.
 */
data class AccessStatus(
    val isSubscribed: Boolean,
    val isInTrial: Boolean,
    val products: List<IapProduct>,
    val balance: Int,
    val hasBalance: Boolean,
    val price: String
) {
    enum class Status { SUBSCRIBED, TRIAL, NONE }

    /** A subscription counts before a trial; with neither the status is NONE. */
    val status: Status
        get() = when {
            isSubscribed -> Status.SUBSCRIBED
            isInTrial -> Status.TRIAL
            else -> Status.NONE
        }
}
