package app.events

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account5.AccountFragment
import app.di4.AppContainer
import app.ixnotor.IxnoTorFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import modules.ComponentRegistry
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer
import settings.SettingsFragment

/** A service that its server refuses (the reader's subscription is not active, the service is closed) is turned off on the device. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class RefusedServiceTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    /** The reader opens auto-delivery (More, Settings), which asks the server for the account's bundles. */
    private fun openAutoDelivery(main: Main) {
        MainSteps.tapTab(main, "More")
        ShadowLooper.idleMainLooper()
        (main.routerFragment.fragments.last() as SettingsFragment).requireView().findViewById<View>(R.id.settings_ixnotor).performClick()
        ShadowLooper.idleMainLooper()
        check(main.routerFragment.fragments.last() is IxnoTorFragment)
    }

    /** Whether the account list shows the row of the service enabled, once the service is turned off or after 30 s. */
    private fun accountRowEnabled(main: Main, service: Service): Boolean {
        waitFor { !service.enabled }
        // More > Account opens the account screen to a signed-in reader; a device account's opens sign-in, and the
        // account screen reaches it only by the topic route
        val account = if (service.isRegisteredUser) MainSteps.openAccount(main) else {
            AppContainer.current().pageController.open(main, null, false)
            ShadowLooper.idleMainLooper()
            main.routerFragment.fragments.filterIsInstance<AccountFragment>().last()
        }
        val list = account.requireView().findViewById<RecyclerView>(R.id.account_list)
        val row = {
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.title).text == service.displayName }
        }
        waitFor { row() != null }
        return row()!!.isEnabled
    }

    @Test
    fun aServiceRefusedAsNotActiveIsShownTurnedOffInTheAccountList() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            server.endSubscription("camdennews")
            openAutoDelivery(main)
            assertEquals(false, accountRowEnabled(main, AppContainer.current().serviceManager.getCurrentService()))
        } finally {
            server.stop()
        }
    }

    @Test
    fun theServiceOfADeviceNotSignedInIsTurnedOffOnceItsServerClosedIt() {
        val server = StandInServer.start()
        try {
            val name = AppContainer.current().environmentConfig.defaultServiceName
            ComponentRegistry.coreComponent!!.cacheManager().registerDevice(server.root(), name)
            MainSteps.newServiceId(name)
            AppContainer.current().serviceManager.refresh()
            val main = Robolectric.buildActivity(Main::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            MainSteps.toStartScreen(main)
            server.closeService(name)
            openAutoDelivery(main)
            assertEquals(false, accountRowEnabled(main, AppContainer.current().serviceManager.getCurrentService()))
        } finally {
            server.stop()
        }
    }
}
