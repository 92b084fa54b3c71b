package app.altavex

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.Intent
import android.view.View
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import lifecycle.FactoryRegistry
import lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.JdkXmlShadow
import server.StandInServer

/** A gift campaign opened by its deep link: its one gift is redeemed once. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class GiftedCampaignTest {

    /**
     * Each test starts as a new device. The app holds no video player of its own: the campaign's player
     * (its provider "YouTube") is plugged in here, one that plays nothing.
     */
    @Before
    fun newDevice() {
        MainSteps.newDevice()
        FactoryRegistry.factories["YouTube"] = Lifecycle.Factory {
            object : Lifecycle {
                override fun start() {}
                override fun stop() {}
            }
        }
    }

    /** Starts Main signed in to the stand-in's reader account, on the start screen. */
    private fun startSignedIn(server: StandInServer): ActivityController<Main> {
        MainSteps.signIn(server)
        val controller = Robolectric.buildActivity(Main::class.java).setup()
        ShadowLooper.idleMainLooper()
        MainSteps.toStartScreen(controller.get())
        return controller
    }

    /** Hands Main the campaign's deep link and waits for the campaign screen to show the campaign. */
    private fun openCampaign(controller: ActivityController<Main>): GiftedIssueCampaignFragment {
        controller.newIntent(Intent().putExtra("openDeeplink", DeepLinkItem.GiftedCampaign("7001")))
        ShadowLooper.idleMainLooper()
        val screen = controller.get().dialogRouterFragment.fragments.filterIsInstance<GiftedIssueCampaignFragment>().single()
        waitFor { screen.openButton.isEnabled }
        return screen
    }

    @Test
    fun theGiftDeepLinkOpensTheCampaignAndRedeemGivesItsIssue() {
        val server = StandInServer.start()
        try {
            val screen = openCampaign(startSignedIn(server))
            assertEquals("A free issue of The Camden Courier", screen.custom1Text.text.toString())
            assertEquals(View.VISIBLE, screen.openButton.visibility)
            assertTrue(screen.openButton.isEnabled)

            screen.openButton.performClick()
            waitFor { server.giftedIssue("reader@example.org") != null }
            assertEquals("9a01:2026-12-12", server.giftedIssue("reader@example.org"))
            // the gifted issue opens: it is ordered into the reader's library, and no error was said
            waitFor { server.library("reader@example.org").isNotEmpty() }
            assertEquals(listOf("9a01:2026-12-12"), server.library("reader@example.org"))
            assertNull(ShadowToast.getTextOfLatestToast())
        } finally {
            server.stop()
        }
    }

    @Test
    fun aSecondRedeemIsRefused() {
        val server = StandInServer.start()
        try {
            val controller = startSignedIn(server)
            openCampaign(controller).openButton.performClick()
            waitFor { server.library("reader@example.org").isNotEmpty() }

            // Opened again, the campaign has no gift left for this reader; a redeem is refused and said so.
            val again = openCampaign(controller)
            waitFor { MainSteps.shownAlert() != null }
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.campaign_all_issues_claimed),
                MainSteps.shownAlert()!!.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            ShadowToast.reset()
            again.openButton.performClick()
            // Found by its text: the first gift's issue, still downloading, may toast after it.
            waitFor { ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.error_connection)) }
            assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.error_connection)))
            // the screen may be redeemed again after the refusal
            assertFalse(again.loadingStarted)
        } finally {
            server.stop()
        }
    }
}
