package com.evsanor.pressreader.android.core

import app.common.SubscriptionState
import java.util.WeakHashMap

// The subscription each service's server last reported, kept by ExternalIssueResolver.
private val loadedStatus = WeakHashMap<Service, SubscriptionState>()

/** The user's subscription as last loaded for this service; null until loaded. */
var Service.status: SubscriptionState?
    get() = synchronized(loadedStatus) { loadedStatus[this] }
    set(value) {
        synchronized(loadedStatus) {
            if (value == null) loadedStatus.remove(this) else loadedStatus[this] = value
        }
    }
