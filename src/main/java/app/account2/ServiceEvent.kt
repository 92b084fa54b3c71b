package app.account2

import app.auth.AuthDialog
import app.mvi.ViewResult

sealed interface ServiceEvent : ViewResult {
    object ServiceUnchanged : ServiceEvent
    data class SocialOptionProvided(val map: Map<String, AuthDialog>) : ServiceEvent
    /**
     * A null provider is the default, used when no provider is given.
     */
    data class OnServiceChanged(val provider: AuthDialog? = null) : ServiceEvent
}
