/*
 * Checks that Main shows the update-downloaded prompt with a Restart action when it is paused and
 * resumed after a flexible update finished downloading. The test puts a FakeAppUpdateManager into
 * the private appUpdateManager field of the activity's UpdateManager. It then walks the fake
 * through availability, acceptance and download, drives the activity lifecycle and reads the
 * window's text.
 */
package app.common

import com.evsanor.pressreader.android.oem.MainSteps
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer

/** The launcher's return to the front with an app update under way in the store. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class UpdateResumeTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    @Test
    fun aFlexibleUpdateDownloadedWhileAwayOffersTheRestartOnReturn() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            // The store, as its test double: the update the user took downloads meanwhile.
            val updates = main.appUpdateManager!!
            val store = FakeAppUpdateManager(main)
            // Reflection sets the field so that UpdateManager asks the fake, not the real store,
            // for update state when the activity resumes.
            UpdateManager::class.java.getDeclaredField("appUpdateManager").apply { isAccessible = true }.set(updates, store)
            store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
            var info: AppUpdateInfo? = null
            // The info arrives through a task listener run on the main looper, so the looper must
            // be idled before info is used; otherwise info!! throws.
            store.appUpdateInfo.addOnSuccessListener { info = it }
            ShadowLooper.idleMainLooper()
            store.startUpdateFlowForResult(info!!, AppUpdateType.FLEXIBLE, main, updates.requestCode)
            store.userAcceptsUpdate()
            store.downloadStarts()
            store.downloadCompletes()

            // Pausing and then resuming reaches onResume, where the prompt is expected; idling
            // afterwards lets the posted UI work run before the text is read.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
            ShadowLooper.idleMainLooper()
            val shown = MainSteps.text(main.window.decorView)
            assertTrue(shown.toString(), shown.containsAll(listOf("An update has been downloaded.", "Restart")))
        } finally {
            server.stop()
        }
    }
}
