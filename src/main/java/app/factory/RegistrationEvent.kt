package app.factory

import android.util.SparseArray
import app.registration.UserData
import app.viewmodel.ViewEvent

/**
 * What the registration screen asks for: send the fields the user filled in, or give up and sign
 * in by hand.
 */
sealed class RegistrationEvent : ViewEvent {
    class Submit(val userData: SparseArray<UserData>) : RegistrationEvent()

    object Cancel : RegistrationEvent()
}
