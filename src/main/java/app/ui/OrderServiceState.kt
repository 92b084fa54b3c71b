package app.ui

import app.catalog.SubscriptionLookup
import app.common.SubscriptionState
import com.evsanor.pressreader.android.core.Service

/** The user's subscription state at the service as last loaded; null until it is loaded. */
val Service.externalIssue: SubscriptionState?
    get() = SubscriptionLookup.stateOf(this)
