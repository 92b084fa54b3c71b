/*
 * Drives the auto-delivery screen and the auto-sync switch of SettingsFragment end to end against
 * StandInServer. The first test opens the auto-delivery list and checks the account's one bundle.
 * It then unsubscribes through the confirmation dialog and waits until both the list and the
 * server's record are empty. The second test sets up WorkManager as a device process would and
 * turns auto sync on. It checks that the unique work "sync_work" is scheduled and brings a newly
 * published issue into the library, then turns the switch off and expects the work cancelled.
 */
package app.ixnotor

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer
import settings.SettingsFragment
import app.library.MyLibraryCatalog
import kotlin.concurrent.withLock

/** Auto-delivery: the subscriptions listed under the settings, and the daily sync that brings their new issues in. */
@RunWith(RobolectricTestRunner::class)
class AutoDeliveryTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    /** Signs in, starts Main and opens the settings from the More tab. */
    private fun settings(server: StandInServer): Pair<Main, SettingsFragment> {
        val main = MainSteps.startSignedIn(server)
        MainSteps.tapTab(main, "More")
        ShadowLooper.idleMainLooper()
        return main to main.routerFragment.fragments.last() as SettingsFragment
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun theAccountsBundleIsListedAndUnsubscribingTakesItOffAtTheServer() {
        val server = StandInServer.start()
        try {
            val (main, settings) = settings(server)
            settings.requireView().findViewById<View>(R.id.settings_ixnotor).performClick()
            ShadowLooper.idleMainLooper()
            val screen = main.routerFragment.fragments.last() as IxnoTorFragment
            val list = screen.requireView().findViewById<RecyclerView>(R.id.ixnotor_list)
            waitFor { MainSteps.text(list).isNotEmpty() }
            // The second row's text uses U+22C5 as the separator between the delivery description
            // and the date.
            assertEquals(listOf("The Camden Courier", "Each new issue, delivered \u22c5 2027-06-30"), MainSteps.text(list))

            list.getChildAt(0).performClick()
            MainSteps.shownAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Waits for both conditions, since the list may empty before the server drops the
            // bundle, or the other way round.
            waitFor { MainSteps.text(list).isEmpty() && server.bundles("reader@example.org").isEmpty() }
            assertEquals(emptyList<String>(), server.bundles("reader@example.org"))
            assertEquals(emptyList<String>(), MainSteps.text(list))
        } finally {
            server.stop()
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun turningAutoSyncOnSchedulesTheSyncWhichBringsTheSubscribedTitlesNewIssueIn() {
        val server = StandInServer.start()
        try {
            // The host's part: a device runs the app in its own process and starts the manifest's start-up provider
            // (WorkManager's initializer) with it.
            ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().applicationInfo.processName)
            // Without the process name and the startup provider, WorkManager.getInstance would
            // have no initialised instance to return for the checks below.
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.evsanor.camdennews.android.androidx-startup")
            val (_, settings) = settings(server)
            val autoSync = settings.requireView().findViewById<SwitchCompat>(R.id.settings_auto_sync)
            val work = { WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("sync_work").get().map { it.state } }
            // Starts from a known state: the switch is turned off first if it was already on.
            if (autoSync.isChecked) autoSync.performClick()
            assertEquals(false, AppContainer.current().appState.isAutoSyncEnabled())

            // Published before the switch is turned on, so the sync it schedules finds this issue.
            server.publish("9a01", "2026-12-13", 30)
            autoSync.performClick()
            assertEquals(true, AppContainer.current().appState.isAutoSyncEnabled())
            // Right after enabling, the unique work must exist and must not be cancelled.
            assertEquals(false, work().isEmpty() || WorkInfo.State.CANCELLED in work())
            // Reads the items under MyLibraryCatalog's read lock while the sync may be writing
            // them.
            val library = { MyLibraryCatalog.lock.readLock().withLock { AppContainer.current().getLibrary().getItems().map { it.issueId } } }
            waitFor { library().isNotEmpty() }
            assertEquals(listOf("9a012026121300000000001"), library())

            // Turned off again, the daily sync is cancelled.
            autoSync.performClick()
            // distinct() collapses the states of every WorkInfo of the unique work; all of them
            // must be CANCELLED.
            assertEquals(listOf(WorkInfo.State.CANCELLED), work().distinct())
        } finally {
            server.stop()
        }
    }
}
