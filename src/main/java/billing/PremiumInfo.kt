package billing

/**
 * The premium product offered to the user ([productId], null when there is none) and whether
 * the user may still start its free trial.
 */
data class PremiumInfo(
    val productId: String?,
    val isTrialEligible: Boolean
)
