package com.evsanor.pressreader.android.push

import app.push.PushListener
import app.push.PushService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's messaging service. It hands new tokens to every registered [PushListener], and each
 * incoming message to the listeners in registration order until one handles it.
 */
class GcmListener : FirebaseMessagingService() {

    override fun onCreate() {
        super.onCreate()
        // The app's own handler: it keeps the token and posts each message's notification.
        listeners.register(appHandler ?: PushService(applicationContext).also { appHandler = it })
    }

    override fun onNewToken(token: String) {
        listeners.onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        listeners.onMessageReceived(message)
    }

    /** The registered push listeners; safe to change from any thread. */
    class Listeners {
        private val registered = CopyOnWriteArrayList<PushListener>()

        fun register(listener: PushListener) {
            registered.addIfAbsent(listener)
        }

        fun unregister(listener: PushListener) {
            registered.remove(listener)
        }

        fun onNewToken(token: String) {
            registered.forEach { it.onNewToken(token) }
        }

        /** True when a listener handled the message. */
        fun onMessageReceived(message: RemoteMessage): Boolean = registered.any { it.onMessageReceived(message) }
    }

    companion object {
        @JvmField
        val listeners = Listeners()

        private var appHandler: PushService? = null
    }
}
