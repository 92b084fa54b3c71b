/*
 * View results about sign-in providers: no change, the available social providers keyed by string,
 * or a changed provider that may be null.
 */
package app.account2

import app.auth.SignInProvider
import app.mvi.ViewResult

sealed interface ServiceEvent : ViewResult {
    object ServiceUnchanged : ServiceEvent
    data class SocialOptionProvided(val map: Map<String, SignInProvider>) : ServiceEvent
    data class OnServiceChanged(val provider: SignInProvider? = null) : ServiceEvent
}
