package app.push

import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the push events of the app's messaging service: new registration tokens and incoming
 * messages.
 */
interface PushListener {

    fun onNewToken(token: String)

    /** Returns true when the message was handled, so later listeners do not get it. */
    fun onMessageReceived(message: RemoteMessage): Boolean
}
