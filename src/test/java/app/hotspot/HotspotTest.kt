/*
 * Tests HotspotManager against StandInServer with the emulated Wi-Fi connection set to a BSSID the
 * server knows. setUp signs in and sets that BSSID. Each test then subscribes the observer, which
 * records every HotspotStatus it is told, and pumps the main looper until a status arrives. One
 * test builds its own manager with the switch on through configuration(true). Another borrows the
 * app's controller and resets its fields afterwards, because that instance outlives the test. The
 * last uses the shipped configuration, where HotSpot is off.
 */
package app.hotspot

import android.net.wifi.WifiManager
import android.os.Looper
import android.util.Pair
import android.view.View
import app.account4.MirovikRequests
import app.common.NetworkUtils
import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.mirovik.HotspotStatus
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import server.JdkXmlShadow
import server.StandInServer
import java.time.Duration

/** HotSpot: the status the stand-in gives a device on its hotspot's Wi-Fi, with the switch on, and none with it off. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class HotspotTest {
    private lateinit var server: StandInServer
    /**
     * Filled from the observer callback; waitForStatus stops as soon as it holds anything, and the
     * tests expect exactly one entry.
     */
    private val told = ArrayList<HotspotStatus>()
    private val observer = object : HotspotManager.HotspotObserver {
        override fun accept(pair: Pair<HotspotStatus, Boolean>) { told += pair.first }
    }

    @Before
    fun setUp() {
        MainSteps.newDevice()
        server = StandInServer.start()
        MainSteps.signIn(server)
        // The device is on the stand-in's hotspot's Wi-Fi (the wifi service the app reads).
        val wifi = NetworkUtils.appContext!!.applicationContext.getSystemService("wifi") as WifiManager
        // HOTSPOT[3] is set as the BSSID; the assertions below expect HOTSPOT[0] as the id of the
        // returned status.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setBSSID(StandInServer.HOTSPOT[3]) })
    }

    @After
    fun tearDown() = server.stop()

    /** The app's configuration with HotSpot switched on or off. */
    private fun configuration(on: Boolean) = AppConfiguration(RuntimeEnvironment.getApplication()).apply {
        // Reflection reaches the JSONObject constructor of HotSpotSettings; "disabled" is set to
        // the negation of on.
        hotSpotSettings = AppConfiguration.HotSpotSettings::class.java.getDeclaredConstructor(JSONObject::class.java)
            .apply { isAccessible = true }.newInstance(JSONObject().put("disabled", !on))
    }

    private fun waitForStatus() {
        // Up to 100 rounds, each idling the main looper for 300 ms of emulated time and sleeping
        // 50 ms of real time, about 5 s of wall time. It returns without failing when nothing
        // arrives, leaving the assertions to report the missing status.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            if (told.isNotEmpty()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun switchedOnTheStatusComesFromTheStandIn() {
        val app = AppContainer.current().hotspotController
        val manager = HotspotManager(app.context, app.appService, configuration(true), app.storage, app.notificationHelper, app.configProvider)
        // blockingAwait waits for the request to complete, so the flag is set before observeStatus
        // asks for a status.
        MirovikRequests.setMirovikEnabled(true).blockingAwait()

        val subscription = manager.observeStatus(observer)
        waitForStatus()
        subscription.dispose()
        manager.dispose()

        val status = told.single()
        assertTrue(status.isActive())
        assertEquals(StandInServer.HOTSPOT[0], status.id)
        assertEquals("Harbour Library", status.name)
        assertTrue(status.isOfferEnabled())
        // The manager keeps the status it reported as currentStatus, and minRefreshInterval is
        // expected to be 30 000 after the exchange.
        assertEquals(status, manager.currentStatus)
        assertEquals(30_000, manager.minRefreshInterval)
    }

    @Test
    fun switchedOnInTheHotspotTheStartScreenShowsItsButton() {
        val configuration = AppContainer.current().appConfiguration
        val appSwitch = configuration.hotSpotSettings
        // The app's own manager, its configuration switched on for this test; its status, asked as the app's observers ask it.
        val manager = AppContainer.current().hotspotController
        try {
            configuration.hotSpotSettings = configuration(true).hotSpotSettings
            MirovikRequests.setMirovikEnabled(true).blockingAwait()
            val subscription = manager.observeStatus(observer)
            waitForStatus()
            subscription.dispose()

            val main = Robolectric.buildActivity(Main::class.java).setup().get()
            MainSteps.toStartScreen(main)
            val button = main.findViewById<HotSpotFloatingButton>(R.id.hotSpot)
            assertEquals(View.VISIBLE, button.visibility)
            assertEquals("Harbour Library", manager.currentStatus.name)
        } finally {
            configuration.hotSpotSettings = appSwitch
            // The process's manager holds no status for the tests after this one.
            manager.currentStatus = HotspotStatus()
            manager.previousStatus = HotspotStatus()
            manager.lastRequestTime = 0
            manager.minRefreshInterval = 0
        }
    }

    @Test
    fun switchedOffNothingIsAsked() {
        // The app's own manager: its configuration (the asset) has HotSpot off.
        val manager = AppContainer.current().hotspotController
        // With HotSpot off, the observer is still told once, with an empty HotspotStatus, and
        // currentStatus stays empty.
        assertTrue(manager.isFeatureDisabled())
        assertFalse(manager.isConnected())

        val subscription = manager.observeStatus(observer)
        waitForStatus()
        subscription.dispose()

        assertEquals(HotspotStatus(), told.single())
        assertEquals(HotspotStatus(), manager.currentStatus)
    }
}
