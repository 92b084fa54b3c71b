package app.lifecycle

/**
 * The lifecycle (a fragment's view lifecycle) that list rows observe their data in.
 */
typealias LifecycleOwnerHolder = androidx.lifecycle.LifecycleOwner
