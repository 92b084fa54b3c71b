package app.trial

/** The trial offer's state: what the offer is decided on (see TrialEligibility). */
typealias TrialState = TrialEligibility
