package app.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import app.di4.AppContainer
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.push.GcmListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows

/** Push messages: the app's messaging service hands each message to the app's handlers, which post its notification. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    private val manager get() = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
    private val notifications get() = Shadows.shadowOf(manager)

    /** A message as the platform delivers it to the service (a RECEIVE intent). */
    private fun message(id: String, vararg data: Pair<String, String>) = Intent("com.google.android.c2dm.intent.RECEIVE")
        .putExtras(Bundle().apply { putString("google.message_id", id); data.forEach { (key, value) -> putString(key, value) } })

    @Test
    fun aPushMessageIsPostedAsANotification() {
        val service = Robolectric.buildService(GcmListener::class.java).create().get()
        manager.cancelAll()

        service.handleIntent(message("m-1", "title" to "Le Courrier du Nord", "body" to "Today's issue is out"))

        val posted = notifications.allNotifications.single()
        assertEquals("Le Courrier du Nord", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Today's issue is out", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(PushService.CHANNEL_ID, posted.channelId)
    }

    /** A message with nothing to show posts nothing; a new token becomes the push id the app's requests send. */
    @Test
    fun aNewTokenIsKeptAndAMessageWithoutTextPostsNothing() {
        val service = Robolectric.buildService(GcmListener::class.java).create().get()
        manager.cancelAll()

        service.handleIntent(message("m-2", "cid" to "9d27"))
        service.onNewToken("token-2")

        assertEquals(0, notifications.allNotifications.size)
        assertEquals("token-2", AppContainer.current().appState.pushId)
    }
}
