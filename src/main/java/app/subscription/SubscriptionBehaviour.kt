package app.subscription

/**
 * How subscriptions of one provider behave, as the server lists them; entries are keyed by
 * [provider].
 */
class SubscriptionBehaviour(val provider: String)
