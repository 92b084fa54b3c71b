package app.events

/**
 * Posted when the account's trial eligibility changed.
 */
class TrialStatusChanged
