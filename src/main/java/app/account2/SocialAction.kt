/*
 * View events for social sign-in: availability, cancel and dismiss signals, a request to switch
 * provider, a forwarded activity result whose intent data may be null, and recovery by user name.
 */
package app.account2

import android.content.Intent
import app.auth.SignInProvider
import app.mvi.ViewEvent

sealed interface SocialAction : ViewEvent {
    object ServiceUnavailable : SocialAction
    object ServiceRestored : SocialAction
    object ServiceCancelled : SocialAction
    object ServiceDismissed : SocialAction
    data class OnServiceChangeRequired(val provider: SignInProvider) : SocialAction
    data class SocialNetworkActivityResult(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?
    ) : SocialAction
    data class RecoveryAction(val userName: String) : SocialAction
}
