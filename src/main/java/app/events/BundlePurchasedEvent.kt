package app.events

/** The bundles screen's name for the purchase of a bundle. */
typealias BundlePurchasedEvent = BundlePurchased
