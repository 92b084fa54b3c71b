/*
 * Checks the free trial card chosen at start-up in three ways. The first goes through the running
 * app with a signed-in account. The second calls MainViewModel.freeTrialCard with an eligibility
 * answer and a subscription state. The third runs TrialEligibilityRepository against a server that
 * refuses the request. The card's arguments are read from the returned Bundle by their keys, and a
 * null result means no card is shown.
 */
package app.ui

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account4.TrialEligibilityRepository
import app.common.SubscriptionState
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.oem.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer
import uk.SignInFragment
import java.util.Date
import java.util.concurrent.TimeUnit

/** The free trial step of the start: the card the server's answers call for, and the rules it rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class FreeTrialTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    /**
     * Flattens a view tree depth first into the texts of its TextViews, in child order. Buttons
     * are TextViews and count too, while other views add nothing.
     */
    private fun text(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString()) else if (view is ViewGroup) (0 until view.childCount).flatMap { text(view.getChildAt(it)) } else emptyList()

    @Test
    fun theExpiredCardShowsToAnAccountTheServerGrantsNoTrialAndItsSubscribeAsksToSignIn() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            // The card is pushed onto the dialog router, so the test waits until one of that
            // router's fragments is the card.
            waitFor { main.dialogRouterFragment.fragments.any { it is FreeTrialExpiredFragment } }
            val card = main.dialogRouterFragment.fragments.last() as FreeTrialExpiredFragment
            assertEquals(
                listOf("Your free trial has ended", "Subscribe to keep reading your newspaper.", "Subscribe", "Cancel"),
                text(card.requireView())
            )
            // Clicking btn_yes must put SignInFragment on top of the dialog router, as the test's
            // name has Subscribe do.
            card.requireView().findViewById<View>(R.id.btn_yes).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(main.dialogRouterFragment.fragments.last() is SignInFragment)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theCardFollowsTheAnswers() {
        val none = SubscriptionState()
        val notEligible = TrialEligibilityResponse()
        // A fresh TrialEligibilityResponse, used as the not-eligible answer, together with an
        // empty SubscriptionState gives the expired card.
        assertEquals(true, MainViewModel.freeTrialCard(notEligible, none)!!.getBoolean("IS_FREE_TRIAL_EXPIRED"))
        // a trial still to start, or an access held, shows nothing
        assertNull(MainViewModel.freeTrialCard(TrialEligibilityResponse().apply { eligible = true }, none))
        // The expiry is 30 days and one hour away, so the time left stays between 30 and 31 days
        // while the test runs and the expected 30 days left holds steady.
        val paid = SubscriptionState().apply { accessType = 1; isSponsored = true; trialDays = 30; expiryDate = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30) + TimeUnit.HOURS.toMillis(1)) }
        // a sponsored access that runs shows the complimentary card with its days left
        val complimentary = MainViewModel.freeTrialCard(notEligible, paid)!!
        assertEquals(listOf(false, 30L), listOf(complimentary.getBoolean("IS_FREE_TRIAL_EXPIRED"), complimentary.getLong("DAYS_LEFT_ON_FREE_TRIAL")))
        // one that ran out is an expired trial
        paid.expiryDate = Date(System.currentTimeMillis() - 1000)
        assertEquals(true, MainViewModel.freeTrialCard(notEligible, paid)!!.getBoolean("IS_FREE_TRIAL_EXPIRED"))
    }

    @Test
    fun anEligibilityRequestThatFailsGrantsNoTrial() {
        val server = StandInServer.start()
        val service = Service().apply { name = "trial"; url = server.root(); userName = "device"; activationNumber = "A-9" }
        // the stand-in does not hold this activation: it refuses the request (401)
        assertFalse(TrialEligibilityRepository(AppContainer.current().serviceManager).fetchEligibility(service).blockingGet().eligible)
        server.stop()
    }
}
