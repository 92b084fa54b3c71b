package app.push

import android.app.NotificationManager
import android.content.Context
import app.di4.AppContainer
import com.google.firebase.messaging.RemoteMessage

/**
 * The app's own push handler: keeps the messaging token that the server sends push messages to
 * (the settings' push id) and posts the notification of each message it is handed.
 */
class PushService(private val context: Context) : PushListener {

    /** Stores the token as the device's push id; the server's requests send it from then on. */
    fun setToken(token: String) {
        AppContainer.current().appState.preferences.edit().putString("push_id", token).apply()
    }

    override fun onNewToken(token: String) {
        setToken(token)
    }

    /**
     * Posts the message's title and text, taken from its notification part or else from its data
     * ("title", "body"). A message with neither is not handled.
     */
    override fun onMessageReceived(message: RemoteMessage): Boolean {
        val title = message.notification?.title ?: message.data["title"]
        val text = message.notification?.body ?: message.data["body"]
        if (title.isNullOrEmpty() && text.isNullOrEmpty()) {
            return false
        }
        val builder = AppContainer.current().pressReaderService
            .createNotificationBuilder(context, null, null, title, text, CHANNEL_ID)
            .setAutoCancel(true)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A message sent again (same id) replaces its notification.
        manager.notify((message.messageId ?: "$title\n$text").hashCode(), builder.build())
        return true
    }

    companion object {
        const val CHANNEL_ID = "com.evsanor.pressreader.android.channel_push"
    }
}
