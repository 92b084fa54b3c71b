package disposables

/** A group of subscriptions disposed together. */
typealias SubscriptionGroup = io.reactivex.disposables.CompositeDisposable
