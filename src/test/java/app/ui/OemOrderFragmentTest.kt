/*
 * Opens OemOrderFragment in two ways and checks where it leads. The first goes through the core
 * component's notification manager, with the title and date in a Bundle. The second goes through
 * the billing client, followed by a click on the subscribe switch. The first test builds its
 * service, catalogue and DownloadService binding by hand, while the second starts from MainSteps'
 * new device and sign-in. Both refresh the subscription store for the title before Main is built.
 */
package app.ui

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.account2.SubscriptionsFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.MainSteps
import org.robolectric.annotation.Config
import server.JdkXmlShadow
import androidx.lifecycle.Lifecycle
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.oem.Main
import server.StandInServer
import modules.ComponentRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Ordering an issue opens the order screen for the issue's title and date. */
@RunWith(RobolectricTestRunner::class)
class OemOrderFragmentTest {

    @Test
    fun issueDetailsOpenTheOrderScreen() {
        val server = StandInServer.start()
        val container = AppContainer.current()
        Service().apply { name = "standin"; url = server.root(); userName = "reader"; activationNumber = "A-1" }.save()
        container.serviceManager.refresh()
        // The name must match the one saved above for this service to be selected.
        container.serviceManager.selectService("standin", false)
        // the title comes into the catalogue from the server
        container.subscriptionStore.refresh("9a01").blockingGet()
        // the host hands the download service's binder to the screens that bind to it
        val app = RuntimeEnvironment.getApplication()
        val downloads = Robolectric.buildService(DownloadService::class.java).create().get()
        // Any bindService call to DownloadService in this application then gets the binder of the
        // service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java), downloads.onBind(Intent()))
        // setup takes the activity through create, start and resume, and the looper is then run
        // for its posted work.
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val args = Bundle().apply {
            putString("new_order_cid", "9a01")
            putString("new_order_date", "20261212")
        }
        ComponentRegistry.coreComponent!!.notificationManager().openIssueDetails(main.routerFragment, args)
        ShadowLooper.idleMainLooper()
        // The order screen must be the router's top fragment and must be resumed.
        val order = main.routerFragment.fragments.last() as OemOrderFragment
        assertEquals(Lifecycle.State.RESUMED, order.lifecycle.currentState)
        server.stop()
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun theSubscribeSwitchOpensTheSubscriptionsOnSale() {
        val server = StandInServer.start()
        try {
            // This class has no @Before, so the device is reset inside the test.
            MainSteps.newDevice()
            MainSteps.signIn(server)
            val app = RuntimeEnvironment.getApplication()
            AppContainer.current().subscriptionStore.refresh("9a01").blockingGet()
            val main = Robolectric.buildActivity(Main::class.java).setup().get()
            MainSteps.toStartScreen(main)
            AppContainer.current().billingClient.openOrder(main.routerFragment, "9a01", null, "20261212", null)
            ShadowLooper.idleMainLooper()
            val order = main.routerFragment.fragments.last() as OemOrderFragment
            // The switch click must replace the order screen with SubscriptionsFragment at the top
            // of the router.
            order.requireView().findViewById<SwitchCompat>(R.id.order_cb_subscribe).performClick()
            ShadowLooper.idleMainLooper()
            val plans = main.routerFragment.fragments.last() as SubscriptionsFragment
            val status = plans.requireView().findViewById<TextView>(R.id.subscriptions_status)
            // The status first shows the processing text; the wait ends once any other text is
            // shown.
            waitFor { status.text != app.getString(R.string.dlg_processing) }
            // the server's data set holds no plan on sale
            assertEquals(app.getString(R.string.subscriptions_none_on_sale), status.text.toString())
        } finally {
            server.stop()
        }
    }
}
