package app.lifecycle

import app.common.SingleEventLiveData

/**
 * A one-time event for the screens: each value set is delivered once to each observer (a
 * navigation, a message), not again after a configuration change.
 */
open class LiveEvent<T> : SingleEventLiveData<T>()
