package hub

import app.account4.TrialEligibilityRepository

/**
 * The hub's side of the store: the observer of purchases made while the hub is shown and the
 * source of the trial eligibility.
 */
class HubBilling(
    val billingObserver: BillingObserver,
    val eligibilityRepository: TrialEligibilityRepository
)
